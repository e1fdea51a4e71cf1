/*
 * Base landing screen for a screening app. Subclasses supply the logo, the clinician profile,
 * database setup, row loading and each destination screen. This class switches between clinical
 * and anonymous layouts and blocks patient actions until a clinician is logged in locally with
 * cloud access and an active user group. It chains the screens through onActivityResult by request
 * code. The mode is read from default shared preferences on every check, and login state lives in
 * StorageSettings. onStart builds the permissions handler that onResume and the permission
 * callback then use.
 */
package com.brivitec.storagelib.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.dialogs.MyGroupsDialog;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLandingActivity extends AppCompatActivity {
	private static final String TAG = BaseLandingActivity.class.getSimpleName();
	
	// Possible values for onActivityResult request codes
	public static final int CREATE_NEW_PATIENT = 1;
	public static final int PATIENT_PROFILE = 2;
	public static final int SCREEN_PATIENT_ANONYMOUSLY = 3;
	public static final int SCREEN_PATIENT_CLINICAL_MODE = 4;
	public static final int VIEW_MEASUREMENTS = 5;
	public static final int SHOW_RESULTS = 6;
	public static final int PATIENT_SELECT = 7;
	public static final int PATIENT_DIAGNOSIS = 8;
	/**
	 * Each code both starts a child screen and picks the follow-up branch in onActivityResult.
	 * PATIENT_DIAGNOSIS and COMPUTER_ANALYSIS share one branch there.
	 */
	public static final int COMPUTER_ANALYSIS = 9;
	
	TextView clinicianNameTv;
	TextView userGroupNameTv;
	/**
	 * Created in onCreate. It holds the local and cloud login state, the selected patient id and
	 * the API settings such as the active user group.
	 */
	protected StorageSettings storageSettings;
	/**
	 * Built in onStart, so onResume and onRequestPermissionsResult, which dereference it, rely on
	 * the lifecycle running onStart first.
	 */
	protected PermissionsHandler permissionsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		storageSettings = new StorageSettings(this);

		// Set content view
		setContentView(R.layout.base_activity_landing);

		// Set the logo
		findViewById(R.id.logo_imageView).setBackground(getLogo());

		// Find the clinician and group name views
		clinicianNameTv = findViewById(R.id.clinicianNameTv);
		userGroupNameTv = findViewById(R.id.userGroupNameTv);

		// Set version number
		try {
			// If the package lookup fails, the version label keeps its layout text and the error
			// is only logged.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			((TextView) findViewById(R.id.version_number_textView)).setText("v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Package version name reading error: ", e);
		}

		// Set click listeners on UI items
		findViewById(R.id.new_patient_button).setOnClickListener((View v) -> {
			// clinicianLoginRequired shows its own dialog, so the click handler only has to stop
			// here.
			if (clinicianLoginRequired())
				return;

			goToNewPatientActivity(CREATE_NEW_PATIENT);
		});
		// Anonymous screening has no login check.
		findViewById(R.id.anonymous_patient_button).setOnClickListener((View v) -> {
			goToScreeningAnonymously(SCREEN_PATIENT_ANONYMOUSLY);
		});
		findViewById(R.id.existing_patient_button).setOnClickListener((View v) -> {
			if (clinicianLoginRequired()) {
				return;
			}

			goToPatientSelect(PATIENT_SELECT);
		});
		findViewById(R.id.clinicianCard)
				.setOnClickListener((View v) ->
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(BaseLandingActivity.this)
							.setTitle(getLoggedInClinicianName())
							.setNegativeButton("Logout", (dialog, which) -> logout())
							.setPositiveButton("Profile", (dialog, which) -> goToEditProfile());

					// The Cloud Login choice is offered only while the clinician is logged in
					// locally but not with cloud credentials.
					if (!storageSettings.isLoggedInWithCloudCredentials()) {
						builder.setNeutralButton("Cloud Login", (dialog, which) -> goToClinicianLogin(true));
					}

					builder.show();
				});
		findViewById(R.id.isNotCloudLoggedInIv)
				.setOnClickListener((View v) -> goToClinicianLogin(true));
	}

	/**
	 * Ignored unless the name is non-empty, the app is in clinical mode and a local login exists.
	 * setupClinicianCard first fills the card from cInfo, then the given name replaces the card
	 * text.
	 */
	protected void setLoggedInClinicianName(String name) {
		if (name != null && !name.isEmpty() && isClinicalMode() && storageSettings.isLoggedInLocally()) {
			setupClinicianCard();
			clinicianNameTv.setText(name);
		}
	}

	/**
	 * Returns true and shows a non-cancelable dialog when any check fails: no local login, a null
	 * or server-unavailable profile, or an active group id of zero or less. The dialog's Login
	 * button opens the local login, not the cloud one.
	 */
	private boolean clinicianLoginRequired() {
		if (!storageSettings.isLoggedInLocally() ||
				!clinicianHasCloudAccess() ||
				storageSettings.getApiSettings().getActiveUserGroupId() <= 0) {
			new AlertDialog.Builder(this)
					.setTitle("Clinician Profile Required")
					.setMessage("A clinician profile with *cloud access* is required in order to proceed.")
					.setCancelable(false)
					.setPositiveButton("Login", (dialog, which) -> goToClinicianLogin(false))
					.show();
			return true;
		}

		return false;
	}

	/**
	 * Hides the card and both cloud icons first so nothing stale from the previous mode or login
	 * stays visible. In clinical mode with a local login and a non-empty name, it shows the card
	 * and exactly one of the two cloud icons.
	 */
	private void setupClinicianCard() {
		// Turn off everything and only show if necessary
		findViewById(R.id.clinicianCard).setVisibility(View.GONE);
		findViewById(R.id.isCloudLoggedInIv).setVisibility(View.GONE);
		findViewById(R.id.isNotCloudLoggedInIv).setVisibility(View.GONE);

		if (!isClinicalMode())
			return;

		if (storageSettings.isLoggedInLocally() && !getLoggedInClinicianName().isEmpty()) {
			clinicianNameTv.setText(getLoggedInClinicianName());
			userGroupNameTv.setText(getCurrentUserGroupName());

			// The underline is only added when a group name is present.
			if (!userGroupNameTv.getText().toString().isEmpty()) {
				userGroupNameTv.setPaintFlags(userGroupNameTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			findViewById(R.id.clinicianCard).setVisibility(View.VISIBLE);

			if (storageSettings.isLoggedInWithCloudCredentials()) {
				findViewById(R.id.isCloudLoggedInIv).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.isNotCloudLoggedInIv).setVisibility(View.VISIBLE);
			}
		}
	}

	protected abstract Drawable getLogo();

	protected abstract ClinicianProfileIface cInfo();

	/**
	 * Returns an empty string when there is no profile, so the isEmpty checks and the dialog title
	 * never get null.
	 */
	private String getLoggedInClinicianName() {
		return cInfo() == null ? "" : cInfo().getName();
	}

	private String getCurrentUserGroupName() {
		return storageSettings.getApiSettings().getActiveUserGroupName();
	}

	/**
	 * Clinical mode shows the new and existing patient buttons. Anonymous mode shows the anonymous
	 * button, its label and the clinician ID input, and clears the typed username each time this
	 * runs, including every onResume.
	 */
	private void setupUi() {
		if (isClinicalMode()) {
			findViewById(R.id.new_patient_button).setVisibility(View.VISIBLE);
			findViewById(R.id.existing_patient_button).setVisibility(View.VISIBLE);
			findViewById(R.id.anonymous_patient_button).setVisibility(View.GONE);
			findViewById(R.id.anonymous_mode_textView).setVisibility(View.GONE);
			findViewById(R.id.clinician_ID_textView).setVisibility(View.GONE);
			findViewById(R.id.usernameLayout).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.anonymous_patient_button).setVisibility(View.VISIBLE);
			findViewById(R.id.anonymous_mode_textView).setVisibility(View.VISIBLE);
			findViewById(R.id.new_patient_button).setVisibility(View.GONE);
			findViewById(R.id.existing_patient_button).setVisibility(View.GONE);
			findViewById(R.id.clinician_ID_textView).setVisibility(View.VISIBLE);
			findViewById(R.id.usernameLayout).setVisibility(View.VISIBLE);

			TextInputEditText usernameEt = findViewById(R.id.usernameEt);
			usernameEt.getText().clear();
		}

		setupClinicianCard();
	}

	@Override
	public void onStart() {
		super.onStart();

		permissionsHandler = new PermissionsHandler(
				this,
				PermissionsHandler.STORAGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without storage permission, database init and patient preloading are skipped for this
		// resume and retried on the next one.
		if (permissionsHandler.granted()) {
			initDb();
			setPatientInfo();
		}

		// Reset the options menu
		supportInvalidateOptionsMenu();

		// Log out when not in clinical mode
		if (!isClinicalMode())
			storageSettings.logout();

		// Runs after the anonymous-mode logout so the clinician card shows the logged-out state.
		setupUi();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The handler receives every permission result, whatever the request code.
		permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * In clinical mode, loads the selected patient's rows from the database in the background,
	 * if a patient is selected.
	 */
	private void setPatientInfo() {
		if (!isClinicalMode())
			return;

		// A fresh StorageSettings reads the selected patient. An id of zero or less means no
		// patient is selected, so nothing is preloaded.
		long patientId = new StorageSettings(this).getSelectedPatientLocalId();
		if (patientId <= 0)
			return;

		// Speed up subsequent lookups by preemptively loading this info from the database
		AsyncTask.execute(this::loadRowsFromDb);
	}

	protected abstract void loadRowsFromDb();

	private boolean isClinicalMode() {
		// When the preference is unset it defaults to the anonymous value. Clinical mode holds
		// only when the stored string equals the clinical one.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(
				getString(R.string.pref_mode_key),
				getString(R.string.pref_mode_anonymous)).equals(
				getString(R.string.pref_mode_clinical));
	}

	private boolean isCustomServer() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(
				getString(R.string.pref_server_key),
				getString(R.string.pref_server_default)).equals(
				getString(R.string.pref_server_custom));
	}

	/**
	 * Subclasses return true to skip the results page, going to measurements in clinical mode or
	 * to anonymous analysis otherwise.
	 */
	protected boolean skipResultsPage()
	{
		return false;
	}

	/**
	 * The empty methods here are optional hooks. A subclass that never overrides them ends that
	 * flow on the landing screen.
	 */
	public void goToPatientProfileActivity(View view)
	{}

	protected void goToComputerAnalysis(int requestCode)
	{}

	protected void goToAnonymousComputerAnalysis(int requestCode)
	{}

	public void newPatient(View view) {
		goToNewPatientActivity(CREATE_NEW_PATIENT);
	}

	protected void goToPatientDiagnosis(int requestCode)
	{}

	protected abstract void goToNewPatientActivity(int requestCode);

	protected abstract void goToScreeningAnonymously(int requestCode);

	protected abstract void goToPatientProfile(int requestCode);

	protected abstract void goToScreeningActivity(int requestCode);

	protected abstract void goToViewMeasurementsActivity(int requestCode);

	protected abstract void goToResultsPageForAnonymous(Intent data, int requestCode);

	protected abstract void goToResultsPage(Intent data, int requestCode);

	protected abstract void goToPatientSelect(int requestCode);

	private boolean clinicianHasCloudAccess() {
		return cInfo() != null && cInfo().isAvailableOnServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("DEBUG request code", String.valueOf(requestCode));
		switch (requestCode) {
			case CREATE_NEW_PATIENT:
				if (resultCode != RESULT_OK)
					break;
				// Patient rows are loaded off the main thread. The screening screen is started on
				// the UI thread only after the load returns.
				AsyncTask.execute(() ->
				{
					loadRowsFromDb();
					runOnUiThread(
							() -> goToScreeningActivity(SCREEN_PATIENT_CLINICAL_MODE));
				});
				break;
			// A successful clinical screening leads to measurements or results, depending on
			// skipResultsPage. Any other result sends the user back to the patient profile.
			case SCREEN_PATIENT_CLINICAL_MODE:
				if (resultCode == RESULT_OK) {
					if (skipResultsPage()) {
						goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
					}
					else {
						goToResultsPage(data, SHOW_RESULTS);
					}
				}
				else {
					Log.w(TAG, "Screen patient clinical mode returned with error");
					goToPatientProfile(PATIENT_PROFILE);
				}
				break;
			case SCREEN_PATIENT_ANONYMOUSLY:
				Log.d(TAG, "onActivityResult: Getting to anonymous");
				// Any result other than RESULT_OK leaves the user on the landing screen.
				if (resultCode == RESULT_OK && !skipResultsPage()) {
					Log.d("DEBUG", "going to results page for anon");
					goToResultsPageForAnonymous(data, SHOW_RESULTS);
				}
				// When results are skipped, anonymous screening goes straight to anonymous
				// analysis.
				if (resultCode == RESULT_OK && skipResultsPage()) {
					Log.d("DEBUG", "going to view measurements page for anon");
					goToAnonymousComputerAnalysis(COMPUTER_ANALYSIS);
				}
				break;
			// Results continue to measurements only in clinical mode, whatever the result code. In
			// anonymous mode the user stays here.
			case SHOW_RESULTS:
				if (isClinicalMode()) {
					goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
				}
				break;
			// In anonymous mode, leaving measurements leads to anonymous analysis.
			case VIEW_MEASUREMENTS:
				if (isClinicalMode()) {
					goToPatientProfile(PATIENT_PROFILE);
				}
				else if (!isClinicalMode()) {
					Log.d(TAG, "onActivityResult: in VIEW_MEASUREMENTS for anonymous mode");
					goToAnonymousComputerAnalysis(COMPUTER_ANALYSIS);
				}
				break;
			case PATIENT_PROFILE:
				// Cancelling the profile returns to patient selection. On RESULT_OK the returned
				// intent must carry a nextAction extra. Without it the flow stops on the landing
				// screen.
				if (resultCode != RESULT_OK) {
					goToPatientSelect(PATIENT_SELECT);
					break;
				}

				BasePatientProfileActivity.NextAction nextAction = (BasePatientProfileActivity.NextAction) data
						.getSerializableExtra("nextAction");
				if (nextAction == null)
					break;
				switch (nextAction) {
					case CONTINUE:
						goToScreeningActivity(SCREEN_PATIENT_CLINICAL_MODE);
						break;
					case VIEW_MEASUREMENTS:
						goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
						break;
					case PATIENT_DIAGNOSIS:
						goToPatientDiagnosis(PATIENT_DIAGNOSIS);
						break;
					case COMPUTER_ANALYSIS:
						goToComputerAnalysis(COMPUTER_ANALYSIS);
						break;
				}
				break;
			case PATIENT_SELECT:
				if (resultCode != RESULT_OK)
					break;

				goToPatientProfile(PATIENT_PROFILE);
				break;
			case PATIENT_DIAGNOSIS:
			// Clinical mode returns to the profile. In anonymous mode only a diagnosis result
			// continues to analysis; returning from analysis does not restart it, so the user
			// stays here.
			case COMPUTER_ANALYSIS:
				if (isClinicalMode()) {
					goToPatientProfile(PATIENT_PROFILE);
				}
				else if (!isClinicalMode() && requestCode != COMPUTER_ANALYSIS) {
					Log.d(TAG, "onActivityResult: in VIEW_MEASUREMENTS for anonymous mode");
					goToAnonymousComputerAnalysis(COMPUTER_ANALYSIS);
				}
				break;
			// Unknown request codes fall through to the default handling.
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Settings and any subclass items are always added. Anonymous mode stops there. In
		// clinical mode, without a local login only Log In is added; with one, My Profile, My
		// Groups and Logout are added. supportInvalidateOptionsMenu rebuilds this menu after state
		// changes.
		menu.add("Settings").setOnMenuItemClickListener((MenuItem item) -> {
			goToSettings();
			return true;
		});

		addCustomMenuItem(menu);

		if (!isClinicalMode())
			return super.onCreateOptionsMenu(menu);

		if (!storageSettings.isLoggedInLocally()) {
			menu.add("Log In").setOnMenuItemClickListener((MenuItem item) -> {
				goToClinicianLogin(false);

				return true;
			});

			return super.onCreateOptionsMenu(menu);
		}

		menu.add("My Profile").setOnMenuItemClickListener((MenuItem item) -> {
			if (!storageSettings.isLoggedInLocally()) {
				goToClinicianLogin(false);
			}
			else {
				goToEditProfile();
			}

			return true;
		});

		// If the user isn't currently logged in with cloud
		// credentials, create an option to allow him to manage groups
		// with an attempt to login
		menu.add("My Groups").setOnMenuItemClickListener((MenuItem item) -> {
			// Group management needs cloud credentials, so without them only a login prompt is
			// shown.
			if (!storageSettings.isLoggedInWithCloudCredentials()) {
				new AlertDialog.Builder(this)
						.setTitle("Cloud Login Required")
						.setMessage("Cloud credentials are required to access group management features.")
						.setPositiveButton("Login", (dialog, which) -> goToClinicianLogin(true))
						.show();
			}
			else {
				new MyGroupsDialog(this, getClinicianGroups()).show();
			}

			return true;
		});

		menu.add(R.string.landing_activity_logout).setOnMenuItemClickListener((MenuItem item) -> {
			logout();
			return true;
		});

		return super.onCreateOptionsMenu(menu);
	}

	private List<ServerUserGroup> getClinicianGroups() {
		// An empty list is returned when there is no profile, so the groups dialog always gets a
		// list.
		return cInfo() != null
				? cInfo().getUserGroups()
				: new ArrayList<>();
	}

	/**
	 * Clears the login and refreshes the layout at once. The menu is rebuilt only when the
	 * confirmation dialog is dismissed, and then it shows Log In again.
	 */
	private void logout() {
		storageSettings.logout();
		new AlertDialog.Builder(this)
				.setTitle("Logout Successful")
				.setPositiveButton("Close", null)
				.setOnDismissListener(d -> supportInvalidateOptionsMenu())
				.show();

		// Refresh the UI for the logged-out state
		setupUi();
	}

	protected void goToSettings() {
		startActivity(new Intent(this, DefaultSettingsActivity.class));
	}

	/**
	 * Called right after Settings is added and before the mode-dependent items. The default adds
	 * nothing.
	 */
	protected void addCustomMenuItem(Menu menu) {}

	protected abstract void initDb();

	protected abstract void goToEditProfile();

	/**
	 * true opens the cloud credential login, and false opens the local clinician login.
	 */
	protected abstract void goToClinicianLogin(boolean redirectToCloudLogin);
}
