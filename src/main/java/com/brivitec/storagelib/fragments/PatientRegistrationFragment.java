/*
 * A full-screen dialog form collects a patient's registration details, optionally prefilled from a
 * JSON-encoded PostRequest passed in the arguments, and builds a new PostRequest when Register is
 * tapped. onCreate parses the prefill request, then onCreateView inflates the layout, wires
 * drop-downs, the date picker and validators, and copies the prefill into the fields. The host
 * activity is cast to PatientRegistrationFormCallbacks for server-side field checks, close notice
 * and submission. A valid request goes to the host with a Runnable that posts it through
 * RegisterPatientApi. While the dialog is resumed the host's action bar is hidden, and dismissing
 * it shows the bar again.
 */
package com.brivitec.storagelib.fragments;

import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.StrOrNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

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
import com.brivitec.storagelib.databinding.FragmentPatientRegistrationBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PatientRegistrationFragment extends AppCompatDialogFragment {

    public static final String TAG = "PatientRegistrationFragment";
    /**
     * Arguments key for the JSON form of a PostRequest. onCreate parses it into initialRequest.
     */
    public static final String POST_REQUEST_JSON = "postRequestJson";
    /**
     * Set in onCreateView. Every listener and the register handler read and write the fields
     * through it.
     */
    FragmentPatientRegistrationBinding binding;
    /**
     * Stays null unless the arguments carried request JSON. Only a non-null value causes the
     * fields to be prefilled.
     */
    PostRequest initialRequest;
    ApiSettings apiSettings;
    RegisterPatientApi registerPatientApi;
    /**
     * Shared by the date-picker listeners, so reopening the picker starts on the last picked date.
     * Before any pick it holds the current date from Calendar.getInstance.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Passes an empty Bundle, so onCreate finds no request JSON and the form opens blank.
     */
    public static PatientRegistrationFragment newInstance(PatientRegistrationFormCallbacks callbacks) {
        PatientRegistrationFragment fragment = new PatientRegistrationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * request must be JSON that GSON can map to PostRequest. It is parsed in onCreate, not here.
     */
    public static PatientRegistrationFragment newInstance(PatientRegistrationFormCallbacks callbacks, String request) {
        PatientRegistrationFragment fragment = new PatientRegistrationFragment();
        Bundle args = new Bundle();
        args.putString(POST_REQUEST_JSON, request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment applies it when it builds its
        // dialog, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        apiSettings = new ApiSettings(getActivity());
        registerPatientApi = new RegisterPatientApi(getActivity());

        // Checking for a null string first means fromJson is only given real text.
        if (getArguments() != null && getArguments().getString(POST_REQUEST_JSON) != null) {
            initialRequest = ApiDispatcherUtils.GSON.fromJson(getArguments().getString(POST_REQUEST_JSON), PostRequest.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the bar fails with an exception if the host is not an AppCompatActivity or has no
        // support action bar. The empty catch ignores that case.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception error) { }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each call has its own try. If the host has no support action bar, onFormClosed still
        // runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } catch (Exception error) { }
        try {
            ((PatientRegistrationFormCallbacks) getActivity()).onFormClosed();
        } catch (Exception error) { }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned root itself. Prefill runs
        // last, after the drop-down adapters and listeners are in place.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_registration , container, false);
        configureAutoCompleteOptions();
        configureDatePicker();
        registerEventListeners();
        maybePopulateInitialValues();
        return binding.getRoot();
    }

    /**
     * Drop-down fields show the display key found from the stored server value by getKeyByValue.
     * This is the reverse of onRegisterBtnClicked, which maps the shown key back to a value with
     * get.
     */
    private void maybePopulateInitialValues() {
        if (initialRequest == null) {
            return;
        }

        // Requires initialRequest.getPatient() and its getUserprofile() to be non-null. A request
        // without them throws a NullPointerException here.
        binding.firstNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getFirstName()));
        binding.middleNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getMiddleName()));
        binding.lastNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getLastName()));

        binding.genderATv.setText(DropDownHelpers.getKeyByValue(Choices.GENDER_OPTIONS, initialRequest.getPatient().getUserprofile().getGender()));
        binding.emailEt.setText(initialRequest.getPatient().getUserprofile().getEmail());
        binding.phoneEt.setText(initialRequest.getPatient().getUserprofile().getPhoneNumber());
        binding.usernameEt.setText(initialRequest.getPatient().getUserprofile().getUsername());

        binding.passwordEt.setText(initialRequest.getPassword());
        // The stored date string is shown as given. The shared calendar is not updated, so the
        // picker still opens on its current date.
        binding.dobEt.setText(initialRequest.getPatient().getDateOfBirth());

        binding.econATv.setText(DropDownHelpers.getKeyByValue(Choices.ECONOMIC_STATUSES, initialRequest.getPatient().getEconomicStatus()));
        binding.maritalStatusATv.setText(DropDownHelpers.getKeyByValue(Choices.MARITAL_STATUS_OPTIONS, initialRequest.getPatient().getMaritalStatus()));
        binding.educationATv.setText(DropDownHelpers.getKeyByValue(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS, initialRequest.getPatient().getEducationLevel()));
        binding.ethnicityATv.setText(DropDownHelpers.getKeyByValue(Choices.ETHNICITY_OPTIONS, initialRequest.getPatient().getEthnicity()));
        binding.livingAreaTypeATv.setText(DropDownHelpers.getKeyByValue(Choices.LIVING_AREA_TYPES, initialRequest.getPatient().getLivingAreaType()));
        binding.stateATv.setText(DropDownHelpers.getKeyByValue(Choices.INDIAN_STATES, initialRequest.getPatient().getIndianState()));
    }

    private void configureDatePicker() {
        // DatePicker months are zero-based, and Calendar.MONTH uses the same base, so the value
        // passes through unchanged. Picking year 1990, month 4, day 7 gives "1990-05-07".
        // Locale.US keeps the digits ASCII whatever the device locale.
        DatePickerDialog.OnDateSetListener onDateSet = (DatePicker view, int year, int month, int day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            binding.dobEt.setText(dateFormat.format(calendar.getTime()));
        };

        // Opening the picker on focus covers the first tap or keyboard navigation into the field.
        // The click listener below covers taps once the field already has focus, when no focus
        // change fires.
        binding.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new DatePickerDialog(getActivity(), onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        binding.dobEt.setOnClickListener(view -> new DatePickerDialog(getActivity(), onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Each auto-complete field is bound to the Choices map that onRegisterBtnClicked later uses to
     * turn its text into a value.
     */
    private void configureAutoCompleteOptions() {
        DropDownHelpers.configureAutoComplete(getContext(), binding.genderATv, Choices.GENDER_OPTIONS);
        DropDownHelpers.configureAutoComplete(getContext(), binding.econATv, Choices.ECONOMIC_STATUSES);
        DropDownHelpers.configureAutoComplete(getContext(), binding.maritalStatusATv, Choices.MARITAL_STATUS_OPTIONS);
        DropDownHelpers.configureAutoComplete(getContext(), binding.educationATv, Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS);
        DropDownHelpers.configureAutoComplete(getContext(), binding.ethnicityATv, Choices.ETHNICITY_OPTIONS);
        DropDownHelpers.configureAutoComplete(getContext(), binding.livingAreaTypeATv, Choices.LIVING_AREA_TYPES);
        DropDownHelpers.configureAutoComplete(getContext(), binding.stateATv, Choices.INDIAN_STATES);
    }

    /**
     * Most checks run when a field loses focus (hasFocus false). Errors are shown with setError,
     * and onRegisterBtnClicked later blocks submission while any email, phone or username error
     * remains.
     */
    private void registerFormValidators() {
        binding.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                return;
            }
            String email = binding.emailEt.getText().toString();
            if (email.isEmpty()) {
                return;
            }
            // Only a well-formed address reaches the host. The host receives the field itself so
            // it can set an error on it after its own check.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.emailEt.setError("Invalid email");
                return;
            }
            ((PatientRegistrationFormCallbacks) getActivity()).validatePatientEmail(binding.emailEt);
        });

        binding.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                return;
            }
            String phone = binding.phoneEt.getText().toString();
            if (phone.isEmpty()) {
                return;
            }
            // A number must start with "+" for its country code, for example "+91...".
            if (!phone.startsWith("+")) {
                binding.phoneEt.setError("Country code missing. e.g. +91...");
                return;
            }
            // A lone "+" is cleared instead of flagged, so it counts as empty. The register check
            // also treats "+" as no phone number.
            if (phone.equals("+")) {
                binding.phoneEt.setText("");
                return;
            }
            ((PatientRegistrationFormCallbacks) getActivity()).validatePatientPhoneNumber(binding.phoneEt);
        });

        binding.passwordEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                return;
            }
            if (binding.passwordEt.getText().toString().isEmpty()) {
                binding.passwordEt.setError("Required");
            }
        });

        // Unlike the other validators, this one calls the host on focus gain as well as on focus
        // loss.
        binding.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
            ((PatientRegistrationFormCallbacks) getActivity()).validatePatientUsername(binding.usernameEt);
        });
    }

    private void registerEventListeners() {
        registerFormValidators();
        binding.closeImgBtn.setOnClickListener(view -> dismiss());
        // Giving the button focus takes focus from the field being edited, so that field's
        // focus-loss validator runs before the form is read.
        binding.registerBtn.setOnClickListener(view -> {
            binding.registerBtn.setFocusableInTouchMode(true);
            binding.registerBtn.setFocusable(true);
            binding.registerBtn.requestFocus();
            this.onRegisterBtnClicked();
        });
    }

    /**
     * Each check sets hasError and marks its field instead of returning early, so one tap shows
     * every problem. The request is built alongside the checks and is discarded if any fail.
     */
    private void onRegisterBtnClicked() {
        // Validate
        boolean hasError = false;

        PostRequest.Builder postRequestBuilder = new PostRequest.Builder();
        PostRequest.Patient.Builder patientBuilder = new PostRequest.Patient.Builder();
        UserProfile.Builder userProfileBuilder =
                new UserProfile.Builder();

        userProfileBuilder.setUsername(StrOrNull(binding.usernameEt.getText().toString()));

        // Gender
        String gender = binding.genderATv.getText().toString();
        // The text must be exactly one of the map's keys. Typed text that matches no option is
        // flagged here.
        if (!Choices.GENDER_OPTIONS.containsKey(gender)) {
            hasError = true;
            binding.genderLayout.setError("Invalid option");
        }
        userProfileBuilder.setGender(Choices.GENDER_OPTIONS.get(gender));

        // Validations
        if (binding.usernameEt.getText().toString().isEmpty() &&
                (binding.phoneEt.getText().toString().isEmpty() || binding.phoneEt.getText().toString().equals("+")) &&
                binding.emailEt.getText().toString().isEmpty()) {
            hasError = true;
            binding.usernameEt.setError("Must provide either user name, phone number or email address.");
        } else if (binding.usernameEt.getError() != null &&
                binding.usernameEt.getError().toString().equals("Must provide either user name, phone number or email address.")) {
            binding.usernameEt.setError(null);
        }

        // Phone, username, emails, name, and given names.
        userProfileBuilder.setEmail(StrOrNull(binding.emailEt.getText().toString()));
        userProfileBuilder.setPhoneNumber(StrOrNull(binding.phoneEt.getText().toString()));
        userProfileBuilder.setLastName(StrOrNull(binding.lastNameEt.getText().toString()));
        userProfileBuilder.setMiddleName(StrOrNull(binding.middleNameEt.getText().toString()));
        userProfileBuilder.setFirstName(StrOrNull(binding.firstNameEt.getText().toString()));

        // Patient fields
        patientBuilder.setEconomicStatus(Choices.ECONOMIC_STATUSES.get(binding.econATv.getText().toString()));
        patientBuilder.setMaritalStatus(Choices.MARITAL_STATUS_OPTIONS.get(binding.maritalStatusATv.getText().toString()));
        patientBuilder.setEducationLevel(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS.get(binding.educationATv.getText().toString()));
        patientBuilder.setEthnicity(Choices.ETHNICITY_OPTIONS.get(binding.ethnicityATv.getText().toString()));
        patientBuilder.setLivingAreaType(Choices.LIVING_AREA_TYPES.get(binding.livingAreaTypeATv.getText().toString()));
        patientBuilder.setIndianState(Choices.INDIAN_STATES.get(binding.stateATv.getText().toString()));
        patientBuilder.setDateOfBirth(StrOrNull(binding.dobEt.getText().toString()));
        patientBuilder.setUserprofile(userProfileBuilder.build());
        // The user group comes from the stored ApiSettings, not from the form.
        postRequestBuilder.setUsergroupId(apiSettings.getActiveUserGroupId());

        // Password
        String password = binding.passwordEt.getText().toString();
        if (!password.isEmpty()) {
            postRequestBuilder.setPassword(password);
        } else {
            hasError = true;
            binding.passwordEt.setError("Required");
        }

        postRequestBuilder.setPatient(patientBuilder.createPatient());

        synchronized (binding.usernameEt) {
            synchronized (binding.phoneEt) {
                synchronized (binding.emailEt) {
                    // Even when every local check passes, an error still shown on email, phone or
                    // username blocks submission. Such an error may have been set by the host's
                    // validators.
                    if (!hasError && (
                            (binding.emailEt.getError() != null && binding.emailEt.getError().length() > 0) ||
                            (binding.phoneEt.getError() != null && binding.phoneEt.getError().length() > 0) ||
                            (binding.usernameEt.getError() != null && binding.usernameEt.getError().length() > 0))) {
                        hasError = true;
                    }
                }
            }
        }

        if (hasError) {
            ToastUtils.toast(getContext(), "Fix all errors and retry");
            return;
        }

        // The button stays disabled until onDone re-enables it. If the host never runs the
        // Runnable, it stays disabled.
        binding.registerBtn.setEnabled(false);
        PostRequest postRequest = postRequestBuilder.build();

        ((PatientRegistrationFormCallbacks) getActivity()).onPatientProfileReady(postRequest,
            () -> {
            binding.progress.setVisibility(View.VISIBLE);
            registerPatientApi.registerPatient(postRequest,
                new ResponseCallback<ServerPatientProfile>(getActivity()) {
                    @Override
                    public void onDone() {
                        // getActivity returns null once the fragment is detached, and returning
                        // then avoids touching a detached view. The views are updated through
                        // runOnUiThread because Android allows view changes only on the UI thread.
                        Activity activity = PatientRegistrationFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            binding.progress.setVisibility(View.GONE);
                            binding.registerBtn.setEnabled(true);
                        });
                    }

                    // On success only the host is told. The fragment neither closes itself nor
                    // clears the form.
                    @Override
                    public void onSuccess(ServerPatientProfile serverPatientProfile) {
                        ((PatientRegistrationFormCallbacks) PatientRegistrationFragment.this.getActivity()).onPatientProfileSavedOnServer(serverPatientProfile);
                    }
                });
        });
    }

    /**
     * The host activity must implement this interface, because every use casts getActivity to it.
     * The validate methods receive the field so the host can report a problem through setError.
     */
    public interface PatientRegistrationFormCallbacks {
        void validatePatientEmail(TextInputEditText emailField);
        void validatePatientPhoneNumber(TextInputEditText phoneField);
        void validatePatientUsername(TextInputEditText usernameField);
        void onFormClosed();
        void onPatientProfileReady(PostRequest postRequest, Runnable onSaveRegistrationRequest);
        void onPatientProfileSavedOnServer(ServerPatientProfile patientProfile);
    }
}
