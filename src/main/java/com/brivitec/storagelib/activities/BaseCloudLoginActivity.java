/*
 * Logs a clinician in to the server through TokenApi with a phone number, email or username plus a
 * password. Radio options pick which identifier field is visible and used. A shared text watcher
 * keeps the login button enabled only while both the password and the chosen identifier are
 * non-empty. On success, the token and clinician server id are saved and the user must pick an
 * active group. The subclass's onLoginSuccessful then runs on a background thread before the
 * activity finishes with RESULT_OK.
 */
package com.brivitec.storagelib.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityBaseCloudLoginBinding;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCloudLoginActivity extends AppCompatActivity {

    private static final boolean ALWAYS_SHOW_GROUP_SELECTION = true;
    /**
     * Request code for the registration screen, compared in onActivityResult.
     */
    private static final int REGISTER_REQ_CODE = 103;
    /**
     * Intent extra. When it is missing the default is true, so the no-account button stays visible
     * unless a caller passes false.
     */
    public static final String CREATE_NEW_ARG = "createNewEnabled";

    ActivityBaseCloudLoginBinding B;
    protected StorageSettings storageSettings;
    /**
     * Keeps the successful login response between the API callback and the group dialog. The
     * dialog reads its groups and hands it to onLoginSuccessful.
     */
    PostResponse loginResponse;
    TokenApi tokenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tokenApi = new TokenApi(this);
        storageSettings = new StorageSettings(this);
        B = DataBindingUtil.setContentView(this, R.layout.activity_base_cloud_login);

        if (!getIntent().getBooleanExtra(CREATE_NEW_ARG, true)) {
            B.noAccountBtn.setVisibility(View.GONE);
        }

        registerSignalHandlers();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to a click on the "Up" arrow button in the app bar
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerSignalHandlers() {
        B.noAccountBtn.setOnClickListener(v -> onCreateNewBtnClicked(REGISTER_REQ_CODE));
        // Each option shows only its own field. INVISIBLE rather than GONE keeps the hidden
        // fields' space in the layout. The button state is recomputed for the newly checked
        // option.
        B.phoneNumberOption.setOnClickListener(v -> {
            setLoginButtonState();
            B.phoneEt.setVisibility(View.VISIBLE);
            B.emailEt.setVisibility(View.INVISIBLE);
            B.usernameEt.setVisibility(View.INVISIBLE);
        });

        B.emailOption.setOnClickListener(v -> {
            setLoginButtonState();
            B.phoneEt.setVisibility(View.INVISIBLE);
            B.emailEt.setVisibility(View.VISIBLE);
            B.usernameEt.setVisibility(View.INVISIBLE);
        });

        B.usernameOption.setOnClickListener(v -> {
            setLoginButtonState();
            B.phoneEt.setVisibility(View.INVISIBLE);
            B.emailEt.setVisibility(View.INVISIBLE);
            B.usernameEt.setVisibility(View.VISIBLE);
        });

        B.loginBtn.setOnClickListener(v -> onLoginBtnClicked());

        // One watcher serves all four fields, and only afterTextChanged does anything.
        final TextWatcher changedCallback = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginButtonState();
            }
        };

        B.phoneEt.addTextChangedListener(changedCallback);
        B.emailEt.addTextChangedListener(changedCallback);
        B.usernameEt.addTextChangedListener(changedCallback);
        B.passwordEt.addTextChangedListener(changedCallback);
    }

    /**
     * A phone number must start with '+': '+919583729' passes, while '919583729' is rejected
     * before any request is made. When neither phone nor email is checked, the username field is
     * used.
     */
    private void onLoginBtnClicked() {

        final PostRequest.Builder reqBuilder = new PostRequest.Builder();
        if (B.phoneNumberOption.isChecked()) {
            final String phoneNumber = B.phoneEt.getText().toString();
            if (!phoneNumber.startsWith("+")) {
                ToastUtils.toast(this, "Country code missing. e.g: +919583729");
                return;
            }
            reqBuilder.setPhoneNumber(phoneNumber);
        } else if (B.emailOption.isChecked()) {
            reqBuilder.setEmail(B.emailEt.getText().toString());
        } else {
            reqBuilder.setUsername(B.usernameEt.getText().toString());
        }

        reqBuilder.setPassword(B.passwordEt.getText().toString());

        // The progress bar shows and the button stays disabled until onDone restores both, so a
        // second tap cannot start another request while one is pending.
        B.progress.setVisibility(View.VISIBLE);
        B.loginBtn.setEnabled(false);
        // The builder is not changed between the two build calls, so the request sent and the one
        // later given to onLoginSuccessful carry the same fields.
        tokenApi.login(reqBuilder.build(), onLoginApiCompleted(reqBuilder.build()));
    }

    private void prepareResponseAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * An empty group list ends in an AssertionError, so a successful login must return at least
     * one group.
     */
    private void showSelectGroupDialog(PostRequest request) {
        if (this.loginResponse.getMyUserGroups().size() <= 0) {
            throw new AssertionError("No user groups?");
        }
        showGroupSelectionDialog(this.loginResponse.getMyUserGroups(), request);
    }

    /**
     * Names and ids are added in the same order, so a tapped row indexes both. Choosing a row
     * stores the group, runs onLoginSuccessful on a background thread, and finishes on the UI
     * thread. The dialog cannot be cancelled, and show is posted with runOnUiThread because the
     * call comes from the API callback.
     */
    private void showGroupSelectionDialog(List<ServerUserGroup> myUserGroups, PostRequest request) {
        final ArrayList<Long> groupIdents = new ArrayList<>();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (ServerUserGroup ug :
                myUserGroups) {
            arrayAdapter.add(ug.getName());
            groupIdents.add(ug.getIdentity());
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Current Active Group");
        builderSingle.setCancelable(false);
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            storageSettings.getApiSettings().setActiveUserGroup(groupIdents.get(which), arrayAdapter.getItem(which));
            AsyncTask.execute(() -> {
                onLoginSuccessful(loginResponse, request);
                runOnUiThread(() -> prepareResponseAndFinish());
            });
        });
        runOnUiThread(builderSingle::show);

    }

    /**
     * Runs on a background thread after a group is picked. The request carries the credentials
     * that were entered.
     */
    protected abstract void onLoginSuccessful(PostResponse loginResponse, PostRequest request);

    /**
     * The same request is captured for the success path, and onDone undoes the busy state set in
     * onLoginBtnClicked.
     */
    private ResponseCallback<PostResponse> onLoginApiCompleted(PostRequest request) {
        return new ResponseCallback<PostResponse>(this) {
            @Override
            public void onDone() {
                runOnUiThread(() -> {
                    B.progress.setVisibility(View.GONE);
                    B.loginBtn.setEnabled(true);
                });
            }

            @Override
            public void onSuccess(PostResponse loginResponse) {
                BaseCloudLoginActivity.this.loginResponse = loginResponse;
                storageSettings.getApiSettings().setActiveToken(BaseCloudLoginActivity.this.loginResponse.getToken());
                storageSettings.getApiSettings().setClinicianServerId(BaseCloudLoginActivity.this.loginResponse.getClinicianProfile().getIdentity());
                ToastUtils.toast(BaseCloudLoginActivity.this, "Login successful");

                showSelectGroupDialog(request);
            }

            @Override
            public void onError(int code, String response) {
                // 403 and 429 get fixed messages. Any other code is shown with its number, for
                // example '[500] ' followed by the response body.
                if (code == 403) {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "Invalid Credentials");
                } else if (code == 429) {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "Locked out for 15 minutes - too many failed attempts");
                } else {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "[" + code + "] " + response);
                }
            }

            @Override
            public void onIOException(IOException e) {
                e.printStackTrace();
                ToastUtils.toast(BaseCloudLoginActivity.this, "Network error: " + e.toString());
            }
        };
    }

    /**
     * Only a successful registration closes this screen with RESULT_OK; any other result leaves
     * the login form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REGISTER_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Enables the button only when the password and the identifier for the checked option are both
     * non-empty. For example, an email typed while the username option is checked does not count.
     */
    private void setLoginButtonState() {

        // Password always required.
        final String password = B.passwordEt.getText().toString();
        if (password.isEmpty()) {
            B.loginBtn.setEnabled(false);
            return;
        }

        final String username;
        if (B.phoneNumberOption.isChecked()) {
            username = B.phoneEt.getText().toString();
        } else if (B.emailOption.isChecked()) {
            username = B.emailEt.getText().toString();
        } else {
            username = B.usernameEt.getText().toString();
        }

        B.loginBtn.setEnabled(!username.isEmpty());
    }

    /**
     * Receives REGISTER_REQ_CODE, so the subclass can start its registration screen for a result
     * handled in onActivityResult.
     */
    protected abstract void onCreateNewBtnClicked(int requestCode);
}
