/*
 * Shows a full-screen dialog where a clinician fills in a registration form, checks it, and
 * submits it through the host activity. onCreateView inflates the binding, fills the role and
 * gender dropdowns and attaches listeners. When a field loses focus, its format is checked locally
 * and then passed to the host activity for further checks. On submit, every field is checked, the
 * errors are combined, and the built request goes to the host's onRegistrationReady together with
 * a Runnable that performs the API call. The host activity must implement
 * ClinicianRegistrationCallbacks, because it is cast to that interface throughout.
 */
package com.brivitec.storagelib.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.FragmentClinicianRegRequestBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;

public class ClinicianRegRequestFragment extends AppCompatDialogFragment {


    public static final String TAG = "ClinicianRegRequestFragment";
    ClinicianRegRequestApi clinicianRegRequestApi;

    FragmentClinicianRegRequestBinding B;

    public ClinicianRegRequestFragment() {

    }


    /**
     * Returns a fragment with an empty arguments bundle; the listeners reach callbacks by casting
     * getActivity().
     */
    public static ClinicianRegRequestFragment newInstance(ClinicianRegistrationCallbacks callbacks) {
        ClinicianRegRequestFragment fragment = new ClinicianRegRequestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // The API client is created once per fragment instance, using the activity as its context.
        clinicianRegRequestApi = new ClinicianRegRequestApi(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is hidden while the dialog is visible; any exception, such as a host
        // without a support action bar, is ignored.
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {

            // The action bar is shown again before the dialog is dismissed, with the same
            // exception handling as onResume.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().show();
        } catch (Exception e) {
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every helper and listener reads B, so the binding must be assigned before the configure
        // and register calls below.
        B = DataBindingUtil.inflate(inflater, R.layout.fragment_clinician_reg_request, container, false);
        configureGenderAutocomplete();
        configureRoleAutocomplete();
        registerEventListeners();
        return B.getRoot();
    }

    private void configureRoleAutocomplete() {
        DropDownHelpers.configureAutoComplete(getContext(), B.roleATv, Choices.ROLE_OPTIONS);
    }

    private void configureGenderAutocomplete() {
        DropDownHelpers.configureAutoComplete(getContext(), B.genderATv, Choices.GENDER_OPTIONS);
    }

    /**
     * These checks run when a field loses focus. An empty field is skipped, and a badly formatted
     * value sets an error without calling the host, so only well-formed values reach the host
     * validators.
     */
    private void registerFormValidators() {
        B.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            String email = B.emailEt.getText().toString();
            if (email.isEmpty()) return;
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                B.emailEt.setError("Invalid email");
                return;
            }
            ((ClinicianRegistrationCallbacks) getActivity()).validateClinicianEmail(B.emailEt);
        });
        B.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                return;
            String phoneNumber = B.phoneEt.getText().toString();
            if (phoneNumber.isEmpty())
                return;
            // A lone "+" passes this prefix check, so the next branch clears it instead of sending
            // it to the host.
            if (!phoneNumber.startsWith("+")) {
                B.phoneEt.setError("Country code missing. e.g. +91...");
                return;
            }
            if (phoneNumber.equals("+")) {
                //When the user just presses +
                B.phoneEt.setText("");
                return;
            }
            ((ClinicianRegistrationCallbacks) getActivity()).validateClinicianPhoneNumber(B.phoneEt);
        });
        // The username has no local format check and goes straight to the host for validation.
        B.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            ((ClinicianRegistrationCallbacks) getActivity()).validateClinicianUsername(B.usernameEt);
        });
    }

    /**
     * Every field is checked before returning, so all invalid fields are flagged in a single tap;
     * hasError only ever changes from false to true.
     */
    private void onSubmitBtnClicked() {
        PostRequest.Builder postRequestBuilder = new PostRequest.Builder();
        PostRequest.UserProfile.Builder profile = new PostRequest.UserProfile.Builder();
        boolean hasError = false;
        String clinicianId = B.clinicianIdEt.getText().toString();
        if (clinicianId.isEmpty()) {
            B.clinicianIdEt.setError("Required");
            hasError = true;
        } else {
            postRequestBuilder.setClinicianId(clinicianId);
        }
        String role = B.roleATv.getText().toString();
        if (!role.isEmpty()) {

            // ROLE_OPTIONS maps the text shown in the dropdown to the value sent. Typed text that
            // is not an exact key, for example a partial word, is rejected rather than matched.
            if (!Choices.ROLE_OPTIONS.containsKey(role)) {
                B.roleATv.setError("Invalid option");
                hasError = true;
            } else {
                postRequestBuilder.setSpecialty(Choices.ROLE_OPTIONS.get(role));
            }
        }


        //At-least one of those 3
        if (B.usernameEt.getText().toString().isEmpty() && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) && B.emailEt.getText().toString().isEmpty()) {
            // A phone field holding only "+" counts as empty here, so that value plus an empty
            // username and email still fails. The error is shown on the username field.
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            hasError = true;
        }
        profile.setUsername(ApiDispatcherUtils.StrOrNull(B.usernameEt.getText().toString()));
        profile.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
        profile.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
        profile.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));
        String gender = B.genderATv.getText().toString();
        if (!gender.isEmpty()) {
            if (!Choices.GENDER_OPTIONS.containsKey(gender)) {
                // This error and the email and phone errors below are set on the layouts and
                // already set hasError. The later getError check reads only the edit texts
                // themselves.
                B.genderLayout.setError("Invalid option");
                hasError = true;

            } else {
                profile.setGender(Choices.GENDER_OPTIONS.get(gender));
            }
        }
        String email = B.emailEt.getText().toString();
        if (!email.isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                B.emailLayout.setError("Invalid email");
                hasError = true;
            } else {
                profile.setEmail(email);
            }
        }
        String phoneNumber = B.phoneEt.getText().toString();
        if (!phoneNumber.isEmpty()) {
            // By the time this runs, a lone "+" has already been cleared by the phone focus
            // listener, because the submit button takes focus first.
            if (!phoneNumber.startsWith("+")) {
                B.phoneLayout.setError("Country code missing. e.g. +91...");
                hasError = true;
            } else {
                profile.setPhoneNumber(phoneNumber);
            }
        }
        // Also fail if the field validators have flagged an error
        synchronized (B.usernameEt) {
            synchronized (B.phoneEt) {
                synchronized (B.emailEt) {
                    if (!hasError) {
                        hasError = (( B.emailEt.getError() != null && B.emailEt.getError().length() > 0) ||
                                ( B.phoneEt.getError() != null && B.phoneEt.getError().length() > 0) ||
                                ( B.usernameEt.getError() != null && B.usernameEt.getError().length() > 0));
                    }
                }
            }
        }
        if (hasError) {
            ToastUtils.toast(getActivity(), "Fix form errors and retry.");
            return;
        }
        postRequestBuilder.setUserprofile(profile.build());
        // The button stays disabled until onDone re-enables it, so it also stays disabled if the
        // host never runs the Runnable.
        B.submitBtn.setEnabled(false);
        final PostRequest request = postRequestBuilder.build();
        ((ClinicianRegistrationCallbacks) getActivity()).onRegistrationReady(request, () -> {
            B.progress.setVisibility(View.VISIBLE);
            clinicianRegRequestApi.submitRegistration(request, new ResponseCallback<PostResponse>(getActivity()) {
                @Override
                public void onDone() {
                    Activity activity = getActivity();
                    // The UI is reset on the UI thread, and only while the activity is still
                    // alive, to avoid touching a finishing activity.
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                        activity.runOnUiThread(() -> {
                            B.progress.setVisibility(View.GONE);
                            B.submitBtn.setEnabled(true);
                        });
                }

                @Override
                public void onSuccess(PostResponse model) {
                    // On success the response is forwarded to the host, provided the fragment is
                    // still attached.
                    Activity activity = getActivity();
                    if (activity != null)
                        ((ClinicianRegistrationCallbacks) activity).onRegistrationReceivedOnServer(model);
                }
            });
        });
    }

    private void registerEventListeners() {
        registerFormValidators();
        B.closeImgBtn.setOnClickListener(l -> dismiss());
        B.submitBtn.setOnClickListener(l -> {
            // Moving focus to the button makes the field being edited lose focus, so its focus
            // listener runs before onSubmitBtnClicked reads the form.
            B.submitBtn.setFocusableInTouchMode(true);
            B.submitBtn.setFocusable(true);
            B.submitBtn.requestFocus();
            onSubmitBtnClicked();
        });

    }

    /**
     * The host activity must implement this interface; otherwise the casts in the listeners throw
     * ClassCastException.
     */
    public interface ClinicianRegistrationCallbacks {
        void validateClinicianEmail(TextInputEditText emailField);

        void validateClinicianUsername(TextInputEditText usernameField);

        void validateClinicianPhoneNumber(TextInputEditText phoneField);

        void onRegistrationReceivedOnServer(PostResponse model);

        void onRegistrationReady(PostRequest postRequest, Runnable submitRegistration);
    }

}
