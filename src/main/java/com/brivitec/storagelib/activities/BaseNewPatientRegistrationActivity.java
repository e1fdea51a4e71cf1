/*
 * Drives a patient registration form: it fills drop-downs and a date picker, loads an existing
 * patient for editing when asked, validates input (including background duplicate lookups of
 * email, phone and username among local patient and clinician rows), saves the built PostRequest
 * locally and then offers to upload it. Subclasses supply the database side through the abstract
 * DAO, insert, update, load and localId hooks. Control runs from the register button through
 * checkAllFields to onRegisterBtnClicked, onPatientProfileReady and askToUpload, and after a
 * successful upload to onPatientProfileSavedOnServer. The validators share one order: onInvalid
 * runs first when a check fails, and onValid runs once the check has finished, pass or fail.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.apilib.apis.auth.utils.Choices.ECONOMIC_STATUSES;
import static com.brivitec.apilib.apis.auth.utils.Choices.ETHNICITY_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.GENDER_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.INDIAN_STATES;
import static com.brivitec.apilib.apis.auth.utils.Choices.LIVING_AREA_TYPES;
import static com.brivitec.apilib.apis.auth.utils.Choices.MARITAL_STATUS_OPTIONS;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPatientRegistrationBinding;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;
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
 * The two type parameters are the local row types for patients and clinicians; they flow from the
 * patients() and clinicians() DAOs into getPatientName and getClinicianName, which only format
 * names for duplicate error messages.
 */
