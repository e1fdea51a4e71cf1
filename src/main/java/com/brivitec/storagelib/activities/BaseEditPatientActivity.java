/*
 * Edits a patient profile stored on the device and, if the patient already exists on the server,
 * can upload the edits. onCreate reads the local id from the intent and wires the widgets. onStart
 * creates a PermissionsHandler for storage, whose runnable initializes storage and then loads the
 * profile on a background thread before filling the form on the UI thread. The submit button runs
 * checkAllFields, which chains the email, phone and username checks; the last two can query the
 * patient and clinician tables off the UI thread. When no check fails, onSubmitBtnClicked builds a
 * ServerPatientProfile, onEditsReady copies it into pInfo() and saves the row, and an upload that
 * succeeds ends in onEditsReceivedOnServer. Subclasses supply the row types, DAOs, profile object
 * and database writes through the abstract methods.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.apilib.apis.auth.utils.Choices.ECONOMIC_STATUSES;
import static com.brivitec.apilib.apis.auth.utils.Choices.ETHNICITY_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.GENDER_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.INDIAN_STATES;
import static com.brivitec.apilib.apis.auth.utils.Choices.LIVING_AREA_TYPES;
import static com.brivitec.apilib.apis.auth.utils.Choices.MARITAL_STATUS_OPTIONS;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.Str;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.StrOrNull;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.parseServerDate;
import static com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity.isProvided;
import static com.brivitec.storagelib.utils.DropDownHelpers.configureAutoComplete;
import static com.brivitec.storagelib.utils.DropDownHelpers.getKeyByValue;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditPatientBinding;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.NotEqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two type parameters are the table row types for patients and clinicians. They let the
 * uniqueness lookups return typed rows that getPatientName and getClinicianName can label.
 */
public abstract class BaseEditPatientActivity<PatientProfileDbRow extends BaseTable, ClinicianProfileDbRow extends BaseTable> extends AppCompatActivity {
    /**
     * Intent extra key for the patient's local id. A missing extra reads as 0, which onCreate
     * treats as no patient.
     */
    public static final String ARG_PATIENT_LOCAL_ID = "patientId";
    public static final String TAG = BaseEditPatientActivity.class.getSimpleName();
    /**
     * Formats dates as yyyy-MM-dd, for example 1990-03-07, both for the loaded date of birth and
     * for picker results. In this class it is used only from UI-thread code.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Holds the most recently picked date and seeds each DatePickerDialog. It starts at the
     * current date, and loading a stored birth date does not change it.
     */
    final Calendar calendar = Calendar.getInstance();
    protected ActivityPulmonaryEditPatientBinding B;
    protected int patientLocalId;
    EditPatientProfileApi api;
    PermissionsHandler permissionsHandler;
    /**
     * Set once the form has been filled from the stored profile. A later onStart, for example
     * after returning to the screen, then does not reload the profile and overwrite edits in
     * progress.
     */
    boolean initialValuesPopulated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getIntExtra returns 0 when the extra is absent. Calling finish() and returning inside
        // onCreate stops the rest of the setup, and Android then skips onStart for this instance.
        patientLocalId = getIntent().getIntExtra(ARG_PATIENT_LOCAL_ID, 0);
        if (patientLocalId == 0) {
            ToastUtils.toast(this, "Patient missing");
            this.finish();
            return;
        }

