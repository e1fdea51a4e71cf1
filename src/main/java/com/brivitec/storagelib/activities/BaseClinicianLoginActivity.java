/*
 * Lists locally stored clinician profiles and signs one of them in, online through the token API
 * or, when the server cannot be reached, against the stored bcrypt hash of the offline password.
 * Subclasses supply the database, the list adapter, the lookup by list position, the DAO and the
 * navigation to the registration and cloud login screens through the abstract methods. Profiles
 * load in onResume once storage permission is granted. Tapping one runs the eligibility checks and
 * asks for a password. A successful login writes the token and clinician ids, then the chosen user
 * group, to StorageSettings and finishes with RESULT_OK. A long press offers deletion, after which
 * the list reloads.
 */
package com.brivitec.storagelib.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.databinding.DataBindingUtil;

import at.favre.lib.crypto.bcrypt.BCrypt;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityPulmonaryClinicianLoginBinding;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseClinicianLoginActivity extends AppCompatActivity {

    /**
     * Intent extra. When true, the cloud login opens at once. If that login does not return
     * RESULT_OK, this activity finishes with RESULT_CANCELED instead of staying on the list.
     */
    public static final String ARG_ONLINE_LOGIN_BOOL = "ONLINE_LOGIN_BOOL";
    private static final String TAG = BaseClinicianLoginActivity.class.getSimpleName();
    /**
     * Request codes compared in onActivityResult to tell the cloud login result from the
     * registration result.
     */
    private static final int CLOUD_LOGIN_REQ_CODE = 103;
    private static final int REGISTER_CLINICIAN_REQ_CODE = 102;
    /**
     * Item ids passed to menu.add and compared in onContextItemSelected.
     */
    private static final int DELETE = 0;
    private static final int EDIT = 1;
    private static final int UPLOAD = 2;

    /**
     * Set in onCreate and read by every UI method, so none of them may run before onCreate.
     */
    ActivityPulmonaryClinicianLoginBinding B;

    /**
     * Created in onStart, so onResume and onRequestPermissionsResult depend on onStart having run
     * first.
     */
    PermissionsHandler permissionsHandler;
    StorageSettings storageSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any login path runs, since each successful login writes the token and
        // ids into it.
        storageSettings = new StorageSettings(this);
        B = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_clinician_login);

        // The cloud login starts before configureUi runs. The list underneath still loads in
        // onResume if permission is granted.
        if (cloudLoginRequired()) {
            gotoClinicianCloudLogin(CLOUD_LOGIN_REQ_CODE, false);
        }
        configureUi();
    }

    /**
     * Reads the extra on every call, so onActivityResult sees the same value as onCreate. A
     * missing extra counts as false.
     */
    private boolean cloudLoginRequired() {
        boolean isCloudLogin = getIntent().getBooleanExtra(ARG_ONLINE_LOGIN_BOOL, false);
        return isCloudLogin;
    }

    @Override
    protected void onStart() {
        super.onStart();
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE);
    }

    /**
     * Shows the spinner and queries the subclass database on a background thread, then builds the
     * list on the UI thread. fetchCliniciansFromDb must leave its results where
     * getClinicianAdapter and getClinicianAtIndex can read them.
     */
    private void loadClinicians() {
        B.loading.setVisibility(View.VISIBLE);
        AsyncTask.execute(() -> {
            fetchCliniciansFromDb();
            runOnUiThread(this::configureListView);
        });
    }

    /**
     * Binds the adapter and tap handler, swaps the spinner for the list, and registers the list
     * for the long-press menu built in onCreateContextMenu.
     */
    private void configureListView() {
        B.cliniciansLv.setAdapter(getClinicianAdapter());
        B.cliniciansLv.setOnItemClickListener((adapterView, view, index, id) -> onClinicianSelected(index));
        B.loading.setVisibility(View.GONE);
        B.cliniciansLv.setVisibility(View.VISIBLE);
        registerForContextMenu(B.cliniciansLv);
    }

    /**
     * Names go into the adapter and ids into groupIdents in the same order, so the tapped position
     * indexes both. For example, groups A(7) and B(9) with a tap on row 1 store id 9 with the name
     * B. The dialog cannot be cancelled, so the activity finishes only once a group is chosen.
     */
    private void showGroupSelectionDialog(List<ServerUserGroup> myUserGroups) {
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
            setResult(RESULT_OK);
            finish();
        });
        builderSingle.show();
    }

    /**
     * Three checks must pass before the password prompt: the profile has cloud access, at least
     * one user group, and a non-empty stored offline hash. The last two are what
     * verifyOfflinePassword and the group dialog rely on if the server is unreachable.
     */
    private void onClinicianSelected(int index) {
        ClinicianProfileIface clinician = getClinicianAtIndex(index);
        if (!clinician.isAvailableOnServer()) {
            ToastUtils.toast(this, "Clinician with *cloud access* required.");
            return;
        }
        if (clinician.getUserGroups().isEmpty()) {
            ToastUtils.toast(this, "Cloud login required for " + clinician.getName());
            return;
        }

        final String hashedOfflinePassword = clinician.getHashedOfflinePassword();
        if (hashedOfflinePassword == null || hashedOfflinePassword.isEmpty()) {
            ToastUtils.toast(this, "Cloud login required for " + clinician.getName());
            return;
        }

        // Masked, centred password field with suggestions turned off.
        final EditText et = new EditText(this);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                | InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et.setGravity(Gravity.CENTER);

        // Dismissed by the callback's onDone after the request, or by the prompt's cancel
        // listener.
        final ProgressDialog progDialog = ProgressDialog.show(this, "Logging in", "Please wait...");
        new AlertDialog.Builder(this)
                .setTitle("Verify Password for " + clinician.getName())
                .setView(et)
                .setOnCancelListener(d -> progDialog.dismiss())
                .setPositiveButton("Login", (dialog, which) -> {

                    // Identifier priority is username, then email, then phone number; the first
                    // value that StrOrNull does not turn into null is sent. If all three are
                    // empty, only the password is set.
                    final PostRequest.Builder reqBuilder = new PostRequest.Builder();
                    if (ApiDispatcherUtils.StrOrNull(clinician.getUsername()) != null) {
                        reqBuilder.setUsername(clinician.getUsername());
                    } else if (ApiDispatcherUtils.StrOrNull(clinician.getEmail()) != null) {
                        reqBuilder.setEmail(clinician.getEmail());
                    } else if (ApiDispatcherUtils.StrOrNull(clinician.getPhoneNumber()) != null) {
                        reqBuilder.setPhoneNumber(clinician.getPhoneNumber());
                    }
                    reqBuilder.setPassword(et.getText().toString());
                    final PostRequest request = reqBuilder.build();

                    // The callback's onDone dismisses the progress dialog. Success, error or IO
                    // failure then chooses the path.
                    final TokenApi api = new TokenApi(this);
                    api.login(request, new ResponseCallback<PostResponse>(this) {
                        @Override
                        public void onDone() {
                            runOnUiThread(progDialog::dismiss);
                        }

                        @Override
                        public void onSuccess(PostResponse response) {
                            onCloudLoginSuccessful(clinician, response, request);
                        }

                        @Override
                        public void onError(int code, String response) {
                            ToastUtils.toast(BaseClinicianLoginActivity.this, response);
                        }

                        // Server unreachable: fall back to the locally stored password hash.
                        @Override
                        public void onIOException(IOException e) {
                            // The typed password travels inside the request, so the offline check
                            // compares the same string that was sent to the server.
                            verifyOfflinePassword(clinician, request);
                        }
                    });
                })
                .show();
    }

    /**
     * Stores the server token and the local and server clinician ids. It then persists the
     * returned credentials through the subclass DAO and posts the group dialog with runOnUiThread,
     * filled with the groups from the server response.
     */
    final void onCloudLoginSuccessful(ClinicianProfileIface clinician, PostResponse response, PostRequest request) {
        storageSettings.getApiSettings().setActiveToken(response.getToken());
        storageSettings.setLoggedInClinicianLocalId(clinician.getLocalId());
        storageSettings.getApiSettings().setClinicianServerId(response.getClinicianProfile().getIdentity());
        ToastUtils.toast(this, "Login successful");
        CloudLoginActivity.storeCloudCredentialsInDb(getCliniciansDAO(), response, request);
        runOnUiThread(() -> showGroupSelectionDialog(response.getMyUserGroups()));
    }

    /**
     * Checks the typed password against the stored bcrypt hash. On a match, an empty active token
     * is stored in place of a server token. The server id comes from the local profile, and the
     * group dialog lists the profile's stored groups, which onClinicianSelected has already
     * required to be non-empty.
     */
    final void verifyOfflinePassword(ClinicianProfileIface clinician, PostRequest request) {
        final BCrypt.Result res = BCrypt.verifyer().verify(
                request.getPassword().toCharArray(),
                clinician.getHashedOfflinePassword()
        );
        if (res.verified) {
            storageSettings.getApiSettings().setActiveToken("");
            storageSettings.setLoggedInClinicianLocalId(clinician.getLocalId());
            storageSettings.getApiSettings().setClinicianServerId(clinician.getServerId());
            runOnUiThread(() -> showGroupSelectionDialog(clinician.getUserGroups()));
        } else {
            ToastUtils.toast(this, "Invalid password for " + clinician.getName());
        }
    }


    /**
     * Only the clinician list gets a custom menu. Its header shows the long-pressed profile's
     * name, and Delete is the one entry added.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v != B.cliniciansLv) {
            super.onCreateContextMenu(menu, v, menuInfo);
        } else {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            final String name = getClinicianNameAtIndex(info.position);
            menu.setHeaderTitle(name);
            menu.add(0, DELETE, 0, "Delete");
        }
    }

    private String getClinicianNameAtIndex(int position) {
        return getClinicianAtIndex(position).getName();
    }

    /**
     * Returns true for every item, so nothing is passed on to the superclass. Deletion runs on a
     * background thread after confirmation, using the position captured when the menu opened.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == DELETE) {
            final String name = getClinicianNameAtIndex(info.position);
            new AlertDialog.Builder(BaseClinicianLoginActivity.this)
                    .setTitle("Delete Clinician Profile")
                    .setIcon(android.R.drawable.ic_delete)
                    .setMessage("Are you sure you want to delete the clinician profile for " + name + "?")
                    .setNegativeButton("Cancel", (d, w) -> {
                    })
                    .setPositiveButton("Delete", (d, w) -> AsyncTask.execute(() -> {
                        deleteClinicianAtIndex(info.position);

                        // Toast and reload go back to the UI thread because loadClinicians changes
                        // views.
                        runOnUiThread(() -> {
                            ToastUtils.toast(BaseClinicianLoginActivity.this,
                                    "Successfully deleted clinician profile for " + name
                            );
                            loadClinicians();
                        });
                    }))
                    .show();
        }
        return true;
    }

    /**
     * Called on a background thread with a list position; it must remove the profile shown at that
     * row.
     */
    protected abstract void deleteClinicianAtIndex(int index);

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler can act on the storage permission it requested.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void configureUi() {
        // Each button starts a child screen for a result, handled in onActivityResult.
        B.createNewBtn.setOnClickListener(v -> gotoClinicianRegistration(REGISTER_CLINICIAN_REQ_CODE));
        B.importFromServerBtn.setOnClickListener(v -> gotoClinicianCloudLogin(CLOUD_LOGIN_REQ_CODE, true));
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initDb runs before loadClinicians on every resume, so the subclass database is ready
        // when fetchCliniciansFromDb runs on the background thread.
        if (permissionsHandler.granted()) {
            initDb();
            loadClinicians();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to a click on the "Up" arrow button in the app bar
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Success from either child screen finishes this activity with RESULT_OK. A cancelled cloud
     * login finishes it with RESULT_CANCELED only when ARG_ONLINE_LOGIN_BOOL forced that login;
     * otherwise the list stays open. Every other case, including a cancelled registration, reaches
     * the warning log.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CLOUD_LOGIN_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                return;
            } else if (cloudLoginRequired()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        } else if (requestCode == REGISTER_CLINICIAN_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                return;
            }
        }

        Log.w(TAG, "Unknown request code: " + requestCode + " - result: " + resultCode);

    }

    protected abstract void initDb();

    /**
     * Runs on a background thread from loadClinicians and must not touch views.
     */
    protected abstract void fetchCliniciansFromDb();

    /**
     * Called on the UI thread right after fetchCliniciansFromDb completes.
     */
    protected abstract ListAdapter getClinicianAdapter();

    /**
     * Receives the credentials returned by a successful online login.
     */
    protected abstract ClinicianProfilesDAO getCliniciansDAO();

    /**
     * The index is a list position from a tap or from the context menu.
     */
    protected abstract ClinicianProfileIface getClinicianAtIndex(int index);

    protected abstract void gotoClinicianRegistration(int requestCode);

    /**
     * The flag is false when ARG_ONLINE_LOGIN_BOOL forces the login at start and true from the
     * import button. How it is used is up to the subclass.
     */
    protected abstract void gotoClinicianCloudLogin(int requestCode, boolean goToCloudLoginActivity);
}
