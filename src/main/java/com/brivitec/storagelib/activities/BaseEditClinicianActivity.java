/*
 * Lets the logged-in clinician edit their own profile, stored in a local database and optionally
 * sent to the server. onCreate binds the form and attaches the field validators; once storage
 * permission is granted, the stored profile is loaded off the UI thread and copied into the
 * fields. Submitting runs the synchronous checks first, then chains the email, phone and username
 * uniqueness lookups against the local clinician and patient tables, all setting one shared error
 * flag. Valid edits are copied into cInfo() and saved locally, then the user may upload them as a
 * profile edit or, for a profile not yet on the server, as a registration request. Subclasses
 * supply the tables, the profile object and every persistence step through the abstract methods.
 */
package com.brivitec.storagelib.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.auth.edit_profile.clinician.EditClinicianProfileApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditClinicianBinding;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.NotEqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two type parameters are the row types of the clinician and patient tables; they only pass
 * between the DAOs and the name formatters, so this class never reads their contents.
 */
public abstract class BaseEditClinicianActivity<ClinicianProfileDbRow extends BaseTable, PatientProfileDbRow extends BaseTable> extends AppCompatActivity
{
    public static final String TAG = BaseEditClinicianActivity.class.getSimpleName();
    /**
     * Local id of the logged-in clinician, where 0 means nobody is logged in; the uniqueness
     * queries use it to exclude the clinician's own row, so an unchanged email or username does
     * not clash with itself.
     */
    protected int clinicianLocalId;
    /**
     * Data-binding object for the form; it stays null when onCreate exits early for a missing
     * login.
     */
    ActivityPulmonaryEditClinicianBinding B;
    EditClinicianProfileApi api;
    PermissionsHandler permissionsHandler;
    private static final int MENU_LOGOUT = Menu.FIRST;
    /**
     * Set once the stored values are in the form, so a later onStart (for example returning from
     * another app) does not overwrite edits the user has already typed.
     */
    boolean initialValuesPopulated;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A stored id of 0 is the no-login signal, checked before anything is bound.
        clinicianLocalId = new StorageSettings(this).getLoggedInClinicianLocalId();
        if (clinicianLocalId == 0)
        {
            ToastUtils.toast(this, "Must Log-in to edit a clinician profile.");
            finish();
            return;
        }

