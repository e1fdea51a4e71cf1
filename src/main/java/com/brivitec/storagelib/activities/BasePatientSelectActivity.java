package com.brivitec.storagelib.activities;

import static com.brivitec.apilib.apis.common.ToastUtils.toast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectBinding;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.interfaces.SortablePatientProfileIface;
import com.brivitec.storagelib.utils.EditDistance;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract screen listing the patients of one module's database. Tapping a patient selects it and
 * closes the screen with RESULT_OK. A long press offers to upload, edit or delete the patient, or
 * to log in. Sync uploads the edited patient profiles, then each patient's labels and measurements,
 * then downloads the measurements of every patient with a cloud profile. Subclasses supply the
 * database, the adapter and these steps; every index they receive is a position in the adapter
 * returned by the latest getAdapter call.
 */
public abstract class BasePatientSelectActivity extends AppCompatActivity {
	private static final String TAG = BasePatientSelectActivity.class.getSimpleName();
	private static final int CREATE_NEW_PATIENT = 1;
	/**
	 * Item ids of the context-menu entries, checked again in onContextItemSelected.
	 */
	private static final int UPLOAD = 1;
	private static final int EDIT = 2;
	private static final int DELETE = 3;
	private static final int LOGIN = 4;
	protected BaseActivityPatientSelectBinding B;
	protected StorageSettings storageSettings;
	private PermissionsHandler permissionsHandler;

	public abstract void initDb();

	public abstract void fetchPatientsFromDb();

	public abstract ListAdapter getAdapter();

	public abstract int getPatientLocalId(int idx);

	public abstract String getPatientName(int idx);

	public abstract boolean isAvailableOnServer(int idx);

	protected abstract void onUploadPatientProfileClicked(int idx);

	protected abstract boolean deletePatient(int idx);

	protected abstract void onEditPatientContextMenuClicked(int idx);

	protected abstract void goToLogin();

	protected abstract void goToNewPatientReg(int requestCode);

	/**
	 * Patients on the server whose profile was edited on this device.
	 */
	protected abstract List<PatientProfileIface> getUpdatedPatients();

	protected abstract void onEditPatientReceivedOnServer(ServerPatientProfile response, PatientProfileIface patient);

	protected abstract void saveServerPatientProfile(ServerPatientProfile patient);

	protected abstract List<PatientProfileIface> getAllPatientsWithCloudProfiles();