        api = new EditPatientProfileApi(this);
        // The layout must be inflated before the three configure calls below, because they all
        // reach widgets through the binding.
        B = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_edit_patient);
        configureAutoCompletes();
        configureDatePicker();
        registerEventListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the toolbar up arrow to back navigation. The item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is built on each start with the storage permission. Its runnable calls
        // initDb before loadPatientFromDb, because the load and every DAO lookup depend on
        // initialized storage.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            initDb();
            loadPatientFromDb();
        });
    }

    private void loadPatientFromDb() {
        // Skips the load once values are shown, so the user's unsaved edits survive a restart of
        // the activity.
        if (initialValuesPopulated) return;
        // initPatientInfo runs here off the UI thread, as its contract states. A null pInfo()
        // afterwards is read as a patient that could not be found.
        AsyncTask.execute(() -> {
            initPatientInfo();
            if (pInfo() == null) {
                runOnUiThread(() -> {
                    ToastUtils.toast(this, "Patient not found.");
                    this.finish();
                });
                return;
            }
            // The widgets are filled only on the UI thread, after the background load has
            // finished.
            runOnUiThread(this::populateExistingValues);
        });
    }

    private void populateExistingValues() {
        B.firstNameEt.setText(Str(pInfo().getFirstName()));
        B.middleNameEt.setText(Str(pInfo().getMiddleName()));
        B.lastNameEt.setText(Str(pInfo().getLastName()));
        // getKeyByValue turns the stored code back into its display label. The option maps are
        // keyed by label, and onSubmitBtnClicked performs the reverse lookup with get.
        B.genderATv.setText(getKeyByValue(GENDER_OPTIONS, pInfo().getGender()));
        B.emailEt.setText(Str(pInfo().getEmail()));
        B.phoneEt.setText(Str(pInfo().getPhoneNumber()));
        B.usernameEt.setText(Str(pInfo().getUsername()));
        // A null or empty birth date leaves the field blank. A value that fails to parse is logged
        // and the field is cleared, so loading continues.
        if (pInfo().getDateOfBirth() != null && !pInfo().getDateOfBirth().isEmpty()) {
            try {
                // Whatever form parseServerDate accepts, the result is reformatted to yyyy-MM-dd
                // so that it matches the format used by the picker.
                B.dobEt.setText(sdf.format(parseServerDate(pInfo().getDateOfBirth())));
            } catch (Exception e) {
                Log.e(TAG, "Error parsing date", e);
                B.dobEt.setText("");
            }
        }

        B.econATv.setText(Str(getKeyByValue(ECONOMIC_STATUSES, pInfo().getEconomicStatus())));
        B.maritalStatusATv.setText(Str(getKeyByValue(MARITAL_STATUS_OPTIONS, pInfo().getMaritalStatus())));
        B.educationATv.setText(Str(getKeyByValue(FORMAL_EDUCATION_COMPLETED_OPTIONS, pInfo().getEducationLevel())));
        B.ethnicityATv.setText(Str(getKeyByValue(ETHNICITY_OPTIONS, pInfo().getEthnicity())));
        B.livingAreaTypeATv.setText(Str(getKeyByValue(LIVING_AREA_TYPES, pInfo().getLivingAreaType())));
        B.stateATv.setText(Str(getKeyByValue(INDIAN_STATES, pInfo().getIndianState())));

        // Set only after every field has been filled, so a failed load leaves the flag false and
        // the next start tries again.
        initialValuesPopulated = true;
    }

    // event handling

    private void configureAutoCompletes() {
        // Each dropdown gets the same label-to-code map that is later used to map its text back to
        // a code on submit.
        configureAutoComplete(this, B.genderATv, GENDER_OPTIONS);
        configureAutoComplete(this, B.econATv, ECONOMIC_STATUSES);
        configureAutoComplete(this, B.maritalStatusATv, MARITAL_STATUS_OPTIONS);
        configureAutoComplete(this, B.educationATv, FORMAL_EDUCATION_COMPLETED_OPTIONS);
        configureAutoComplete(this, B.ethnicityATv, ETHNICITY_OPTIONS);
        configureAutoComplete(this, B.livingAreaTypeATv, LIVING_AREA_TYPES);
        configureAutoComplete(this, B.stateATv, INDIAN_STATES);
    }

    private void checkUserNameField(Runnable onNotValid, Runnable onDone) {
        validatePatientUsername(B.usernameEt, onNotValid, onDone);
    }

    private void checkPhoneNumberField(Runnable onNotValid, Runnable onDone) {
        String phone = B.phoneEt.getText().toString();
        // A lone "+" counts as empty, because it is only the start of a country code. Every branch
        // runs onDone exactly once, which keeps the chain in checkAllFields moving.
        if (phone.isEmpty() || phone.equals("+")) {
            onDone.run();
            return;
        }
        // For example "9876543210" is rejected here without a database query, while
        // "+919876543210" goes on to the uniqueness check.
        if (!phone.startsWith("+")) {
            B.phoneEt.setError("Country code missing. e.g. +91...");
            onNotValid.run();
            onDone.run();
            return;
        }
        validatePatientPhoneNumber(B.phoneEt, onNotValid, onDone);
    }

    /**
     * checks if email is valid and available
     *
     * @param onNotValid is run if email is invalid and/or unavailable
     * @param onDone     at the end
     */
    private void checkEmailField(Runnable onNotValid, Runnable onDone) {
        String email = B.emailEt.getText().toString();
        // An email is optional. Only a non-empty value is checked for format and then for
        // uniqueness.
        if (email.isEmpty()) {
            onDone.run();
            return;
        }

        // The format is checked before the database lookup, so malformed input gets an immediate
        // error and no query is run.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            B.emailEt.setError("Invalid email");
            onNotValid.run();
            onDone.run();
            return;
        }

        validatePatientEmail(B.emailEt, onNotValid, onDone);
    }

    private void registerFormValidators(){
        // Checks run when a field loses focus. DO_NOTHING callbacks are passed because only the
        // error shown on the field matters here.
        B.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            checkEmailField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        B.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            checkPhoneNumberField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        // Unlike the email and phone listeners, this one has no hasFocus check, so the username
        // lookup also runs when the field gains focus.
        B.usernameEt.setOnFocusChangeListener((v, hasFocus) -> checkUserNameField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING));

        // When a required field loses focus and is filled, its error is cleared. An error is never
        // set here; only checkAllFields sets one.
        for (EditText field : getRequiredFields()) {
            field.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (hasFocus) return;
                if (isProvided(field)) field.setError(null);
            });
        }
    }

    private boolean isContactProvided() {
        // At least one of username, phone or email must be present, with a lone "+" counting as an
        // empty phone. The shared message is shown on the username field.
        if (B.usernameEt.getText().toString().isEmpty()
                && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+"))
                && B.emailEt.getText().toString().isEmpty()) {
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }
        return true;
    }

    private boolean isGenderOk(AutoCompleteTextView et) {
        String gender = et.getText().toString();
        // The text must exactly match a key of GENDER_OPTIONS, that is a display label. The error
        // is shown on the surrounding layout, not on the text view.
        if (!GENDER_OPTIONS.containsKey(gender)) {
            B.genderLayout.setError("Invalid option");
            return false;
        }

        return true;
    }

    /**
     * @param onNoError runs when every check passes or is skipped; onError runs otherwise
     */
    private void checkAllFields(Runnable onNoError, Runnable onError) {

        // Errors are cleared first, so that messages from a previous attempt do not stay on fields
        // that are now valid.
        clearAllFormErrors();
        // This mutable flag is captured by lambdas and set by callbacks that may run later on the
        // UI thread, after the background lookups finish.
        AtomicBoolean isError = new AtomicBoolean(false);
        Runnable onNotValid = () -> isError.set(true);

        // required, where the screen lets the user edit the field
        for (EditText et : getRequiredFields()) {
            // Fields the screen has disabled are skipped, so a required field the user cannot edit
            // never blocks the submit.
            if (et.isEnabled() && !isProvided(et)) onNotValid.run();
        }
        Log.d(TAG, "Required fields: " + isError.get());

        // gender, contact
        if ((B.genderATv.isEnabled() && !isGenderOk(B.genderATv)) || !isContactProvided()) onNotValid.run();
        // At this point the flag also covers gender, which is checked only when its field is
        // enabled, and the contact rule, which is checked regardless of which fields are enabled.
        Log.d(TAG, "gender or contact?: " + isError.get());

        // The checks are nested through their onDone callbacks, and each check calls onDone once
        // on every path. The final decision therefore waits for all three, including their
        // asynchronous lookups. For example, a malformed email sets the flag, the phone and
        // username still run, and then onError runs.
        checkEmailField(onNotValid, () -> {
            checkPhoneNumberField(onNotValid, () -> {
                checkUserNameField(onNotValid, () -> {
                    if (isError.get()) onError.run();
                    else onNoError.run();
                });
            });
        });
    }

    private void clearAllFormErrors() {
        // These three fields are not in the required list, so their errors are cleared separately.
        for (EditText et : Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt)) {
            et.setError(null);
        }
        for (EditText et : getRequiredFields()) {
            et.setError(null);
        }
        B.genderLayout.setError(null);
    }

    @SuppressWarnings("unchecked")
    private List<EditText> getRequiredFields() {
        // The required fields are first name, birth date, economic status, education, living area
        // type and state. The same list drives the blur listeners, checkAllFields and
        // clearAllFormErrors, so a change here affects all three.
        return Arrays.asList(B.firstNameEt,
                B.dobEt,
                B.econATv,
                B.educationATv,
                B.livingAreaTypeATv,
                B.stateATv);
    }

    /**
     * async, runs onDone on the UI thread once the check is finished
     */
    private void validatePatientUsername(TextInputEditText v, Runnable onError, Runnable onDone) {
        String value = v.getText().toString();
        // An empty username skips the lookup. Whether a contact is present at all is handled by
        // isContactProvided.
        if (value.isEmpty()) {
            onDone.run();
            return;
        }
        AsyncTask.execute(() -> {
            // check in all tables profile tables if the username is unique
            ClinicianProfileDbRow cl = clinicians().getRow(WhereClause.Where(ClauseJoiner.Or(
                    JsonFieldLikeClause.JsonLike("server_data", "username", value),
                    JsonFieldLikeClause.JsonLike("local_data", "username", value)
                    ))
            );
            // The patient lookup excludes this patient's own local_id, so keeping the current
            // username does not count as taken.
            PatientProfileDbRow pt = patients().getRow(WhereClause.Where(
                    NotEqClause.NotEq("local_id", this.patientLocalId),
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "username", value),
                            JsonFieldLikeClause.JsonLike("local_data", "username", value)
                    )
            ));
            // If both tables match, the clinician message replaces the patient message because it
            // is set second. onError still runs only once.
            runOnUiThread(() -> {
                if (pt != null)
                    v.setError("Patient: " + getPatientName(pt) + " - already registered with this username");
                if (cl != null)
                    v.setError("Clinician: " + getClinicianName(cl) + " - already registered with this username");
                if (pt != null || cl != null) onError.run();

                onDone.run();
            });
        });
    }

    /**
     * async, runs onDone on the UI thread once the check is finished
     */
    private void validatePatientPhoneNumber(TextInputEditText v, Runnable onError, Runnable onDone) {
        String value = v.getText().toString();
        // An empty phone skips the query. checkPhoneNumberField has already treated a lone "+" as
        // empty.
        if (value.isEmpty()) {
            onDone.run();
            return;
        }
        AsyncTask.execute(() -> {
            // The lookups use the same pattern as the username check, applied to phone_number in
            // both JSON columns of both tables, with this patient excluded.
            ClinicianProfileDbRow cl = clinicians().getRow(WhereClause.Where(
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "phone_number", value),
                            JsonFieldLikeClause.JsonLike("local_data", "phone_number", value)))
            );
            PatientProfileDbRow pt = patients().getRow(WhereClause.Where(
                    NotEqClause.NotEq("local_id", this.patientLocalId),
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "phone_number", value),
                            JsonFieldLikeClause.JsonLike("local_data", "phone_number", value)
                    )
            ));
            // As with the username check, the clinician message wins when both tables match, and
            // onDone always runs last.
            runOnUiThread(() -> {
                if (pt != null)
                    v.setError("Patient: " + getPatientName(pt) + " - already registered with this phone number");
                if (cl != null)
                    v.setError("Clinician: " + getClinicianName(cl) + " - already registered with this phone number");
                if (pt != null || cl != null) onError.run();

                onDone.run();
            });
        });
    }

    /**
     * async, runs onDone on the UI thread once the check is finished
     */
    private void validatePatientEmail(TextInputEditText v, Runnable onError, Runnable onDone) {
        String value = v.getText().toString();
        // Empty input returns at once, without starting a background task.
        if (value.isEmpty()) {
            onDone.run();
            return;
        }
        AsyncTask.execute(() -> {
            // The email lookup follows the same two-table search as the username and phone checks.
            ClinicianProfileDbRow cl = this.clinicians()
                    .getRow(WhereClause.Where(
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("server_data", "email", value),
                                    JsonFieldLikeClause.JsonLike("local_data", "email", value)
                            )
                    ));
            PatientProfileDbRow pt = this.patients().getRow(WhereClause.Where(
                    NotEqClause.NotEq("local_id", this.patientLocalId),
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "email", value),
                            JsonFieldLikeClause.JsonLike("local_data", "email", value)
                    )
            ));
            // Results are applied on the UI thread, because the lookups above ran on a background
            // thread.
            this.runOnUiThread(() -> {
                if (pt != null)
                    v.setError("Patient: " + getPatientName(pt) + " - already registered with this email");
                if (cl != null)
                    v.setError("Clinician: " + getClinicianName(cl) + " - already registered with this email");
                if (pt != null || cl != null) onError.run();

                onDone.run();
            });
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so that the handler created in onStart can react to the user's
        // answer to the storage permission request.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // setup

    private void configureDatePicker() {
        // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored unchanged.
        // For example, picking 7 March 1990 gives monthOfYear 2 and the text 1990-03-07.
        DatePickerDialog.OnDateSetListener onDateSet = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            B.dobEt.setText(sdf.format(calendar.getTime()));
        };

        // The picker opens both when the field gains focus and when it is clicked. The click
        // covers taps made while the field already has focus.
        B.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) return;
            // Each dialog opens on the date held in calendar, which is the last pick or otherwise
            // today.
            new DatePickerDialog(this, onDateSet, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        B.dobEt.setOnClickListener(v -> {
            new DatePickerDialog(this, onDateSet, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    // register profile on the server

    /**
     * to be called on UI
     */
    private void onSubmitBtnClicked() {
        ServerPatientProfile.Builder patientProfileBuilder = new ServerPatientProfile.Builder();
        ServerUserProfile.Builder userProfileBuilder = new ServerUserProfile.Builder();

        // patient stuff
        patientProfileBuilder.setDateOfBirth(StrOrNull(B.dobEt.getText().toString()));

        // The birth date text is already in yyyy-MM-dd form from the picker or the load, and it is
        // passed on through StrOrNull.
        patientProfileBuilder.setEconomicStatus(StrOrNull(B.econATv.getText().toString()));

        // This call runs after the one above, so the builder keeps the code looked up from the
        // label. A label that is not in a map yields null from get, and the same applies to the
        // lines below.
        patientProfileBuilder.setEconomicStatus(ECONOMIC_STATUSES.get(B.econATv.getText().toString()));
        patientProfileBuilder.setMaritalStatus(MARITAL_STATUS_OPTIONS.get(B.maritalStatusATv.getText().toString()));
        patientProfileBuilder.setEducationLevel(FORMAL_EDUCATION_COMPLETED_OPTIONS.get(B.educationATv.getText().toString()));
        patientProfileBuilder.setEthnicity(ETHNICITY_OPTIONS.get(B.ethnicityATv.getText().toString()));
        patientProfileBuilder.setLivingAreaType(LIVING_AREA_TYPES.get(B.livingAreaTypeATv.getText().toString()));
        patientProfileBuilder.setIndianState(INDIAN_STATES.get(B.stateATv.getText().toString()));

        // user stuff
        userProfileBuilder.setUsername(StrOrNull(B.usernameEt.getText().toString()));
        // Name fields and the username go through StrOrNull, as the birth date did.
        userProfileBuilder.setFirstName(StrOrNull(B.firstNameEt.getText().toString()));
        userProfileBuilder.setMiddleName(StrOrNull(B.middleNameEt.getText().toString()));
        userProfileBuilder.setLastName(StrOrNull(B.lastNameEt.getText().toString()));

        // Gender passes validation only as a known label when its field is enabled. Otherwise get
        // may return null here.
        String gender = B.genderATv.getText().toString();
        userProfileBuilder.setGender(GENDER_OPTIONS.get(gender));
        userProfileBuilder.setEmail(StrOrNull(B.emailEt.getText().toString()));
        String phone = B.phoneEt.getText().toString();
        // The phone is set only when it holds more than "+". Otherwise the builder's phone number
        // stays unset.
        if (!phone.isEmpty() && !phone.equals("+"))
            userProfileBuilder.setPhoneNumber(phone);
        patientProfileBuilder.setUserprofile(userProfileBuilder.createServerUserProfile());

        // The button stays disabled until the local-only branch of onEditsReady or the API's
        // onDone turns it back on. Choosing "No" in the dialog finishes the screen instead.
        B.registerBtn.setEnabled(false);
        // The first build is saved locally. The upload builds again from the same builder after
        // setting the identity, so only the upload carries the server id.
        onEditsReady(patientProfileBuilder.createServerPatientProfile(), () -> {
            B.progress.setVisibility(View.VISIBLE);

            // The identity comes from the profile's server id and is added only for the upload
            // request.
            patientProfileBuilder.setIdentity(pInfo().getServerId());
            api.callApi(patientProfileBuilder.createServerPatientProfile(),
                    new ResponseCallback<ServerPatientProfile>(this) {
                        @Override
                        public void onDone() {
                            // Once the activity is finishing or destroyed, the widgets are no
                            // longer touched.
                            if (BaseEditPatientActivity.this.isDestroyed()||BaseEditPatientActivity.this.isFinishing()){
                                return;
                            }
                            // The progress indicator is hidden and the button re-enabled on the
                            // main thread.
                            BaseEditPatientActivity.this.runOnUiThread(() -> {
                                B.progress.setVisibility(View.GONE);
                                B.registerBtn.setEnabled(true);
                            });
                        }

                        @Override
                        public void onSuccess(ServerPatientProfile data) {
                            // On success the server's version is stored and the final dialog is
                            // shown.
                            onEditsReceivedOnServer(data);
                        }
                    });
        });
    }

    /**
     * saves things locally and runs the Runnable if the user agrees to upload the changes
     */
    private void onEditsReady(ServerPatientProfile p, Runnable onUpload) {
        // updateDbRowWithPatientInfo takes no arguments, so the edits must be copied into pInfo()
        // before that write runs.
        pInfo().setDateOfBirth(p.getDateOfBirth());
        pInfo().setEconomicStatus(p.getEconomicStatus());
        pInfo().setFirstName(p.getUserprofile().getFirstName());
        pInfo().setMiddleName(p.getUserprofile().getMiddleName());
        pInfo().setLastName(p.getUserprofile().getLastName());
        pInfo().setGender(p.getUserprofile().getGender());
        pInfo().setEmail(p.getUserprofile().getEmail());
        pInfo().setPhoneNumber(p.getUserprofile().getPhoneNumber());
        pInfo().setUsername(p.getUserprofile().getUsername());
        pInfo().setMaritalStatus(p.getMaritalStatus());
        pInfo().setEducationLevel(p.getEducationLevel());
        pInfo().setEthnicity(p.getEthnicity());
        pInfo().setLivingAreaType(p.getLivingAreaType());
        pInfo().setIndianState(p.getIndianState());

        AsyncTask.execute(() -> {
            updateDbRowWithPatientInfo();

            runOnUiThread(() -> {
                // Only profiles already on the server are offered an upload. The dialog cannot be
                // cancelled, so the user must pick "Yes", which uploads, or "No", which closes the
                // screen. Otherwise a toast confirms the save and the screen stays open with the
                // button enabled.
                if (pInfo().isAvailableOnServer()) {
                    new AlertDialog.Builder(this)
                            .setTitle("Upload Profile To Cloud?")
                            .setMessage("The patient profile was updated successfully on your device." +
                                    " Would you like to upload these changes to the cloud?")
                            .setNegativeButton("No", (dialog, which) -> this.finish())
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    (dialog, which) -> onUpload.run())
                            .show();
                } else {
                    ToastUtils.toast(this, "Patient profile successfully edited");
                    B.registerBtn.setEnabled(true);
                }
            });
        });
    }


    /**
     * Stores the server response off the UI thread, then shows a dialog. Both its button and its
     * dismissal close the screen.
     */
    final void onEditsReceivedOnServer(ServerPatientProfile p) {
        AsyncTask.execute(() -> {
            updateDbRowWithServerResponse(p);

            runOnUiThread(() -> {
                new AlertDialog.Builder(this)
                        .setTitle("Cloud Backup Successful")
                        .setMessage("Your edits where successfully uploaded to the cloud.")
                        .setCancelable(false)
                        .setPositiveButton("Finish", (dialog, which) -> finish())
                        .setOnDismissListener(dialog -> this.finish())
                        .show();
            });
        });
    }

    private void registerEventListeners() {
        registerFormValidators();

        // A tap always validates first. onSubmitBtnClicked runs only when every check passes, and
        // otherwise a toast asks the user to fix the errors.
        B.registerBtn.setOnClickListener(v -> this.checkAllFields(this::onSubmitBtnClicked,
                () -> ToastUtils.toast(this, "Fix all errors and retry")));
    }

    // getters

    protected abstract String getPatientName(PatientProfileDbRow p);

    /**
     * Used only to name the conflicting clinician in the error messages of the uniqueness checks.
     */
    protected abstract String getClinicianName(ClinicianProfileDbRow row);

    /**
     * Called repeatedly from both the UI thread and background threads. After initPatientInfo it
     * must return the same object, and null means the patient was not found.
     */
    protected abstract PatientProfileIface pInfo();

    /**
     * The patient table that the uniqueness lookups query, with this patient's own local_id
     * excluded.
     */
    protected abstract BaseDAO<PatientProfileDbRow> patients();

    /**
     * The clinician table that the uniqueness lookups query with no exclusion.
     */
    protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();

    /**
     * should initialize variables
     */
    protected abstract void initDb();


    /**
     * always executed on non-ui thread
     * should initialize PatientInfo instance and not null it
     */
    protected abstract void initPatientInfo();

    /**
     * always executed on non-ui thread, updates local values
     */
    protected abstract void updateDbRowWithPatientInfo();

    /**
     * always executed on non-ui thread, updates local values with server synced values
     */
    protected abstract void updateDbRowWithServerResponse(ServerPatientProfile p);
}