public abstract class BaseNewPatientRegistrationActivity<
    PatientProfileDbRow extends BaseTable,
    ClinicianProfileDbRow extends BaseTable
    > extends AppCompatActivity {

    public static final String TAG = NewPatientRegistrationActivity.class.getSimpleName();

    /**
     * Pass in this intent arg to indicate a local patient to edit
     */
    public static final String ARG_PATIENT_ID_TO_MODIFY = "patientLocalId";

    /**
     * The returned data from this activity have this key mapped to the local patient id of the
     * newly created patient.
     */
    public static final String RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY = "createdPatientLocalId";

    /**
     * Supplies the active user group name shown in the form and the group id put into the request.
     */
    ApiSettings apiSettings;

    /**
     * Holds the selected patient id and tells askToUpload whether cloud credentials are logged in.
     */
    StorageSettings storageSettings;

    RegisterPatientApi registerPatientApi;

    /**
     * Rebuilt on every onStart and fed the permission results in onRequestPermissionsResult.
     */
    PermissionsHandler permissionsHandler;

    /**
     * Binding for the form; every view access in this class goes through it.
     */
    protected ActivityPatientRegistrationBinding B;

    /**
     * Stays null for a new patient; set from getInitialRequest only when the intent carries a
     * positive patient id, and then read by populateInitialValues.
     */
    PostRequest initialRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        storageSettings = new StorageSettings(this);
        apiSettings = new ApiSettings(this);
        registerPatientApi = new RegisterPatientApi(this);

        // Views are bound before the drop-down, date picker and listener setup below, which all
        // reach them through B.
        B = DataBindingUtil.setContentView(this, R.layout.activity_patient_registration);

        B.userGroupEt.setText(apiSettings.getActiveUserGroupName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        configureAutoCompleteOptions();
        configureDatePicker();
        registerEventListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // The callback given to the storage permission handler first prepares the database, then
        // loads the patient only for a positive id.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            initDb();
            // getIntExtra returns 0 when the extra is absent, so a missing id or 0 means a new
            // registration.
            if (getIntent().getIntExtra(ARG_PATIENT_ID_TO_MODIFY, 0) > 0) {
                // Loading reads the database, so it runs off the UI thread; the form update is
                // posted back with runOnUiThread because Android views must be touched on the UI
                // thread.
                AsyncTask.execute(() -> {
                    initialRequest = getInitialRequest(getIntent().getIntExtra(ARG_PATIENT_ID_TO_MODIFY, 0));
                    runOnUiThread(() -> {
                        populateInitialValues();
                    });

                });
            }
        });

    }

    /**
     * Copies the loaded request into the form. Drop-down values are stored as option values, so
     * each is mapped back to its displayed key with getKeyByValue; onRegisterBtnClicked maps keys
     * forward again with get, so a round trip keeps the same stored value.
     */
    private void populateInitialValues() {

        B.firstNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getFirstName()));
        B.middleNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getMiddleName()));
        B.lastNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getLastName()));

        B.genderATv.setText(DropDownHelpers.getKeyByValue(Choices.GENDER_OPTIONS, initialRequest.getPatient().getUserprofile().getGender()));
        B.emailEt.setText((initialRequest.getPatient().getUserprofile().getEmail()));
        B.phoneEt.setText(initialRequest.getPatient().getUserprofile().getPhoneNumber());
        B.usernameEt.setText(initialRequest.getPatient().getUserprofile().getUsername());
        // The password is restored as well, so saving again without touching the field sends it
        // again.
        B.passwordEt.setText((initialRequest.getPassword()));

        B.dobEt.setText((initialRequest.getPatient().getDateOfBirth()));

        B.econATv.setText(DropDownHelpers.getKeyByValue(Choices.ECONOMIC_STATUSES, (initialRequest.getPatient().getEconomicStatus())));
        B.maritalStatusATv.setText(DropDownHelpers.getKeyByValue(Choices.MARITAL_STATUS_OPTIONS, (initialRequest.getPatient().getMaritalStatus())));
        B.educationATv.setText(DropDownHelpers.getKeyByValue(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS, (initialRequest.getPatient().getEducationLevel())));
        B.ethnicityATv.setText(DropDownHelpers.getKeyByValue(Choices.ETHNICITY_OPTIONS, (initialRequest.getPatient().getEthnicity())));
        B.livingAreaTypeATv.setText(DropDownHelpers.getKeyByValue(Choices.LIVING_AREA_TYPES, (initialRequest.getPatient().getLivingAreaType())));
        B.stateATv.setText(DropDownHelpers.getKeyByValue(Choices.INDIAN_STATES, (initialRequest.getPatient().getIndianState())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the handler made in onStart.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shared by both date picker triggers; it starts at the current date and keeps the last picked
     * date, so the next dialog opens on it.
     */
    final Calendar calendar = Calendar.getInstance();

    private void configureDatePicker() {
        // DatePickerDialog months are zero-based like Calendar.MONTH, so they are set directly.
        // Example: picking 5 March 1990 gives monthOfYear 2 and the text 1990-03-05.
        DatePickerDialog.OnDateSetListener onDateSet = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            final String myFormat = "yyyy-MM-dd";
            // Locale.US keeps the digits ASCII whatever the device locale, so the date text stays
            // in the yyyy-MM-dd form that is put into the request.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            B.dobEt.setText(sdf.format(calendar.getTime()));
        };
        // The dialog opens when the field gains focus; the click listener below covers taps on a
        // field that already has focus, where no focus change fires.
        B.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                new DatePickerDialog(BaseNewPatientRegistrationActivity.this, onDateSet, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        B.dobEt.setOnClickListener(v -> new DatePickerDialog(BaseNewPatientRegistrationActivity.this, onDateSet, calendar
            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show());

    }

    /**
     * Each drop-down is filled from an options map whose keys are the displayed labels and whose
     * values are what the request carries, as the lookups in onRegisterBtnClicked show.
     */
    private void configureAutoCompleteOptions() {
        DropDownHelpers.configureAutoComplete(this, B.genderATv, GENDER_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, B.econATv, ECONOMIC_STATUSES);
        DropDownHelpers.configureAutoComplete(this, B.maritalStatusATv, MARITAL_STATUS_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, B.educationATv, FORMAL_EDUCATION_COMPLETED_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, B.ethnicityATv, ETHNICITY_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, B.livingAreaTypeATv, LIVING_AREA_TYPES);
        DropDownHelpers.configureAutoComplete(this, B.stateATv, INDIAN_STATES);
    }

    /**
     * Username checks are only the local duplicate lookup; unlike email and phone there is no
     * format check first.
     */
    private void checkUserNameField(Runnable onInvalid, Runnable onValid) {
        validatePatientUsername(B.usernameEt, onInvalid, onValid);
    }

    /**
     * Validators run on focus changes so errors show as the user leaves a field; checkAllFields
     * repeats the same checks on submit.
     */
    private void registerFormValidators() {

        // Register email validators
        B.emailEt.setOnFocusChangeListener((view, hasFocus) -> {

            // Focus gain is ignored; only leaving the field validates it.
            if (hasFocus) {
                return;
            }

            // Both callbacks do nothing here because outside a submit only the error shown on the
            // field matters.
            checkEmailField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        // Register phone number validators
        B.phoneEt.setOnFocusChangeListener((view, hasFocus) -> {

            if (hasFocus) {
                return;
            }

            checkPhoneNumberField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        // Register user name validators
        B.usernameEt.setOnFocusChangeListener((view, hasFocus) -> checkUserNameField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING));

        // Register other validators
        for(EditText field: getRequiredFields()) {
            // On focus loss a filled required field has its error cleared and the username field
            // is rechecked for duplicates; an empty one gets the Required error from isProvided.
            field.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    return;
                }
                if (isProvided(field)) {
                    field.setError(null);
                    if (field == B.usernameEt) {
                        checkUserNameField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
                    }
                }
            });
        }
    }

    /**
     * Triggers phone number validations - starting from local client-side format validation
     * followed by a duplicate check against the local database.
     * @param onInvalid run when the phone number is invalid
     * @param onValid run when the check has finished
     */
    private void checkPhoneNumberField(final Runnable onInvalid, final Runnable onValid) {

        String phone = B.phoneEt.getText().toString();

        // An empty field or a lone + counts as no phone number and passes at once.
        if (phone.isEmpty()
            || phone.equals("+")
            ) {

            onValid.run();
            return;
        }


        // Numbers must carry a country code; a failure calls onInvalid and then onValid, since
        // onValid marks the check as finished.
        if (!phone.startsWith("+")) {
            B.phoneEt.setError("Country code missing. e.g. +91...");
            onInvalid.run();
            onValid.run();
            return;
        }

        // Searches the local database for patients or clinicians with the same phone number.
        validatePatientPhoneNumber(B.phoneEt, onInvalid, onValid);
    }

    /**
     * Triggers email address validations - starting from local client-side format validation
     * followed by a duplicate check against the local database.
     * @param onInvalid run when the email is invalid
     * @param onValid run when the check has finished
     */
    private void checkEmailField(final Runnable onInvalid, final Runnable onValid) {
        String email = B.emailEt.getText().toString();
        // An empty email is allowed and skips every check.
        if (email.isEmpty()) {
            onValid.run();
            return;
        }
        // Format is checked with Android's Patterns.EMAIL_ADDRESS first, so malformed text never
        // reaches the duplicate lookup.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            B.emailEt.setError("Invalid email");
            onInvalid.run();
            onValid.run();
            return;
        }
        // Searches the local database for patients or clinicians with the same email.
        validatePatientEmail(B.emailEt, onInvalid, onValid);
    }

    /**
     * The validation of various fields may also be triggered on a focus-change event.
     */
    private void registerEventListeners() {

        // Focus validators are set up once here; the button runs the full check and builds the
        // request only on success.
        registerFormValidators();

        B.registerBtn.setOnClickListener(v -> {
            // checkAllFields takes the success action first and the failure action second.
            checkAllFields(this::onRegisterBtnClicked, () -> ToastUtils.toast(this, "Fix all errors and retry"));
        });
    }

    public void onPatientProfileReady(final PostRequest postRequest, Runnable onConfirmed) {
        // The local insert runs in the background. localId() is read once the insert has
        // finished, to select the patient, and the dialog below is shown only then.
        AsyncTask.execute(() -> {
            // insertPatientIntoDb runs on this background thread, so implementations may block on
            // the database.
            insertPatientIntoDb(postRequest);
            runOnUiThread(() -> {
                ToastUtils.toast(this, "Patient profile saved");
                storageSettings.setSelectedPatientLocalId(localId());
                // onConfirmed is the upload action from onRegisterBtnClicked; it runs only if the
                // user agrees in the dialog.
                askToUpload(onConfirmed);
            });

        });
    }

    /**
     * Offers the upload only when cloud credentials are logged in, otherwise offers a login.
     * Neither dialog is cancelable, so the user has to pick a button.
     */
    private void askToUpload(Runnable onConfirmed) {
        if (storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(this)
                .setTitle("Upload Profile To Cloud")
                .setMessage("Would you like to upload this profile to the cloud?")
                .setNegativeButton("No", (dialog, which) -> {
                    // Declining keeps the patient local only and hands its local id back to the
                    // caller.
                    Intent data = new Intent();
                    data.putExtra(RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY, localId());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                })
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Start the upload
                    onConfirmed.run();
                }).show();
        } else {
            // Prompt for login
            new AlertDialog.Builder(this)
                .setTitle("Upload To Cloud")
                .setMessage("You need to login with your Cloud credentials in order to upload this profile to the Cloud. Would you like to login now?")
                .setNegativeButton("No", (dialog, which) -> {
                    // Declining login ends the screen without setting a result, so the caller gets
                    // Android's default RESULT_CANCELED.
                    finish();
                })
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    runOnUiThread(() -> {
                        // The login result comes back in onActivityResult under LOGIN_REQ_CODE.
                        goToCloudLogin(LOGIN_REQ_CODE);
                    });

                }).show();
        }
    }

    /**
     * Opens the clinician login of the module; the default is the diabetes one.
     */
    protected void goToCloudLogin(int requestCode) {
        ClinicianLoginActivity.startCloudLoginActivity(this, requestCode);
    }

    /**
     * Request code for the login started from askToUpload; onActivityResult accepts no other.
     */
    private static final int LOGIN_REQ_CODE = 300;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    // A successful login replays the register click, rerunning every check and the
                    // whole save and upload flow.
                    B.registerBtn.performClick();
                }
                break;
            default:
                // Any other request code throws, so a subclass that starts another activity for a
                // result has to handle that code itself.
                throw new RuntimeException("Unknown request code.");
        }
    }

    /**
     * Empty passes because gender is optional; any other text must match one of the option keys
     * exactly. The error goes on the surrounding layout, not on the text field.
     */
    private boolean isGenderOk(AutoCompleteTextView field) {
        String s = field.getText().toString();
        if (s.isEmpty() || Choices.GENDER_OPTIONS.containsKey(s)) {
            return true;
        }
        B.genderLayout.setError("Invalid option");
        return false;
    }

    /**
     * Treats null or empty text as missing and marks the field Required as a side effect, so a
     * call also updates the form.
     */
    static boolean isProvided(EditText field) {
        if (field.getText() != null && !field.getText().toString().isEmpty()) {
            return true;
        } else {
            field.setError("Required");
            return false;
        }
    }

    /**
     * At least one of username, phone or email must be given; a phone of just + counts as empty,
     * as in checkPhoneNumberField. The error always lands on the username field, whichever contact
     * is missing.
     */
    private boolean isContactProvided() {
        if (B.usernameEt.getText().toString().isEmpty()
            && (B.phoneEt.getText().toString().isEmpty()
            || B.phoneEt.getText().toString().equals("+"))
            && B.emailEt.getText().toString().isEmpty()) {
            // Contact field missing
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }
        return true;
    }

    /**
     * Runs the synchronous checks first, then chains the email, phone and username checks, each
     * starting the next from its onValid, because the duplicate lookups finish later on the UI
     * thread. Only the last callback chooses between onValid and onInvalid.
     */
    private void checkAllFields(Runnable onValid, Runnable onInvalid) {

        // Errors from an earlier attempt are cleared so only this run's errors remain.
        clearAllFormErrors();

        // An AtomicBoolean gives the lambdas a mutable flag they can capture, since captured
        // locals must be effectively final; any failing check sets it and nothing clears it within
        // a run.
        AtomicBoolean missingValue = new AtomicBoolean(false);

        Runnable onInvalidMissingValue = () -> missingValue.set(true);

        for(EditText field: getRequiredFields()) {
            if(!isProvided(field)) {
                onInvalidMissingValue.run();
            }
        }

        Log.d(BaseNewPatientRegistrationActivity.TAG, "Required fields: " + missingValue.get());


        // Validate gender and contact
        if (!isGenderOk(B.genderATv) || !isContactProvided()) {
            onInvalidMissingValue.run();
        }

        Log.d(BaseNewPatientRegistrationActivity.TAG, "gender or contact?: " + missingValue.get());

        // Check the email, phone number and user name fields
        checkEmailField(onInvalidMissingValue,
            () -> checkPhoneNumberField(onInvalidMissingValue,
                () -> checkUserNameField(onInvalidMissingValue, () -> {
                    if (!missingValue.get()) {
                        onValid.run();
                    } else {
                        onInvalid.run();
                    }
                })));
    }

    /**
     * Clears every place the checks set errors: the three contact fields, each required field and
     * the gender layout.
     */
    private void clearAllFormErrors() {
        for(EditText field: Arrays.asList(
            B.emailEt,
            B.phoneEt,
            B.usernameEt
        )) {
            field.setError(null);
        }
        for(EditText field: getRequiredFields()) {
            field.setError(null);
        }
        B.genderLayout.setError(null);
    }

    /**
     * Gets a list of required fields
     */
    private List<EditText> getRequiredFields() {
        return Arrays.asList(
            B.usernameEt
        );
    }

    /**
     * Maps the form into a PostRequest: text fields go through StrOrNull, drop-down labels are
     * looked up in their option maps to get the stored values, and the user group id comes from
     * apiSettings.
     */
    private void onRegisterBtnClicked() {
        PostRequest.Builder postRequestBuilder = new PostRequest.Builder();

        PostRequest.Patient.Builder patientPostRequestBuilder = new PostRequest.Patient.Builder();

        // The user profile builder comes from the clinician registration request classes and is
        // used for the patient's profile here.
        UserProfile.Builder bodyBuilder = new com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile.Builder();

        bodyBuilder.setUsername(ApiDispatcherUtils.StrOrNull((B.usernameEt.getText().toString())));

        String genderStr = B.genderATv.getText().toString();
        if (!genderStr.isEmpty() && !GENDER_OPTIONS.containsKey(genderStr)) {
            B.genderLayout.setError("Invalid option");
        }
        bodyBuilder.setGender(GENDER_OPTIONS.get(genderStr));

        bodyBuilder.setEmail(ApiDispatcherUtils.StrOrNull(B.emailEt.getText().toString()));
        // Empty or + means no phone, as in isContactProvided, so the phone is left unset.
        if (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) {
            // Don't set the phone number
        } else {
            bodyBuilder.setPhoneNumber(ApiDispatcherUtils.StrOrNull(B.phoneEt.getText().toString()));
        }

        bodyBuilder.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));

        bodyBuilder.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));

        bodyBuilder.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));

        patientPostRequestBuilder.setEconomicStatus(ECONOMIC_STATUSES.get(B.econATv.getText().toString()));

        patientPostRequestBuilder.setMaritalStatus(MARITAL_STATUS_OPTIONS.get(B.maritalStatusATv.getText().toString()));

        patientPostRequestBuilder.setEducationLevel(FORMAL_EDUCATION_COMPLETED_OPTIONS.get(B.educationATv.getText().toString()));

        patientPostRequestBuilder.setEthnicity(ETHNICITY_OPTIONS.get(B.ethnicityATv.getText().toString()));

        patientPostRequestBuilder.setLivingAreaType(LIVING_AREA_TYPES.get(B.livingAreaTypeATv.getText().toString()));

        patientPostRequestBuilder.setIndianState(INDIAN_STATES.get(B.stateATv.getText().toString()));

        patientPostRequestBuilder.setDateOfBirth(ApiDispatcherUtils.StrOrNull(B.dobEt.getText().toString()));

        patientPostRequestBuilder.setUserprofile(bodyBuilder.build());

        postRequestBuilder.setUsergroupId(apiSettings.getActiveUserGroupId());

        String password = B.passwordEt.getText().toString();

        // An empty password is left unset rather than sent as an empty string.
        if (!password.isEmpty()) {
            postRequestBuilder.setPassword(password);
        }

        postRequestBuilder.setPatient(patientPostRequestBuilder.createPatient());

        // The button stays disabled until the upload's onDone enables it again.
        B.registerBtn.setEnabled(false);

        PostRequest postRequest = postRequestBuilder.build();

        // The patient is saved locally first; this lambda uploads only when the user confirms in
        // askToUpload.
        onPatientProfileReady(postRequest, () -> {
            B.progress.setVisibility(View.VISIBLE);
            registerPatientApi.registerPatient(postRequest, new ResponseCallback<ServerPatientProfile>(this) {
                @Override
                public void onDone() {

                    // onDone posts to the UI thread before touching views.
                    runOnUiThread(() -> {
                        B.progress.setVisibility(View.GONE);
                        B.registerBtn.setEnabled(true);
                    });
                }

                @Override
                public void onSuccess(ServerPatientProfile data) {
                    // The server's profile is written back to the local row.
                    onPatientProfileSavedOnServer(data);
                }
            });


        });
    }

    /**
     * Writes the server's copy into the local row on a background thread, then returns the local
     * id to the caller as the result, as the decline path in askToUpload does.
     */
    public void onPatientProfileSavedOnServer(ServerPatientProfile servPatientProfile) {
        // Now update the database with the returned server-data
        AsyncTask.execute(()-> {
            updatePatientInDbWithServerResponse(servPatientProfile);

            runOnUiThread(() -> {
                new AlertDialog.Builder(this)
                    .setTitle("Patient Successfully Registered")
                    .setMessage("You can now sync this patient profile on any of your devices.")
                    .setPositiveButton("Continue", (dialog, which) -> {
                        Intent data = new Intent();
                        data.putExtra(RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY, localId());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }).show();

            });
        });
    }


    /**
     * localId() is read on the UI thread before the background query; the patient query excludes
     * that row so an edited patient does not match its own email, while clinician rows are never
     * excluded. A match in either JSON column of a row counts.
     */
    public void validatePatientEmail(TextInputEditText email, Runnable onInvalid, Runnable onValid) {

        int localPk = localId();

        String localEmail = email.getText().toString();
        if (localEmail.isEmpty()) {
            onValid.run();
            return;
        }

        // Local duplicate patient can be caught
        AsyncTask.execute(() -> {
            PatientProfileDbRow existingPatientNotThis = patients().getRow(
                WhereClause.Where(
                    NotEqClause.NotEq("local_id", localPk),
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "email", localEmail),
                        JsonFieldLikeClause.JsonLike("server_data", "email", localEmail)
                    )
                )
            );
            ClinicianProfileDbRow existingClinician = clinicians().getRow(
                WhereClause.Where(
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "email", localEmail),
                        JsonFieldLikeClause.JsonLike("server_data", "email", localEmail)
                    )
                )
            );

            runOnUiThread(() -> {
                if (existingPatientNotThis != null) {
                    email.setError("Patient: " + getPatientName(existingPatientNotThis) + " - already registered with this email");
                }
                if(existingClinician != null) {
                    // When both a patient and a clinician match, this later setError replaces the
                    // patient message, so the clinician is the one named.
                    email.setError("Clinician: " + getClinicianName(existingClinician) + " - already registered with this email");
                }
                // onInvalid runs before onValid, keeping the order checkAllFields relies on.
                if( (existingClinician != null) || (existingPatientNotThis != null) ) {
                    onInvalid.run();
                }
                onValid.run();
            });
        });
    }

    /**
     * Used only to name the matching patient in duplicate error messages; called on the UI thread.
     */
    protected abstract String getPatientName(PatientProfileDbRow patientRow);

    protected abstract String getClinicianName(ClinicianProfileDbRow clinicianRow);

    /**
     * Local id of the patient being edited or just saved: it is the excluded row in duplicate
     * lookups, the selected patient after saving and the id returned to the caller.
     * onPatientProfileReady reads it only after insertPatientIntoDb has finished.
     */
    protected abstract int localId();

    /**
     * Same lookup as validatePatientEmail, on the username JSON key.
     */
    public void validatePatientUsername(TextInputEditText username, Runnable onInvalid, Runnable onValid) {
        // Check the local database if any duplicate key exists
        int localPk = localId();

        String localUsernameValue = username.getText().toString();

        if (localUsernameValue.isEmpty()) {
            onValid.run();
            return;
        }
        // Local duplicate patient can be caught
        AsyncTask.execute(() -> {
            PatientProfileDbRow existingPatientNotThis = patients().getRow(
                WhereClause.Where(
                    NotEqClause.NotEq("local_id", localPk),
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "username", localUsernameValue),
                        JsonFieldLikeClause.JsonLike("server_data", "username", localUsernameValue)
                    )
                )
            );

            ClinicianProfileDbRow existingClinician = clinicians().getRow(
                WhereClause.Where(
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "username", localUsernameValue),
                        JsonFieldLikeClause.JsonLike("server_data", "username", localUsernameValue)
                    )
                )
            );

            runOnUiThread(() -> {
                if (existingPatientNotThis != null) {
                    username.setError("Patient: " + getPatientName(existingPatientNotThis) + " - already registered with this username");
                }
                if(existingClinician != null) {
                    username.setError("Clinician: " + getClinicianName(existingClinician) + " - already registered with this username");
                }
                if( (existingClinician != null) || (existingPatientNotThis != null) ) {
                    onInvalid.run();
                }
                onValid.run();
            });

        });
    }

    /**
     * Same lookup on the phone_number key; the lone + case is filtered out earlier by
     * checkPhoneNumberField.
     */
    public void validatePatientPhoneNumber(TextInputEditText phone, Runnable onInvalid, Runnable onValid) {

        int localPk = localId();

        String localPhoneNumber = phone.getText().toString();
        if (localPhoneNumber.isEmpty()) {
            onValid.run();
            return;
        }

        // Local duplicate patient can be caught
        AsyncTask.execute(() -> {
            PatientProfileDbRow existingRow = patients().getRow(
                WhereClause.Where(
                    NotEqClause.NotEq("local_id", localPk),
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "phone_number", localPhoneNumber),
                        JsonFieldLikeClause.JsonLike("server_data", "phone_number", localPhoneNumber)
                    )
                )
            );

            ClinicianProfileDbRow existingClinician = clinicians().getRow(
                WhereClause.Where(
                    ClauseJoiner.Or(
                        JsonFieldLikeClause.JsonLike("local_data", "phone_number", localPhoneNumber),
                        JsonFieldLikeClause.JsonLike("server_data", "phone_number", localPhoneNumber)
                    )
                )
            );

            runOnUiThread(() -> {
                if (existingRow != null) {
                    phone.setError("Patient: " + getPatientName(existingRow) + " - already registered with this phone number");
                }
                if(existingClinician != null) {
                    phone.setError("Clinician: " + getClinicianName(existingClinician) + " - already registered with this phone number");
                }
                if( (existingClinician != null) || (existingRow != null) ) {
                    onInvalid.run();
                }

                onValid.run();
            });

        });
    }

    /**
     * Both DAOs are queried from background threads in the validators.
     */
    protected abstract BaseDAO<PatientProfileDbRow> patients();

    protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();

    /**
     * Runs on a background thread after a successful upload.
     */
    protected abstract void updatePatientInDbWithServerResponse(ServerPatientProfile servPatientProfile);

    /**
     * Runs on a background thread before localId() is read for the new patient.
     */
    protected abstract void insertPatientIntoDb(PostRequest postRequest);

    /**
     * Called from the permission callback in onStart, before any getInitialRequest load.
     */
    protected abstract void initDb();

    /**
     * Runs on a background thread with the positive id from the intent; the result must have
     * patient and userprofile set, since populateInitialValues reads them directly.
     */
    protected abstract PostRequest getInitialRequest(int localIdToLoad);
}
