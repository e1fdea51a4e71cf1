/*
 * Lists the pulmonary patients stored on the device and syncs their profiles and measurements with
 * the server on behalf of a clinician. fetchPatientsFromDb fills patients with raw rows.
 * getAdapter wraps and sorts them into patientsDataSet, and every method that takes an index reads
 * that sorted list, so getAdapter must run before any of them. doSyncMeasurements first uploads
 * each patient's measurements that have no server id while showing a progress dialog. It then
 * downloads measurements for every patient with a server id and merges them into the measurements
 * table, matching on server id. The intent can restrict the measurement type, and the type
 * defaults to ALL.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.ClinicianViewMeasurementsApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician.PostResponse;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientSelectActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.PatientProfileAdapter;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PatientSelectActivity extends BasePatientSelectActivity {
	private static final String TAG = "PatientSelectActivity";
	/**
	 * Intent key that getMeasurementType reads. A missing value means ALL types.
	 */
	public static final String ARG_MEASUREMENT_TYPE = "MEASUREMENT_TYPE";
	PulmonaryDb db;
	/**
	 * Raw rows in the order the database returns them. Indices from the list UI do not refer to
	 * this list.
	 */
	ArrayList<PatientProfileDbRow> patients = new ArrayList<>();
	/**
	 * Sorted wrapper list behind the adapter. Every idx parameter is a position in this list, and
	 * it is rebuilt on each getAdapter call.
	 */
	ArrayList<PatientProfileDbRowInfo> patientsDataSet;

	@Override
	public void initDb() {
		this.db = PulmonaryDb.getInstance(this);
	}

	@Override
	public void fetchPatientsFromDb() {
		patients.clear();
		patients.addAll(db.patients().getAllRows());
	}

	@Override
	public ListAdapter getAdapter() {
		patientsDataSet = new ArrayList<>(patients.size());
		for (PatientProfileDbRow r : patients) {
			patientsDataSet.add(new PatientProfileDbRowInfo(r));
		}

		// Sorting here is what makes each list position match its index in patientsDataSet.
		Collections.sort(patientsDataSet, PatientSelectActivity.this::sortByNamePhoneNumberOrUserName);
		return new PatientProfileAdapter(patientsDataSet,this);
	}

	@Override
	public int getPatientLocalId(int idx) {
		return patientsDataSet.get(idx).getLocalId();
	}

	@Override
	public String getPatientName(int idx) {
		return patientsDataSet.get(idx).getName();
	}

	@Override
	public boolean isAvailableOnServer(int idx) {
		return patientsDataSet.get(idx).isAvailableOnServer();
	}

	@Override
	protected void onUploadPatientProfileClicked(int idx) {
		Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
		// The row's local id travels under the key patientLocalId, unlike the edit screen below,
		// which uses patientId.
		intent.putExtra("patientLocalId", patientsDataSet.get(idx).getLocalId());
		startActivity(intent);
	}

	@Override
	protected boolean deletePatient(int idx) {
		// Reports success whenever delete returns without throwing.
		db.patients().delete(patientsDataSet.get(idx).getDbRow());
		return true;
	}

	@Override
	protected void onEditPatientContextMenuClicked(int idx) {
		Intent intent = new Intent(this, EditPatientActivity.class);
		intent.putExtra("patientId", patientsDataSet.get(idx).getLocalId());
		startActivity(intent);
	}

	@Override
	protected void goToLogin() {
		Intent intent = new Intent(this, ClinicianLoginActivity.class);
		intent.putExtra("ONLINE_LOGIN_BOOL", true);
		startActivity(intent);
	}

	@Override
	protected void goToNewPatientReg(int requestCode) {
		Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
		// Started for a result so the base class can react to requestCode when registration ends.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected List<PatientProfileIface> getUpdatedPatients() {
		// The JSON LIKE clause narrows rows at query level. The check below then re-reads the
		// parsed metadata.
		List<PatientProfileDbRow> rows = db.patients().getRows(WhereClause.Where(JsonFieldLikeClause.JsonLike("metadata", "is_dirty", true)));
		List<PatientProfileIface> patients = new ArrayList<>();
		for (PatientProfileDbRow row : rows) {
			LocalMetadata metadata = row.getMetadata();
			// Skips rows whose metadata is missing or not dirty, and rows with no server id. Only
			// dirty profiles already known to the server are returned.
			if (metadata == null || !metadata.isDirty() || row.serverId == null) continue;

			PatientProfileIface remotePatient = new PatientProfileDbRowInfo(row);
			patients.add(remotePatient);
		}
		return patients;
	}

	@Override
	protected void saveServerPatientProfile(ServerPatientProfile patient) {
		// Looks up the local counterpart of the server profile. With no match, a new row is built
		// from the server data. With a match, the server data is written onto the existing row.
		PatientProfileDbRow localPatient = db.patients().getMatchingRow(new PatientProfileDbRowInfo(patient));

		if (localPatient == null) {
			PatientProfileDbRow newDbRow = new PatientProfileDbRow(patient);
			db.patients().insert(newDbRow);
		} else {
			localPatient.setServerData(patient);
			db.patients().update(localPatient);
		}
	}

	@Override
	protected List<PatientProfileIface> getAllPatientsWithCloudProfiles() {
		List<PatientProfileIface> patients = new ArrayList<>();
		List<PatientProfileDbRow> allRows = db.patients().getAllRows();
		for (PatientProfileDbRow row : allRows) {
			patients.add(new PatientProfileDbRowInfo(row));
		}
		return patients;
	}

	@Override
	protected void doSyncMeasurements(Runnable uploadDone, Runnable runAfterSync) {
		List<PatientProfileDbRow> patients = db.patients().getAllRows();
		// The order is fixed: upload all patients, run uploadDone, download for the same patient
		// list, then run runAfterSync from the download's onDone.
		doUploadMeasurements(patients, () -> {
			uploadDone.run();
			doDownloadMeasurements(patients, runAfterSync);
		});
	}

	@Override
	protected void downloadMeasurementsForPatients(List<Long> patientServerIds, Runnable runAfterSync) {
		// Merges downloaded measurements the same way doDownloadMeasurements does, but for server
		// ids supplied by the caller.
		PostRequest request = new PostRequest.Builder()
				.setPatientIds(patientServerIds)
				.createPostRequest();
		ResponseCallback<PostResponse> callback = new ResponseCallback<PostResponse>(this) {
			@Override
			public void onSuccess(PostResponse response) {
				for (ServerDiagnosticMeasurement serverMeasurement : response.getResults()) {
					// Matching on server_id means a measurement downloaded again updates its row
					// instead of adding a new one.
					MeasurementDbRow localMeasurement = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverMeasurement.getIdentity())));
					MeasurementType type = MeasurementDbRowInfo.getType(serverMeasurement);
					if (localMeasurement == null) {
						localMeasurement = new MeasurementDbRow(serverMeasurement);
						// A new row gets metadata carrying the server's patient id and the type
						// derived from the server measurement.
						localMeasurement.setMetadata(new com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.Builder()
								.setServerPatientId(serverMeasurement.getMetadata().getPatient())
								.setMeasurementType(type)
								.createLocalMetadata());
					} else {
						localMeasurement.setServerData(serverMeasurement);
						com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata metadata = localMeasurement.getMetadata();
						// An existing row without metadata gets new metadata. In both cases the
						// type is reset from the server measurement.
						if (metadata == null) {
							metadata = new com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.Builder()
									.setServerPatientId(serverMeasurement.getMetadata().getPatient())
									.setMeasurementType(type)
									.createLocalMetadata();
						}
						metadata.setMeasurementType(type);
						localMeasurement.setMetadata(metadata);
					}
					// Both new and updated rows pass through prepareRowForInsert before insert.
					MeasurementDbRowInfo.prepareRowForInsert(localMeasurement);
					db.measurements().insert(localMeasurement);
				}
			}

			@Override
			public void onDone() {
				// runAfterSync is invoked from onDone, not from onSuccess.
				runAfterSync.run();
			}
		};

		new ClinicianViewMeasurementsApi(this).callApi(request, callback);
	}

	@Override
	protected List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient) {
		List<MeasurementDialog> dialogs = new ArrayList<>();

		// Keeps only measurements that report needsSync and can produce a dialog. Unlike
		// getMeasurementsToUpload, this selects by needsSync rather than by a missing server id.
		for (MeasurementDbRow row : ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient)) {
			MeasurementDbRowInfo measurement = new MeasurementDbRowInfo(row);
			if (!measurement.needsSync()) continue;

			MeasurementDialog dialog = measurement.getDialog(this, db, (PatientProfileDbRowInfo) patient);
			if (dialog == null) continue;
			dialogs.add(dialog);
		}
		return dialogs;
	}

	@Override
	protected List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient) {
		List<MeasurementDialog> dialogs = new ArrayList<>();

		for (MeasurementDbRow row : ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), (PatientProfileDbRowInfo) patient)) {
			// Rows that already have a server id are skipped, so only measurements the server has
			// never seen are offered.
			if (row.serverId != null) continue;
			MeasurementDialog dialog = new MeasurementDbRowInfo(row).getDialog(this, db, (PatientProfileDbRowInfo) patient);
			if (dialog == null) continue;
			dialogs.add(dialog);
		}
		return dialogs;
	}

	private void doDownloadMeasurements(List<PatientProfileDbRow> patients, Runnable doneMeasurements) {
		// Collects server ids and leaves out patients without one. For example, three patients of
		// whom one has no server id give a request for two ids.
		List<Long> serverIds = new ArrayList<>(patients.size());
		for (PatientProfileDbRow patient : patients) {
			if (patient.serverId != null) {
				serverIds.add(patient.serverId);
			}
		}

		// With no server ids, the callback runs at once and no API call is made.
		if (serverIds.isEmpty()) {
			doneMeasurements.run();
			return;
		}

		PostRequest request = new PostRequest.Builder()
				.setPatientIds(serverIds)
				.createPostRequest();

		ResponseCallback<PostResponse> callback = new ResponseCallback<PostResponse>(this) {
			@Override
			public void onSuccess(PostResponse response) {
				for (ServerDiagnosticMeasurement serverMeasurement : response.getResults()) {
					// Same merge as in downloadMeasurementsForPatients: look up by server_id,
					// create or update, then fix metadata and type.
					MeasurementDbRow localMeasurement = db.measurements().getRow(WhereClause.Where(EqClause.Eq("server_id", serverMeasurement.getIdentity())));
					MeasurementType type = MeasurementDbRowInfo.getType(serverMeasurement);
					if (localMeasurement == null) {
						localMeasurement = new MeasurementDbRow(serverMeasurement);
						localMeasurement.setMetadata(new com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.Builder()
								.setServerPatientId(serverMeasurement.getMetadata().getPatient())
								.setMeasurementType(type)
								.createLocalMetadata());
					} else {
						localMeasurement.setServerData(serverMeasurement);
						com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata metadata = localMeasurement.getMetadata();
						// An existing row without metadata gets a new metadata object. The type is
						// then refreshed in either case.
						if (metadata == null) {
							metadata = new com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.Builder()
									.setServerPatientId(serverMeasurement.getMetadata().getPatient())
									.setMeasurementType(type)
									.createLocalMetadata();
						}
						metadata.setMeasurementType(type);
						localMeasurement.setMetadata(metadata);
					}
					MeasurementDbRowInfo.prepareRowForInsert(localMeasurement);
					// prepareRowForInsert runs first for both new and updated rows.
					db.measurements().insert(localMeasurement);
				}
			}

			@Override
			public void onDone() {
				// doneMeasurements is invoked from onDone, so the sync chain moves on once the
				// call reports done.
				doneMeasurements.run();
			}
		};

		new ClinicianViewMeasurementsApi(this).callApi(request, callback);
	}

	private void doUploadMeasurements(List<PatientProfileDbRow> patients, Runnable doneUploading) {
		// With no patients, no dialog is shown and the continuation runs straight away.
		if (patients.isEmpty()) {
			doneUploading.run();
			return;
		}
		// The dialog must be built on the UI thread. Its maximum is the patient count, so each
		// finished patient advances it by one.
		runOnUiThread(() -> {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle(R.string.syncing_patients);
			dialog.setMessage(getString(R.string.uploading_measurements_please_wait));
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.setMax(patients.size());
			dialog.setCancelable(false);
			dialog.show();
			AtomicInteger progress = new AtomicInteger(0);

			// The loop starts every patient's upload from a background thread. Each completion is
			// posted to the UI thread, which serialises the progress updates.
			AsyncTask.execute(() -> {
				for (int i = 0; i < patients.size(); i++) {
					syncPatientMeasurements(patients.get(i), () -> runOnUiThread(() -> {
						dialog.setProgress(progress.incrementAndGet());
						// Completions can arrive in any order. With three patients, the third
						// callback lifts progress to 3, which is at least 3, so the dialog closes
						// and doneUploading is sent back to a background thread.
						if (progress.get() >= patients.size()) {
							dialog.dismiss();
							AsyncTask.execute(doneUploading::run);
						}
					}));
				}
			});
		});
	}

	/**
	 * Calls onFinish once every measurement without a server id that has a dialog has reported
	 * through the second uploadMeasurement callback. With none, it calls onFinish immediately.
	 */
	private void syncPatientMeasurements(PatientProfileDbRow patientRow, Runnable onFinish) {
		PatientProfileDbRowInfo patientInfo = new PatientProfileDbRowInfo(patientRow);

		// Only measurements that have a dialog can report, so only those are counted.
		List<MeasurementDialog> needsSync = new ArrayList<>();
		for (MeasurementDbRow measurement : ViewMeasurementsActivity.getMeasurements(db, getMeasurementType(), patientInfo)) {
			if (measurement.serverId != null) continue;
			MeasurementDialog dialog = new MeasurementDbRowInfo(measurement).getDialog(this, db, patientInfo);
			if (dialog != null) needsSync.add(dialog);
		}

		if (needsSync.isEmpty()) {
			onFinish.run();
			return;
		}

		// Counted only on the UI thread. With two dialogs, onFinish runs after the second
		// completion callback, whichever finishes first.
		AtomicInteger synced = new AtomicInteger(0);
		for (MeasurementDialog dialog : needsSync) {
			// The first callback is left empty. Only the second one counts toward completion.
			dialog.uploadMeasurement(
					() -> {
					},
					() -> runOnUiThread(() -> {
						synced.incrementAndGet();
						if (synced.get() == needsSync.size()) {
							onFinish.run();
						}
					}));
		}
	}

	private MeasurementType getMeasurementType() {
		// A missing extra yields null, and null is replaced with ALL, so every caller gets a
		// non-null type.
		MeasurementType type = (MeasurementType) getIntent().getSerializableExtra(ARG_MEASUREMENT_TYPE);
		if (type == null) type = MeasurementType.ALL;
		return type;
	}

	@Override
	protected void onEditPatientReceivedOnServer(ServerPatientProfile response, PatientProfileIface patient) {
		// do nothing
	}

}