        api = new EditClinicianProfileApi(this);
        // The layout must be bound before the configure and register calls below, because they all
        // reach the fields through B.
        B = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_edit_clinician);
        // Enables the Up arrow, which onOptionsItemSelected handles as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        configureGenderAutocomplete();
        configureRoleAutocomplete();
        registerEventListeners();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // A new handler is built on each start, and loading waits for the storage permission
        // because the database may need it. The handler also has to exist before
        // onRequestPermissionsResult forwards results to it.
        permissionsHandler = new PermissionsHandler(BaseEditClinicianActivity.this, PermissionsHandler.STORAGE, new Runnable()
        {
            @Override
            public void run()
            {
                // initDb runs first so that the DAOs used by loadClinicianDbRow are ready.
                initDb();
                loadClinicianDbRow();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, "Logout");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Logging out clears the stored session, and the back press then leaves the edit
            // screen, which needs a login.
            case MENU_LOGOUT:
                new StorageSettings(this).logout();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the profile on a background thread and comes back to the UI thread to close the screen
     * or fill the form, since views may only be touched on the UI thread.
     */
    private void loadClinicianDbRow()
    {
        // Skips reloading once the form is filled, which keeps user edits across restarts of the
        // activity.
        if (initialValuesPopulated)
            return;

        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                initClinicianInfo();
                // A null profile after initClinicianInfo means no row matched the logged-in id, so
                // the screen shows a toast and closes.
                if (cInfo() == null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtils.toast(BaseEditClinicianActivity.this, "Clinician not found.");
                            finish();
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        populateExistingValues();
                    }
                });
            }
        });
    }

    /**
     * Fills each field from cInfo(). The dropdowns store server values, so getKeyByValue turns a
     * stored value back into the label shown in the list; a null specialty or gender leaves that
     * dropdown empty.
     */
    private void populateExistingValues()
    {
        B.clinicianIdEt.setText(ApiDispatcherUtils.Str(cInfo().getClinicianId()));
        if (cInfo().getSpecialty() != null)
            B.roleATv.setText(ApiDispatcherUtils.Str(DropDownHelpers.getKeyByValue(Choices.ROLE_OPTIONS, cInfo().getSpecialty())));

        B.firstNameEt.setText(ApiDispatcherUtils.Str(cInfo().getFirstName()));
        B.middleNameEt.setText(ApiDispatcherUtils.Str(cInfo().getMiddleName()));
        B.lastNameEt.setText(ApiDispatcherUtils.Str(cInfo().getLastName()));

        if (cInfo().getGender() != null)
            B.genderATv.setText(ApiDispatcherUtils.Str(DropDownHelpers.getKeyByValue(Choices.GENDER_OPTIONS, cInfo().getGender())));

        B.emailEt.setText(ApiDispatcherUtils.Str(cInfo().getEmail()));
        B.phoneEt.setText(ApiDispatcherUtils.Str(cInfo().getPhoneNumber()));
        B.usernameEt.setText(ApiDispatcherUtils.Str(cInfo().getUsername()));

        // Set only after every field is written, so a load that fails before this point is retried
        // on the next onStart.
        initialValuesPopulated = true;
    }

    private void configureRoleAutocomplete()
    {
        DropDownHelpers.configureAutoComplete(this, B.roleATv, Choices.ROLE_OPTIONS);
    }

    private void configureGenderAutocomplete()
    {
        DropDownHelpers.configureAutoComplete(this, B.genderATv, Choices.GENDER_OPTIONS);
    }

    /**
     * Validates on losing focus. Passing DO_NOTHING for both callbacks means only the inline field
     * error is shown and no form-wide flag changes.
     */
    private void registerFormValidators()
    {
        B.emailEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Gaining focus fires the listener too; only leaving the field should trigger a
                // check.
                if (hasFocus)
                    return;

                checkEmail(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
            }
        });

        B.phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                    return;

                checkPhoneNumber(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
            }
        });


        B.usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // An empty username is skipped here, while isContactProvided catches the case
                // where all contacts are empty.
                if (!hasFocus && !B.usernameEt.getText().toString().isEmpty())
                    checkUserName(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
            }
        });
    }

    /**
     * Every path calls onComplete exactly once, which checkAllFields depends on to move to the
     * next check. An empty email passes at once; a malformed one fails without any database
     * lookup.
     */
    private void checkEmail(Runnable onError, final Runnable onComplete)
    {
        String email = B.emailEt.getText().toString();
        if (email.isEmpty())
        {
            onComplete.run();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            B.emailEt.setError("Invalid email");
            onError.run();
            onComplete.run();
            return;
        }

        // The uniqueness lookup finishes asynchronously and calls onComplete from the UI thread.
        ensureEmailIsFree(B.emailEt, onError, onComplete);
    }
    /**
     * Delegates directly; the empty-username shortcut lives in ensureUserNameIsFree.
     */
    private void checkUserName(Runnable onError, final Runnable onComplete)
    {
        ensureUserNameIsFree(B.usernameEt, onError, onComplete);
    }

    /**
     * Same single-onComplete rule as checkEmail. A lone "+" counts as empty, since the field may
     * hold just the prefix.
     */
    private void checkPhoneNumber(Runnable onError, final Runnable onComplete)
    {
        String phone = B.phoneEt.getText().toString();
        if (phone.isEmpty() || phone.equals("+"))
        {
            onComplete.run();
            return;
        }

        // For example, "9876543210" gets the country-code error, while "+919876543210" goes on to
        // the uniqueness lookup.
        if (!phone.startsWith("+"))
        {
            B.phoneEt.setError("Country code missing. e.g. +91...");
            onError.run();
            onComplete.run();
            return;
        }
        ensurePhoneNumberIsFree(B.phoneEt, onError, onComplete);
    }

    /**
     * Looks for the username among other clinicians and among all patients. The work runs on the
     * AsyncTask background executor and the results are applied on the UI thread.
     */
    private void ensureUserNameIsFree(final TextInputEditText text, final Runnable onError, final Runnable onComplete)
    {
        final String username = text.getText().toString();
        if (username.isEmpty())
        {
            onComplete.run();
            return;
        }

        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The clinician query matches the username in either the server_data or the
                // local_data JSON column and excludes the current clinician's own local_id; only
                // the first match is used.
                final ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "username", username), JsonFieldLikeClause.JsonLike("local_data", "username", username)), NotEqClause.NotEq("local_id", clinicianLocalId)));
                // The patient query has no id exclusion, because the editing clinician is never a
                // patient row.
                final PatientProfileDbRow patient = patients().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "username", username), JsonFieldLikeClause.JsonLike("local_data", "username", username))));
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When both tables match, the clinician message is set last and replaces
                        // the patient message, so only one error shows.
                        if (patient != null)
                            text.setError("Patient: " + getPatientName(patient) + " - already registered with this user name");
                        if (clinician != null)
                            text.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this user name");
                        // onError runs at most once per check, even when both tables match.
                        if (clinician != null || patient != null)
                            onError.run();

                        // onComplete always runs after onError, so a chained caller moves on
                        // whatever the result.
                        onComplete.run();
                    }
                });
            }
        });
    }

    /**
     * Same lookup pattern as ensureUserNameIsFree, on phone_number. It has no empty shortcut
     * because checkPhoneNumber already returns early for "" and "+".
     */
    private void ensurePhoneNumberIsFree(final TextInputEditText text, final Runnable onError, final Runnable onComplete)
    {
        final String phoneNumber = text.getText().toString();
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber), JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber)), NotEqClause.NotEq("local_id", clinicianLocalId)));
                final PatientProfileDbRow patient = patients().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber), JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber))));

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (patient != null)
                            text.setError("Patient: " + getPatientName(patient) + " - already registered with this phone number");
                        if (clinician != null)
                            text.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this phone number");
                        if (clinician != null || patient != null)
                            onError.run();

                        onComplete.run();
                    }
                });
            }
        });
    }

    /**
     * The first name is the only required free-text field; checkAllFields and clearAllFormErrors
     * both read this list.
     */
    private List<EditText> getRequiredFields()
    {
        return Collections.<EditText>singletonList(B.firstNameEt);
    }

    /**
     * Clears errors left by an earlier submit or focus check, so each submit shows only its own
     * results.
     */
    private void clearAllFormErrors()
    {
        List<EditText> fields = Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt, B.firstNameEt);
        for (EditText field : fields)
            field.setError(null);

        for (EditText _field : getRequiredFields())
            _field.setError(null);

        B.genderLayout.setError(null);
        B.roleLayout.setError(null);
    }

    /**
     * Unlike the role check, this one has no empty-input shortcut: gender is accepted only when
     * the exact text is a key of GENDER_OPTIONS.
     */
    private boolean isGenderOk(AutoCompleteTextView genderATv)
    {
        String gender = genderATv.getText().toString();
        if (!Choices.GENDER_OPTIONS.containsKey(gender))
        {
            B.genderLayout.setError("Invalid option");
            return false;
        }
        return true;
    }

    private boolean isRoleOk()
    {
        String role = B.roleATv.getText().toString();
        // An empty role is allowed; submit then stores whatever ROLE_OPTIONS maps the empty text
        // to.
        if (role.isEmpty())
            return true;

        if (!Choices.ROLE_OPTIONS.containsKey(role))
        {
            B.roleATv.setError("Invalid option");
            return false;
        }
        return true;
    }

    /**
     * Requires at least one way to reach the clinician. For example, username "", phone "+" and
     * email "" fail, while phone "+91..." alone passes; the error is attached to the username
     * field.
     */
    private boolean isContactProvided()
    {
        if (B.usernameEt.getText().toString().isEmpty() && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) && B.emailEt.getText().toString().isEmpty())
        {
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }
        return true;
    }


    /**
     * Runs the synchronous checks, then email, phone and username in sequence, because each
     * asynchronous check starts only in the previous one's onComplete. Every failure sets one
     * shared flag, and onNoError or onError runs exactly once, after the username check ends.
     */
    private void checkAllFields(final Runnable onNoError, final Runnable onError)
    {
        clearAllFormErrors();

        // AtomicBoolean gives the anonymous callbacks a mutable flag they can all capture as
        // final; every write happens on the UI thread.
        final AtomicBoolean error = new AtomicBoolean(false);
        Runnable onFieldError = new Runnable()
        {
            @Override
            public void run()
            {
                error.set(true);
            }
        };

        // Each missing required field sets the flag, but the loop keeps going so that every field
        // gets its own error.
        for (EditText requiredField : getRequiredFields())
            if (!BaseNewPatientRegistrationActivity.isProvided(requiredField))
                onFieldError.run();

        Log.d(TAG, "Required fields: " + error.get());
        // The three synchronous checks share one if statement, so a failing gender check skips the
        // contact and role checks, and their errors only show on a later submit.
        if (!isGenderOk(B.genderATv) || !isContactProvided() || !isRoleOk())
            onFieldError.run();

        Log.d(TAG, "gender or contact?: " + error.get());

        // The asynchronous checks run one after another; the result is decided after the last one.
        checkEmail(onFieldError, new Runnable()
        {
            @Override
            public void run()
            {
                checkPhoneNumber(onFieldError, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        checkUserName(onFieldError, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Reached only after the last asynchronous check, so the flag now
                                // holds the results of all six checks.
                                if (error.get())
                                    onError.run();
                                else
                                    onNoError.run();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same lookup pattern as ensureUserNameIsFree, on email; checkEmail has already rejected empty
     * and malformed addresses before this runs.
     */
    private void ensureEmailIsFree(final TextInputEditText text, final Runnable onError, final Runnable onComplete)
    {
        final String email = text.getText().toString();
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "email", email), JsonFieldLikeClause.JsonLike("local_data", "email", email)), NotEqClause.NotEq("local_id", clinicianLocalId)));
                final PatientProfileDbRow patient = patients().getRow(WhereClause.Where(ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("server_data", "email", email), JsonFieldLikeClause.JsonLike("local_data", "email", email))));

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (patient != null)
                            text.setError("Patient: " + getPatientName(patient) + " - already registered with this email");
                        if (clinician != null)
                            text.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this email");
                        if (clinician != null || patient != null)
                            onError.run();

                        onComplete.run();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the handler can run its deferred init-and-load callback once
        // permission is granted.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Builds a server profile from the current form, converting the dropdown labels back to stored
     * values through the option maps. Nothing is sent yet: onEditsReady saves locally first and
     * decides whether the upload happens.
     */
    private void onSubmitBtnClicked()
    {
        ServerClinicianProfile.Builder clinBuilder = new ServerClinicianProfile.Builder();
        ServerUserProfile.Builder uBuilder = new ServerUserProfile.Builder();
        // Clears the contact error that isContactProvided may have left on the username field.
        B.usernameEt.setError(null);

        String clinicianId = B.clinicianIdEt.getText().toString();
        if (!clinicianId.isEmpty())
            clinBuilder.setClinicianId(clinicianId);

        String role = B.roleATv.getText().toString();
        // Maps the displayed label to its stored value, the reverse of the getKeyByValue lookup in
        // populateExistingValues.
        clinBuilder.setSpecialty(Choices.ROLE_OPTIONS.get(role));

        uBuilder.setUsername(ApiDispatcherUtils.StrOrNull(B.usernameEt.getText().toString()));
        uBuilder.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
        uBuilder.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
        uBuilder.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));

        String gender = B.genderATv.getText().toString();
        uBuilder.setGender(Choices.GENDER_OPTIONS.get(gender));

        uBuilder.setEmail(ApiDispatcherUtils.StrOrNull(B.emailEt.getText().toString()));

        // An empty or prefix-only phone leaves the number unset on the builder, matching how
        // checkPhoneNumber treats those inputs.
        String phoneNumber = B.phoneEt.getText().toString();
        if (!phoneNumber.equals("+") && !phoneNumber.isEmpty())
            uBuilder.setPhoneNumber(phoneNumber);


        // The user profile must be attached before the clinician profile is built, because the
        // build captures it.
        clinBuilder.setUserprofile(uBuilder.createServerUserProfile());

        final ServerClinicianProfile clinicianProfile = clinBuilder.createServerClinicianProfile();

        // The Runnable is the upload step; onEditsReady runs it only when the user agrees to
        // upload an existing server profile.
        onEditsReady(clinicianProfile, new Runnable()
        {
            @Override
            public void run()
            {
                // Disabling submit during the request stops a second tap from sending the same
                // edit twice; onDone enables it again.
                B.submitBtn.setEnabled(false);
                B.progress.setVisibility(View.VISIBLE);
                api.callApi(clinicianProfile, new ResponseCallback<ServerClinicianProfile>(BaseEditClinicianActivity.this)
                {
                    @Override
                    public void onDone()
                    {
                        // Views are restored only if the activity is still alive, since the
                        // response can arrive after the user has left.
                        if (!isDestroyed() && !isFinishing())
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    B.progress.setVisibility(View.GONE);
                                    B.submitBtn.setEnabled(true);
                                }
                            });
                    }

                    @Override
                    public void onSuccess(ServerClinicianProfile response)
                    {
                        onEditsReceivedOnServer(response);
                    }
                });
            }
        });
    }

    /**
     * Copies every edited field into the shared profile on the UI thread, then saves it on a
     * background thread with updateClinicianWithInfo. After the save, the upload dialog branches
     * on whether the profile already exists on the server: an edit upload if so, a registration
     * request if not.
     */
    private void onEditsReady(final ServerClinicianProfile clinicianProfile, final Runnable onUpload)
    {
        cInfo().setClinicianId(clinicianProfile.getClinicianId());
        cInfo().setSpecialty(clinicianProfile.getSpecialty());
        cInfo().setFirstName(clinicianProfile.getUserprofile().getFirstName());
        cInfo().setMiddleName(clinicianProfile.getUserprofile().getMiddleName());
        cInfo().setLastName(clinicianProfile.getUserprofile().getLastName());
        cInfo().setGender(clinicianProfile.getUserprofile().getGender());
        cInfo().setEmail(clinicianProfile.getUserprofile().getEmail());
        cInfo().setPhoneNumber(clinicianProfile.getUserprofile().getPhoneNumber());
        cInfo().setUsername(clinicianProfile.getUserprofile().getUsername());

        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateClinicianWithInfo();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Profiles already on the server are uploaded as edits through onUpload;
                        // local-only profiles need a registration request instead.
                        if (cInfo().isAvailableOnServer())
                        {
                            // The dialog cannot be cancelled, so the user must pick Yes or No; No
                            // just closes the screen, because the local save has already happened.
                            new AlertDialog.Builder(BaseEditClinicianActivity.this)
                                    .setTitle("Upload Profile To Cloud?")
                                    .setMessage("Your profile was updated successfully on your device. Would you like to upload these changes to the cloud?")
                                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            onUpload.run();
                                        }
                                    })
                                    .show();
                        } else
                        {
                            new AlertDialog.Builder(BaseEditClinicianActivity.this)
                                    .setTitle("Upload Profile To Cloud?")
                                    .setMessage("Your profile was updated successfully on your device. Would you like to upload this profile to the cloud?")
                                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            sendRegRequestToCloud();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the registration request built by the subclass. On success the returned id is stored
     * before the confirmation dialog, and closing that dialog ends the activity.
     */
    private void sendRegRequestToCloud()
    {
        B.submitBtn.setEnabled(false);
        B.progress.setVisibility(View.VISIBLE);
        ClinicianRegRequestApi cregApi = new ClinicianRegRequestApi(this);
        cregApi.submitRegistration(getRegistrationRequest(), new ResponseCallback<PostResponse>(this)
        {
            @Override
            public void onDone()
            {
                if (!isDestroyed() && !isFinishing())
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            B.progress.setVisibility(View.GONE);
                            B.submitBtn.setEnabled(true);
                        }
                    });
            }

            @Override
            public void onSuccess(PostResponse response)
            {
                // Runs on the callback's thread before the UI hop; the subclass decides how the id
                // is persisted.
                saveRegistrationRequestIdInDb(response);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new AlertDialog.Builder(BaseEditClinicianActivity.this)
                                .setTitle("Registration Request Sent")
                                .setCancelable(false)
                                .setMessage("An administrator will review your request and enroll you as soon as possible.")
                                .setPositiveButton("Continue Offline", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Stores the server's version of the profile on a background thread, then confirms on the UI
     * thread; both the Finish button and any other dismissal close the activity.
     */
    final void onEditsReceivedOnServer(final ServerClinicianProfile response)
    {
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateClinicianInDb(response);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new AlertDialog.Builder(BaseEditClinicianActivity.this)
                                .setTitle("Cloud Backup Successful")
                                .setMessage("Your edits where successfully uploaded to the cloud.")
                                .setPositiveButton("Finish", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        finish();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Wires the focus validators and the submit button; it must run after the layout is bound.
     */
    private void registerEventListeners()
    {
        registerFormValidators();

        B.submitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submit first goes through every validation, and onSubmitBtnClicked runs only if
                // none of them set the error flag.
                checkAllFields(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onSubmitBtnClicked();
                    }
                }, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtils.toast(BaseEditClinicianActivity.this, "Fix all errors and retry");
                    }
                });
            }
        });
    }

    /**
     * The profile being edited; it is read after initClinicianInfo, and a null value closes the
     * screen with a not-found message.
     */
    protected abstract ClinicianProfileIface cInfo();

    /**
     * Supplies the payload sent when a local-only profile asks to be registered on the server.
     */
    protected abstract PostRequest getRegistrationRequest();

    /**
     * Formats a matching patient row for the duplicate-contact error text.
     */
    protected abstract String getPatientName(PatientProfileDbRow row);

    /**
     * DAO for the clinician table; queried on background threads by the uniqueness checks.
     */
    protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();

    /**
     * Formats a matching clinician row for the duplicate-contact error text.
     */
    protected abstract String getClinicianName(ClinicianProfileDbRow clinicianRow);

    /**
     * DAO for the patient table; its rows are searched so that a clinician cannot reuse a
     * patient's contact details.
     */
    protected abstract BaseDAO<PatientProfileDbRow> patients();

    /**
     * Called from the permission callback before any DAO or profile access.
     */
    protected abstract void initDb();

    /**
     * Runs on a background thread and must leave cInfo() returning the logged-in clinician's
     * profile, or null if none is found.
     */
    protected abstract void initClinicianInfo();

    /**
     * Receives the registration response on the callback's thread, before the confirmation dialog
     * is shown.
     */
    protected abstract void saveRegistrationRequestIdInDb(PostResponse response);

    /**
     * Runs on a background thread after onEditsReady has copied the form values into cInfo().
     */
    protected abstract void updateClinicianWithInfo();

    /**
     * Runs on a background thread with the profile the server returned after a successful edit
     * upload.
     */
    protected abstract void updateClinicianInDb(ServerClinicianProfile response);
}