	protected abstract List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient);

	protected abstract List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient);

	/**
	 * Runs runWhenDone once the server has answered, whatever the outcome.
	 */
	protected abstract void downloadMeasurementsForPatients(List<Long> patientServerIds, Runnable runWhenDone);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		storageSettings = new StorageSettings(this);
		B = DataBindingUtil.setContentView(this, R.layout.base_activity_patient_select);
		B.createNewBtn.setOnClickListener(view -> goToNewPatientReg(CREATE_NEW_PATIENT));
		B.syncWithServerBtn.setOnClickListener(view -> onSyncWithServerClicked());
		B.searchUserEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchPatient(s.toString());
			}
		});
		B.patientsLv.setOnItemClickListener((parent, view, position, id) -> {
			storageSettings.setSelectedPatientLocalId(getPatientLocalId(position));
			setResult(RESULT_OK);
			finish();
		});
		registerForContextMenu(B.patientsLv);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list is (re)loaded each time the screen comes back, so edits, uploads and new
		// patients made on other screens show up.
		permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
			initDb();
			loadPatients();
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The registration screen selects the patient it created, so a created patient ends the
		// selection.
		if (requestCode == CREATE_NEW_PATIENT && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Can be called from any thread. The query runs on a worker thread while the list is hidden
	 * behind the loading view. A sync reloads twice in a row, so each reload fetches and builds its
	 * adapter under one lock: no fetch refills the list while another reload reads it.
	 */
	protected void loadPatients() {
		runOnUiThread(() -> {
			B.loading.setVisibility(View.VISIBLE);
			B.patientsLv.setVisibility(View.GONE);
			AsyncTask.execute(() -> {
				ListAdapter adapter;
				synchronized (this) {
					fetchPatientsFromDb();
					adapter = getAdapter();
				}
				runOnUiThread(() -> {
					B.patientsLv.setAdapter(adapter);
					B.loading.setVisibility(View.GONE);
					B.patientsLv.setVisibility(View.VISIBLE);
					searchPatient(B.searchUserEt.getText().toString());
				});
			});
		});
	}

	/**
	 * Scrolls to the patient whose name best matches the query: a name containing it, else the
	 * most similar name.
	 */
	private void searchPatient(String query) {
		ListAdapter adapter = B.patientsLv.getAdapter();
		query = query.trim().toLowerCase();
		if (adapter == null || query.isEmpty()) return;
		int best = -1;
		double bestScore = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			String name = getPatientName(i) == null ? "" : getPatientName(i).toLowerCase();
			double score = name.contains(query) ? 2 : EditDistance.similarity(query, name);
			if (score > bestScore) {
				best = i;
				bestScore = score;
			}
		}
		if (best >= 0) B.patientsLv.setSelection(best);
	}

	/**
	 * Patients sort by name; one without a name sorts by its phone number, then by its username.
	 */
	protected int sortByNamePhoneNumberOrUserName(SortablePatientProfileIface p1, SortablePatientProfileIface p2) {
		return sortKey(p1).compareToIgnoreCase(sortKey(p2));
	}

	private static String sortKey(SortablePatientProfileIface p) {
		for (String key : new String[]{p.getName(), p.getPhoneNumber(), p.getUsername()}) {
			if (key != null && !key.trim().isEmpty()) return key.trim();
		}
		return "";
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v != B.patientsLv) {
			super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.setHeaderTitle(getPatientName(position));
		// A patient already on the server has nothing to upload.
		if (!isAvailableOnServer(position)) {
			menu.add(Menu.NONE, UPLOAD, 1, R.string.menu_upload_patient_profile);
		}
		menu.add(Menu.NONE, EDIT, 2, R.string.menu_edit_patient_profile);
		menu.add(Menu.NONE, DELETE, 3, "Delete");
		if (!storageSettings.isLoggedInWithCloudCredentials()) {
			menu.add(Menu.NONE, LOGIN, 4, "Cloud Login");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
			case UPLOAD:
				onUploadPatientProfileClicked(position);
				return true;
			case EDIT:
				onEditPatientContextMenuClicked(position);
				return true;
			case DELETE:
				// The id is read before the background task, while the position still matches.
				int localId = getPatientLocalId(position);
				AsyncTask.execute(() -> {
					synchronized (this) {
						// The list may have been refilled since the menu opened, so the patient is
						// found again by its id.
						fetchPatientsFromDb();
						ListAdapter current = getAdapter();
						int idx = -1;
						for (int i = 0; i < current.getCount() && idx < 0; i++) {
							if (getPatientLocalId(i) == localId) idx = i;
						}
						if (idx < 0 || !deletePatient(idx)) return;
					}
					if (storageSettings.getSelectedPatientLocalId() == localId) {
						storageSettings.setSelectedPatientLocalId(0);
					}
					loadPatients();
				});
				return true;
			case LOGIN:
				goToLogin();
				return true;
		}
		return false;
	}

	private void onSyncWithServerClicked() {
		if (!storageSettings.isLoggedInWithCloudCredentials()) {
			new AlertDialog.Builder(this)
					.setTitle("Cloud Login required")
					.setMessage("In order to sync with the cloud, you need to log in with your cloud" +
					            " credentials first.")
					.setPositiveButton("Login", (dialog, which) -> goToLogin())
					.setNegativeButton("Cancel", null)
					.show();
			return;
		}
		// The button stays disabled until the whole chain finishes, so a second sync cannot start
		// while one is running.
		B.syncWithServerBtn.setEnabled(false);
		B.importProgressBar.setVisibility(View.VISIBLE);
		AsyncTask.execute(() -> uploadUpdatedPatients(() -> doSyncMeasurements(this::loadPatients, () ->
				runOnUiThread(() -> {
					B.importProgressBar.setVisibility(View.GONE);
					B.syncWithServerBtn.setEnabled(true);
					toast(this, "Sync complete");
					loadPatients();
				}))));
	}

	/**
	 * Sends every edited patient profile to the server and saves what it returns. Runs onDone once
	 * every call has finished, whatever its outcome.
	 */
	private void uploadUpdatedPatients(Runnable onDone) {
		List<PatientProfileIface> updatedPatients = getUpdatedPatients();
		if (updatedPatients.isEmpty()) {
			onDone.run();
			return;
		}
		EditPatientProfileApi api = new EditPatientProfileApi(this);
		AtomicInteger numDone = new AtomicInteger(0);
		for (PatientProfileIface patient : updatedPatients) {
			api.callApi(toServerPatientProfile(patient), new ResponseCallback<ServerPatientProfile>(this) {
				@Override
				public void onSuccess(ServerPatientProfile response) {
					onEditPatientReceivedOnServer(response, patient);
					saveServerPatientProfile(response);
				}

				@Override
				public void onDone() {
					if (numDone.incrementAndGet() == updatedPatients.size()) onDone.run();
				}
			});
		}
	}

	private static ServerPatientProfile toServerPatientProfile(PatientProfileIface patient) {
		return new ServerPatientProfile.Builder()
				.setIdentity(patient.getServerId())
				.setDateOfBirth(patient.getDateOfBirth())
				.setEconomicStatus(patient.getEconomicStatus())
				.setMaritalStatus(patient.getMaritalStatus())
				.setEducationLevel(patient.getEducationLevel())
				.setEthnicity(patient.getEthnicity())
				.setLivingAreaType(patient.getLivingAreaType())
				.setIndianState(patient.getIndianState())
				.setUserprofile(new ServerUserProfile.Builder()
						.setUsername(patient.getUsername())
						.setFirstName(patient.getFirstName())
						.setMiddleName(patient.getMiddleName())
						.setLastName(patient.getLastName())
						.setGender(patient.getGender())
						.setEmail(patient.getEmail())
						.setPhoneNumber(patient.getPhoneNumber())
						.createServerUserProfile())
				.createServerPatientProfile();
	}

	/**
	 * Uploads the labels, then the measurements, that the patients with cloud profiles need, runs
	 * uploadDone, then downloads the measurements of those patients and runs runAfterSync.
	 */
	protected void doSyncMeasurements(Runnable uploadDone, Runnable runAfterSync) {
		List<PatientProfileIface> patients = getAllPatientsWithCloudProfiles();
		List<MeasurementDialog> labels = new ArrayList<>();
		List<MeasurementDialog> measurements = new ArrayList<>();
		List<Long> serverIds = new ArrayList<>();
		for (PatientProfileIface patient : patients) {
			labels.addAll(getLabelsToUploadForPatient(patient));
			measurements.addAll(getMeasurementsToUpload(patient));
			if (patient.getServerId() != null) serverIds.add(patient.getServerId());
		}
		uploadAll(labels, true, () -> uploadAll(measurements, false, () -> {
			uploadDone.run();
			if (serverIds.isEmpty()) {
				runAfterSync.run();
				return;
			}
			downloadMeasurementsForPatients(serverIds, runAfterSync);
		}));
	}

	/**
	 * Uploads the labels or the measurements of the given dialogs behind a progress dialog, and
	 * runs onDone off the UI thread once each has reported done.
	 */
	private void uploadAll(List<MeasurementDialog> dialogs, boolean labels, Runnable onDone) {
		if (dialogs.isEmpty()) {
			onDone.run();
			return;
		}
		runOnUiThread(() -> {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setTitle(labels ? R.string.uploading_labels : R.string.uploading);
			pd.setMessage(getString(R.string.please_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setIndeterminate(false);
			pd.setMax(dialogs.size());
			pd.setCancelable(false);
			pd.show();
			AtomicInteger numDone = new AtomicInteger(0);
			Runnable onItemDone = () -> runOnUiThread(() -> {
				pd.setProgress(numDone.incrementAndGet());
				if (numDone.get() != dialogs.size()) return;
				pd.dismiss();
				AsyncTask.execute(onDone);
			});
			AsyncTask.execute(() -> {
				for (MeasurementDialog md : dialogs) {
					if (labels) md.uploadLabel(() -> {
					}, onItemDone);
					else md.uploadMeasurement(() -> {
					}, onItemDone);
				}
			});
		});
	}
}
