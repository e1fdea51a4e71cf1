/*
 * Collects a clinician sign-up form, checks it, stores the new profile locally through subclass
 * hooks and can then send it to the server as a registration request. onCreate binds the layout,
 * fills the gender and role dropdowns from Choices and wires the focus-loss validators and the
 * submit button. On submit, checkAllFields runs the synchronous checks and then chains the email,
 * phone and username checks, whose uniqueness lookups query locally stored patient and clinician
 * rows on a background thread. Only when all checks pass does onSubmitBtnClicked build a
 * PostRequest and hand it to onRegistrationReady, which stores it and asks whether to upload. A
 * successful upload ends in onRegistrationReceivedOnServer. Subclasses supply the DAOs, the
 * current row, display names, storage and database setup.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.storagelib.utils.dbclause.ClauseJoiner.Or;
import static com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause.JsonLike;
import static com.brivitec.storagelib.utils.dbclause.NotEqClause.NotEq;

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

import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.BaseActivityClinicianRegistrationBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** This offers sign-up form to clinicians. The new profile is stored locally and can optionally be
 * submitted as a registration request to the server; on success the user is shown a message and
 * allowed to continue working offline.
 */
public abstract class BaseNewClinicianRegistrationActivity<
        PatientProfileDbRow extends BaseTable, ClinicianProfileDbRow extends BaseTable>
        extends AppCompatActivity {
    /**
     * Log tag, used by the contact and field-check log lines below.
     */
    private static final String TAG = BaseNewClinicianRegistrationActivity.class.getSimpleName();

    /**
     * Data-binding object holding every form view. It is assigned in onCreate before any helper
     * reads it, so the configure and register calls must stay after setContentView.
     */
    protected BaseActivityClinicianRegistrationBinding B;
    /**
     * Created in onCreate and used only when the user agrees to upload the profile.
     */
    protected ClinicianRegRequestApi clinicianRegRequestApi;
    /**
     * Rebuilt on every onStart with initDb as its callback. Permission results are forwarded to it
     * from onRequestPermissionsResult.
     */
    protected PermissionsHandler permissionsHandler;
    protected StorageSettings storageSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API client and the settings are created before the layout, so they exist before any
        // listener can fire.
        clinicianRegRequestApi = new ClinicianRegRequestApi(this);
        storageSettings = new StorageSettings(this);

        B = DataBindingUtil.setContentView(this, R.layout.base_activity_clinician_registration);
        configureGenderAutocomplete();
        configureRoleAutocomplete();
        registerEventListeners();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar Up arrow is handled like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for storage permission and passes initDb as the callback, so subclass database
        // setup goes through this handler.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, this::initDb);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding is required; without it the handler never sees the user's answer to the
        // permission prompt.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void configureRoleAutocomplete() {
        // The role dropdown offers the keys of Choices.ROLE_OPTIONS. isRoleOk and
        // onSubmitBtnClicked look up the typed text as a key of the same object.
        DropDownHelpers.configureAutoComplete(this, B.roleATv, Choices.ROLE_OPTIONS);
    }

    private void configureGenderAutocomplete() {
        // The gender dropdown is fed the same way from GENDER_OPTIONS, which isGenderOk and
        // onSubmitBtnClicked also read.
        DropDownHelpers.configureAutoComplete(this, B.genderATv, Choices.GENDER_OPTIONS);
    }

    // ---------------------------- FORM VALIDATION OF UNIQUE FIELDS -------------------------------


    protected void validateClinicianPhoneNumber(final TextInputEditText phoneNumberTv,
                                                final Runnable onError,
                                                final Runnable onFinished) {
        // The local id of the clinician being edited is excluded from the clinician lookup, so a
        // profile never clashes with itself. When there is no current row, 0 is used as the
        // excluded id.
        final int rowId = getRow() == null? 0 : getRow().localId;
        final String phoneNumber = phoneNumberTv.getText().toString();

        // A blank field is not looked up, but onFinished still runs so that a chained caller such
        // as checkAllFields can continue.
        if (phoneNumber.isEmpty()) {
            onFinished.run();
            return;
        }

        // Both lookups run off the UI thread. Results go back through runOnUiThread because
        // setError and the callbacks touch views.
        AsyncTask.execute(() -> {
            // A patient matches when phone_number in either its local_data or its server_data JSON
            // matches through JsonLike. Patient rows are not filtered by id.
            PatientProfileDbRow patient = getPatients().getRow(WhereClause.Where(
                    Or(
                        JsonLike("local_data", "phone_number", phoneNumber),
                        JsonLike("server_data", "phone_number", phoneNumber)
                    )
            ));
            ClinicianProfileDbRow clinician = getClinicians().getRow(WhereClause.Where(
                    NotEq("local_id", rowId),
                    Or(
                        JsonLike("local_data", "phone_number", phoneNumber),
                        JsonLike("server_data", "phone_number", phoneNumber)
                    )
            ));

            runOnUiThread(() -> {
                if (patient != null) {
                    // setError replaces any earlier message. If both a patient and a clinician
                    // match, the field ends up showing only the clinician message.
                    phoneNumberTv.setError("Patient: " + getPatientName(patient) + " - already registered with this phone number");
                }
                if (clinician != null) {
                    phoneNumberTv.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this phone number");
                }
                // onError runs at most once per check, even when both tables match, and onFinished
                // always follows it.
                if (clinician != null || patient != null) {
                    onError.run();
                }
                onFinished.run();
            });
        });
    }



    /**
     * Same flow as the phone check, applied to the username key. Usernames get no format check
     * before this lookup.
     */
    private void validateClinicianUsername(final TextInputEditText tv,
                                              final Runnable onError,
                                              final Runnable onFinished) {
        final int rowId = getRow() == null? 0 : getRow().localId;
        final String username = tv.getText().toString();

        if (username.isEmpty()) {
            onFinished.run();
            return;
        }

        AsyncTask.execute(() -> {
            PatientProfileDbRow patient = getPatients().getRow(WhereClause.Where(
                    Or(
                        JsonLike("local_data", "username", username),
                        JsonLike("server_data", "username", username)
                    )
            ));
            ClinicianProfileDbRow clinician = getClinicians().getRow(WhereClause.Where(
                    NotEq("local_id", rowId),
                    Or(
                            JsonLike("local_data", "username", username),
                            JsonLike("server_data", "username", username)
                    )
            ));

            runOnUiThread(() -> {
                if (patient != null) {
                    tv.setError("Patient: " + getPatientName(patient) + " - already registered with this username");
                }
                if (clinician != null) {
                    tv.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this username");
                }
                if (clinician != null || patient != null) {
                    onError.run();
                }
                onFinished.run();
            });
        });
    }

    /**
     * Same flow as the phone check, applied to the email key. It is reached only after
     * checkEmailField accepts the format.
     */
    private void validateClinicianEmail(final TextInputEditText tv,
                                         final Runnable onError,
                                         final Runnable onFinished) {
        final int rowId = getRow() == null? 0 : getRow().localId;
        final String email = tv.getText().toString();

        if (email.isEmpty()) {
            onFinished.run();
            return;
        }

        AsyncTask.execute(() -> {
            PatientProfileDbRow patient = getPatients().getRow(WhereClause.Where(
                    Or(
                        JsonLike("local_data", "email", email),
                        JsonLike("server_data", "email", email)
                    )
            ));
            ClinicianProfileDbRow clinician = getClinicians().getRow(WhereClause.Where(
                    NotEq("local_id", rowId),
                    Or(
                        JsonLike("local_data", "email", email),
                        JsonLike("server_data", "email", email)
                    )
            ));

            runOnUiThread(() -> {
                if (patient != null) {
                    tv.setError("Patient: " + getPatientName(patient) + " - already registered with this email");
                }
                if (clinician != null) {
                    tv.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this email");
                }
                if (clinician != null || patient != null) {
                    onError.run();
                }
                onFinished.run();
            });
        });
    }



    // ---------------------------- FORM VALIDATION ------------------------------------------------

    private void registerFormValidators() {
        // Email focus change validator.
        B.emailEt.setOnFocusChangeListener((view, hasFocus) -> {
            // Checks run only when focus leaves the field, so the user is not interrupted
            // mid-typing. The callbacks do nothing, so only the field error is shown.
            if (hasFocus) {
                // Got focus, ignore.
                return;
            }

            // Validate and maybe show error.
            checkEmailField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        B.phoneEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Got focus, ignore.
                return;
            }

            // Validate and maybe show error.
            checkPhoneNumber(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        B.usernameEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Got focus, ignore.
                return;
            }

            // Validate and maybe show error.
            checkUserName(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        // Remove error when a required field loses focus, only once it is filled.
        for (EditText editText: getRequiredFields()) {
            // A view keeps only one focus-change listener. Adding emailEt, phoneEt or usernameEt
            // to getRequiredFields would replace their validators set above.
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    // Got focus, ignore.
                    return;
                }

                // The required-field error is cleared once the shared isProvided check passes. An
                // empty field keeps whatever error it had.
                if (BaseNewPatientRegistrationActivity.isProvided(editText)) {
                    editText.setError(null);
                }
            });
        }

    }

    private void checkPhoneNumber(Runnable onError, Runnable onFinished) {
        String phoneNumber = B.phoneEt.getText().toString();
        // A lone "+" counts as blank here, as it does in isContactProvided and onSubmitBtnClicked.
        if (!phoneNumber.isEmpty() && !phoneNumber.equals("+")) {
            // The international prefix is required. For example, "9876543210" is rejected here,
            // while "+919876543210" goes on to the duplicate lookup. The rejection path still
            // calls onFinished so the chain keeps going.
            if (!phoneNumber.startsWith("+")) {
                B.phoneEt.setError("Country code missing. e.g. +91...");
                onError.run();
                onFinished.run();
                return;
            }

            validateClinicianPhoneNumber(B.phoneEt, onError, onFinished);
        } else {
            onFinished.run();
        }
    }

    private void checkUserName(Runnable onError, Runnable onFinished) {
        // The username has no local format rule and goes straight to the uniqueness lookup.
        validateClinicianUsername(B.usernameEt, onError, onFinished);
    }

    private void checkEmailField(Runnable onError, Runnable onFinished) {
        String email = B.emailEt.getText().toString();
        if (email.isEmpty()) {
            onFinished.run();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            B.emailEt.setError("Invalid email");
            onError.run();
            onFinished.run();
            return;
        }

        validateClinicianEmail(B.emailEt, onError, onFinished);
    }

    // ---------------------------- FORM DATA SUBMISSION -------------------------------------------

    private void onSubmitBtnClicked() {
        PostRequest.Builder requestBuilder = new PostRequest.Builder();
        PostRequest.UserProfile.Builder newClinician = new PostRequest.UserProfile.Builder();

        // Auth request.
        String clinicianId = B.clinicianIdEt.getText().toString();
        // The clinician id is optional and is only set when it is non-blank.
        if (!clinicianId.isEmpty()) {
            requestBuilder.setClinicianId(clinicianId);
        }

        String role = B.roleATv.getText().toString();
        // isRoleOk lets an empty role through, so this lookup can receive empty text as its key.
        requestBuilder.setSpecialty(Choices.ROLE_OPTIONS.get(role));

        // Clinician profile.
        newClinician.setUsername(ApiDispatcherUtils.StrOrNull(B.usernameEt.getText().toString()));
        newClinician.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
        newClinician.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
        newClinician.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));

        String gender = B.genderATv.getText().toString();
        // checkAllFields has already required this text to be a key of GENDER_OPTIONS before this
        // method runs.
        newClinician.setGender(Choices.GENDER_OPTIONS.get(gender));
        newClinician.setEmail(ApiDispatcherUtils.StrOrNull(B.emailEt.getText().toString()));

        String phone = B.phoneEt.getText().toString();
        // A phone field holding only "+" is left out of the profile instead of being sent.
        if (!phone.equals("+")) {
            newClinician.setPhoneNumber(ApiDispatcherUtils.StrOrNull(phone));
        }

        requestBuilder.setUserprofile(newClinician.build());

        // Only the upload callback's onDone turns the button back on. Both dialog choices
        // otherwise lead to finish().
        B.submitBtn.setEnabled(false); // Disable button to avoid duplicate submissions.

        // Store local copy of clinician profile in database.
        // onRegistrationReady will ask the user if the profile should be uploaded to the cloud.
        PostRequest postRequest = requestBuilder.build(); // Make available in anonymous scope.
        // The upload runnable runs only if the user taps Yes in onRegistrationReady. The local
        // store happens whichever answer is given.
        onRegistrationReady(postRequest, () -> {
            B.progress.setVisibility(View.VISIBLE);
            // The request captured here is the same object already stored locally, so the server
            // copy and the local copy share field values.
            clinicianRegRequestApi.submitRegistration(postRequest, new ResponseCallback<PostResponse>(this) {
                @Override
                public void onDone() {

                    // Posted to the UI thread because it changes views. It lets the user press
                    // submit again after any outcome.
                    runOnUiThread(() -> {
                        B.progress.setVisibility(View.GONE);
                        B.submitBtn.setEnabled(true); // Re-enable for retries.
                    });

                    // Do not notify.
                }

                @Override
                public void onSuccess(PostResponse postResponse) {
                    // Show success dialog and allow user to continue using system offline.
                    BaseNewClinicianRegistrationActivity.this.onRegistrationReceivedOnServer(postResponse);
                }

            });
        });
    }


    /** Stores the registration request ID and shows a dialog telling the user that the request was
     * sent, letting them continue offline.
     */
    public void onRegistrationReceivedOnServer(PostResponse postResponse) {
        // The request id is stored before the dialog appears, so it is kept even if the user
        // leaves at the dialog.
        storeRegistrationRequestId(postResponse);

        // The dialog cannot be cancelled, so the only way out is Continue Offline, which returns
        // RESULT_OK to the caller.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle("Registration Request Sent")
                .setCancelable(false)
                .setMessage("An administrator will review your request and enroll you as soon as possible.")
                .setPositiveButton("Continue Offline", (dialog, which) -> {
                    setResult(RESULT_OK);
                    finish();
                })
                .show());
    }


    // ----------------------------- SAVE NEW CLINICIAN PROFILE TO LOCAL DB  -----------------------

    /** Stores the new clinician profile in the local database, then asks the user if it must be
     * uploaded to the cloud.*/
    public void onRegistrationReady(PostRequest request, Runnable onUpload) {
        // The store runs on the calling thread, which here is the UI thread of the submit click,
        // before any prompt is shown.
        storeNewClinicianProfileInDb(request);

        // The toast reads getCurrentClinicianName after the profile has been stored.
        ToastUtils.toast(this, "Logged in as " + getCurrentClinicianName());

        // The dialog cannot be cancelled. No finishes with RESULT_OK without uploading, and Yes
        // hands control to onUpload.
        new AlertDialog.Builder(this)
                .setTitle("Upload Profile To Cloud")
                .setCancelable(false)
                .setMessage("Would you like to upload this profile to the cloud?")
                .setNegativeButton("No", (dialog, which) -> {
                    setResult(RESULT_OK);
                    finish();
                })
                .setPositiveButton("Yes", (dialog, which) -> onUpload.run())
                .show();

    }


    // ---------------------------- FORM COMPLETE --------------------------------------


    private void registerEventListeners() {
        // The validators are registered before the click listener. Both are set once, from
        // onCreate.
        registerFormValidators();
        B.submitBtn.setOnClickListener((view -> {
            // Submission happens only when every synchronous and asynchronous check has passed.
            // Otherwise a toast asks the user to fix the errors.
            checkAllFields(() -> onSubmitBtnClicked(),
                () -> ToastUtils.toast(this, "Fix all errors and retry"));
        }));
    }

    // ---------------------------- FORM SUBMISSION  --------------------------------


    private List<EditText> getRequiredFields() {
        // First name is the only required field. Username, phone and email are covered instead by
        // the one-of-three rule in isContactProvided.
        return Collections.singletonList(B.firstNameEt);
    }


    private void clearAllFormErrors() {
        // firstNameEt is also in the required list, so it is cleared twice, which has no extra
        // effect.
        for (EditText et: Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt, B.firstNameEt)) {
            et.setError(null);
        }

        for (EditText et: getRequiredFields()) {
            et.setError(null);
        }

        B.genderLayout.setError(null);
        B.roleLayout.setError(null);
    }

    private boolean isGenderOk(AutoCompleteTextView tv) {
        String key = tv.getText().toString();
        // Any text that is not a key of GENDER_OPTIONS fails. Unlike isRoleOk, there is no
        // exemption for empty text.
        if (!Choices.GENDER_OPTIONS.containsKey(key)) {
            B.genderLayout.setError("Invalid option");
            return false;
        }

        return true;
    }

    private boolean isContactProvided() {
        // Fails only when all three are blank. For example, username "", phone "+" and email ""
        // fail, while a filled email alone passes. The error is shown on the username field.
        if (B.usernameEt.getText().toString().isEmpty() &&
                (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) &&
                B.emailEt.getText().toString().isEmpty()) {
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }

        return true;
    }

    private boolean isRoleOk() {
        String key = B.roleATv.getText().toString();

        // An empty role is accepted, while typed text that is not an option is rejected.
        if (!key.isEmpty() && !Choices.ROLE_OPTIONS.containsKey(key)) {
            B.roleATv.setError("Invalid option");
            return false;
        }

        return true;
    }

    private void checkAllFields(Runnable onOk, Runnable onNotOk) {
        // Old messages are wiped first so that only this pass's results remain. The async lookups
        // may set new ones later.
        clearAllFormErrors();


        // AtomicBoolean gives a mutable flag that the lambdas can capture, since captured locals
        // must be effectively final.
        AtomicBoolean hasError = new AtomicBoolean(false);
        Runnable onNotOkAndSetError = () -> {
            hasError.set(true);
        };


        for (EditText editText: getRequiredFields()) {
            if (!BaseNewPatientRegistrationActivity.isProvided(editText)) {
                onNotOkAndSetError.run();
            }
        }

        Log.d(TAG, "Required fields: " + hasError.get());

        // The && short-circuits. If gender fails, the contact and role checks are skipped in this
        // pass, so their errors appear only once gender is fixed.
        if (!(isGenderOk(B.genderATv) && isContactProvided() && isRoleOk())) {
            onNotOkAndSetError.run();
        }

        Log.d(TAG, "gender or contact?: " + hasError.get());

        // The three checks run one after another because email, phone and username may each finish
        // asynchronously. The decision is made only after the last onFinished, when every onError
        // has had its chance to set hasError.
        checkEmailField(onNotOkAndSetError, () -> {
            checkPhoneNumber(onNotOkAndSetError, () -> {
                checkUserName(onNotOkAndSetError, () -> {

                    // For example, a malformed email sets hasError through onError, yet phone and
                    // username are still checked before onNotOk runs once.
                    if (hasError.get()) {
                        onNotOk.run();
                    } else {
                        onOk.run();
                    }
                });
            });
        });

    }

    // -------------------------------------- ABSTRACT METHODS -------------------------------------

    protected abstract void initDb();

    /** Store locally a proposed new clinician profile. */
    protected abstract void storeNewClinicianProfileInDb(PostRequest request);

    /** This is for implementors to save the registration request ID in the local database. */
    protected abstract void storeRegistrationRequestId(PostResponse postResponse);

    /**
     * The row being edited, or null for a new registration. Its localId is excluded from the
     * clinician duplicate lookups.
     */
    protected abstract BaseTable getRow();
    /**
     * Supplies the name shown in a duplicate-patient error message.
     */
    protected abstract String getPatientName(PatientProfileDbRow row);
    /**
     * Supplies the name shown in a duplicate-clinician error message.
     */
    protected abstract String getClinicianName(ClinicianProfileDbRow row);


    /**
     * Queried on a background thread by the three uniqueness checks.
     */
    protected abstract BaseDAO<PatientProfileDbRow> getPatients();
    protected abstract BaseDAO<ClinicianProfileDbRow> getClinicians();


    /**
     * Read right after the local store to build the "Logged in as" toast.
     */
    protected abstract String getCurrentClinicianName();

}
