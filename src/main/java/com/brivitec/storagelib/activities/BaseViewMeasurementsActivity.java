/*
 * Abstract Android screen that lists one patient's measurements; subclasses supply data access,
 * patient lookup, list adapters and per-measurement dialogs through the abstract hooks. On start,
 * a storage permission handler gates database setup, patient info loads on a background thread,
 * and setupUi then wires the buttons and calls loadMeasurements. loadMeasurements fetches rows off
 * the UI thread and rebuilds the list adapter with the comparator for the current sort key. Cloud
 * actions first check login and that the patient is on the server, then upload dirty labels before
 * uploading measurements or importing from the server, optionally followed by one-at-a-time file
 * downloads.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.apilib.apis.common.ToastUtils.toast;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityViewMeasurementsBinding;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseViewMeasurementsActivity extends AppCompatActivity {
	public static final String RESULT_NEXT_ACTION           = "nextAction";
	public static final String ARG_MEASUREMENT_TYPE        = "measurementType";
	private static final String TAG                        = BaseViewMeasurementsActivity.class.getSimpleName();
	/**
	 * Item id of the context menu's delete entry, matched again in onContextItemSelected.
	 */
	private static final       int                   DELETE    = 1;
	protected                  ActivityViewMeasurementsBinding B;
	private                    PermissionsHandler    permissionsHandler;
	/**
	 * Starts as date order; the sort menu item toggles it and configureListView maps it to a
	 * comparator.
	 */
	protected                  SortByKey             currentSortKey  = SortByKey.MEASUREMENT_DATE;
	protected                  StorageSettings       storageSettings;

	protected abstract void initMeasurementType();

	protected abstract boolean wasProvidedMeasurementType();

	protected abstract void fetchMeasurementsFromDb();

	protected abstract String getMeasurementDescription(int index);

	protected abstract MeasurementDialog getMeasurementDialog(int index);

	protected abstract void deleteMeasurementAtIndex(int index);

	protected abstract List<MeasurementDialog> getMeasurementsToUpload();

	protected abstract List<MeasurementDialog> getMeasurementsToDownload();

	protected abstract String getPatientName();

	protected abstract ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> comparator);

	protected abstract List<MeasurementDialog> getMeasurementsWithDirtyLabels();

	protected abstract void initPatientInfo();

	protected abstract void initDb();

	protected abstract void goToCloudLogin();

	protected abstract boolean isCurrentPatientAvailableOnServer();

	protected abstract void bulkImportMeasurementsFromServer(Runnable onDone);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		storageSettings = new StorageSettings(this);
		// When the subclass reports no type, onCreate returns before the layout is bound, so B
		// stays null and every later UI callback that touches B assumes this branch was not taken.
		if (!wasProvidedMeasurementType()) return;
		initMeasurementType();
		B = DataBindingUtil.setContentView(this, R.layout.activity_view_measurements);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new handler is built on every start, and onRequestPermissionsResult forwards results
		// to whichever handler is current. In its callback, initDb runs directly, initPatientInfo
		// runs on a background thread, and setupUi is posted back to the UI thread because it
		// touches views.
		permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
			initDb();
			AsyncTask.execute(() ->
			                  {
				                  initPatientInfo();
				                  runOnUiThread(this::setupUi);
			                  });
		});
	}

	private void setupUi() {
		// A null name means initPatientInfo found no patient, so the screen shows a toast and
		// closes instead of showing an empty list.
		if (getPatientName() == null) {
			toast(this, "Patient not found");
			finish();
			return;
		}
		getSupportActionBar().setTitle(getPatientName());
		B.importFromServerBtn.setOnClickListener(view -> onImportFromCloudBtnClicked());
		B.bulkUpload.setOnClickListener(view -> onBulkUploadClicked());
		loadMeasurements();
	}

	private void onBulkUploadClicked() {
		if (!isPatientUploadedAndClinicianLoggedIn()) return;
		// Labels are uploaded first; the measurement upload runs only as their completion
		// continuation.
		bulkUploadLabels(this::bulkUploadMeasurements);
	}

	private void onCreateNewClicked() {
		new AlertDialog.Builder(this)
				.setTitle("Select Analysis Type")
				.setSingleChoiceItems(new String[]{
						               "Local Analysis",
						               "Cloud Analysis"
				               },
						-1,
						(dialog, selectedIndex) -> {
							dialog.dismiss();
							switch (selectedIndex) {
								case 0:
									toast(this, "Coming Soon");
									break;
								case 1:
									toast(this, "Analysis complete");
									finish();
									break;
							}
						})
				.show();

	}

	private void bulkUploadLabels(Runnable onDone) {
		List<MeasurementDialog> labelsToUpload = getMeasurementsWithDirtyLabels();
		// With nothing to upload, the continuation runs at once and no progress dialog is shown.
		if (labelsToUpload.isEmpty()) {
			onDone.run();
			return;
		}
		ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle(R.string.uploading_labels);
		pd.setMessage(getString(R.string.please_wait));
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(false);
		pd.setMax(labelsToUpload.size());
		pd.setCancelable(false);
		pd.show();
		// Each MeasurementDialog is expected to call onLabelDone once when its label finishes.
		// That callback hops to the UI thread, so counting and progress updates happen there. With
		// three labels, the third callback yields progress 3, which dismisses the dialog, reloads
		// the list and runs onDone.
		AsyncTask.execute(() -> {
			AtomicInteger numDone        = new AtomicInteger(0);
			AtomicInteger numTotalTasks  = new AtomicInteger(0);
			Runnable      onMeasurement  = numTotalTasks::incrementAndGet;
			Runnable      onLabelDone    = () -> runOnUiThread(() -> {
				int progress = numDone.incrementAndGet();
				pd.setProgress(numDone.get());
				if (progress < labelsToUpload.size()) return;
				pd.dismiss();
				toast(this, getString(R.string.upload_all_ok));
				loadMeasurements();
				onDone.run();
			});
			for (MeasurementDialog md : labelsToUpload) {
				md.uploadLabel(onMeasurement, onLabelDone);
			}
		});
	}

	private void bulkUploadMeasurements() {
		List<MeasurementDialog> measurementsToUpload = getMeasurementsToUpload();
		if (measurementsToUpload.isEmpty()) {
			toast(this, getString(R.string.upload_not_required));
			loadMeasurements();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle("Select Action")
				.setPositiveButton(R.string.add_measurements_only, (dialog, which) -> {})
				.setNegativeButton(R.string.add_measurements_and_analyze, (dialog, which) -> {})
				.show();
		ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle(R.string.uploading);
		pd.setMessage(getString(R.string.please_wait));
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(false);
		pd.setMax(measurementsToUpload.size());
		pd.setCancelable(false);
		pd.show();
		AsyncTask.execute(() -> {
			AtomicInteger numDone        = new AtomicInteger(0);
			AtomicInteger numTotalTasks  = new AtomicInteger(0);
			Runnable      onMeasurement  = numTotalTasks::incrementAndGet;
			Runnable      onMeasurementDone = () -> runOnUiThread(() -> {
				int progress = numDone.incrementAndGet();
				pd.setProgress(numDone.get());

				// Completion work runs only when the count equals the list size; for example, with
				// two measurements the first callback sets progress to 1 and returns, and the
				// second dismisses the dialog and reloads.
				if (progress != measurementsToUpload.size()) return;
				pd.dismiss();
				toast(this, getString(R.string.upload_all_ok));
				loadMeasurements();
			});

			for (MeasurementDialog md : measurementsToUpload) {
				md.uploadMeasurement(onMeasurement, onMeasurementDone);
			}

		});

	}

	private void onImportFromCloudBtnClicked() {
		if (!isPatientUploadedAndClinicianLoggedIn())
			return;
		new AlertDialog.Builder(this)
				.setTitle("Select Action")

				.setPositiveButton(R.string.download_measurements_only, (dialog, which) -> {
							// The button stays disabled and the spinner visible until the whole
							// chain ends: labels are uploaded, then measurements are imported.
							// Re-enabling is posted with runOnUiThread because the import callback
							// may arrive on another thread.
							B.importFromServerBtn.setEnabled(false);
							B.importProgressBar.setVisibility(View.VISIBLE);
							bulkUploadLabels(() -> bulkImportMeasurementsFromServer(() -> {
								runOnUiThread(() -> {
									B.importProgressBar.setVisibility(View.GONE);
									B.importFromServerBtn.setEnabled(true);
								});
							}));
						}
				)
				.setNegativeButton(R.string.download_measurements_and_files, (dialog, which) -> {
					// The same chain as the other button, with a sequential file download added
					// after the import, before the button is restored.
					B.importFromServerBtn.setEnabled(false);
					B.importProgressBar.setVisibility(View.VISIBLE);
					bulkUploadLabels(() -> {
						bulkImportMeasurementsFromServer(() -> {
							bulkDownloadFilesFromServer(() ->
									                            runOnUiThread(() -> {
										                            B.importProgressBar.setVisibility(View.GONE);
										                            B.importFromServerBtn.setEnabled(true);
									                            })
							);
						});
					});

				})
				.show();

	}

	/**
	 * Orders newest first by comparing meas2 to meas1. Null dates go last: if only meas2 is null
	 * the result is -1, so meas1 comes first; if only meas1 is null the result is 1. Two null
	 * dates compare equal.
	 */
	protected int sortByDate(SortableMeasurementInfoIface meas1, SortableMeasurementInfoIface meas2) {
		if (meas2.getDateRecordedOn() == null || meas1.getDateRecordedOn() == null) {
			if (meas2.getDateRecordedOn() == null) {
				return meas1.getDateRecordedOn() == null ? 0 : -1;
			} else {
				return 1;
			}
		}
		return meas2.getDateRecordedOn().compareTo(meas1.getDateRecordedOn());
	}

	/**
	 * Type names sort in reverse order, so "B" comes before "A" because meas2.compareTo(meas1) is
	 * positive for meas1 "A" and meas2 "B". Null names go last, as in sortByDate. Equal names fall
	 * back to newest-first date order.
	 */
	protected int sortByType(SortableMeasurementInfoIface meas1, SortableMeasurementInfoIface meas2) {
		if (meas2.getTypeName() == null || meas1.getTypeName() == null) {
			if (meas2.getTypeName() == null) {
				return meas1.getTypeName() == null ? 0 : -1;
			} else {
				return 1;
			}
		}

		if (meas2.getTypeName().equals(meas1.getTypeName())) {
			return sortByDate(meas1, meas2);
		}

		return meas2.getTypeName().compareTo(meas1.getTypeName());
	}

	/**
	 * Builds JSON-field clauses for the patient and an optional type filter, then passes the list
	 * to WhereClause.Where. With a server id, a row matches if any of four fields fits: the local
	 * id at creation, or the server id in metadata, server_data or local_data. Without one, only
	 * the local id at creation is checked.
	 */
	protected static <MeasurementDbRow extends BaseTable> List<MeasurementDbRow> getMeasurements(
			BaseDAO<MeasurementDbRow> dao,
			String measurementType,
			Long patientServerId,
			int patientLocalId) {
		ArrayList<Clause> byPatientClauses = new ArrayList<>();

		if (patientServerId != null) {
			byPatientClauses.add(
					ClauseJoiner.Or(JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", patientLocalId),
					   JsonFieldLikeClause.JsonLike("metadata", "server_patient_id", patientServerId),
					   JsonFieldLikeClause.JsonLike("server_data", "patient", patientServerId),
					   JsonFieldLikeClause.JsonLike("local_data", "patient_id", patientServerId))
			);
		} else {
			byPatientClauses.add(JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", patientLocalId));
		}


		// A null or empty type adds no filter, so measurements of every type for the patient are
		// returned.
		if (measurementType != null && !measurementType.isEmpty()) {
			byPatientClauses.add(JsonFieldLikeClause.JsonLike("metadata",
			                              "measurement_type",
			                              measurementType));
		}

		return dao.getRows(WhereClause.Where(byPatientClauses));
	}

	private void bulkDownloadFilesFromServer(Runnable onDone) {
		List<MeasurementDialog> measurementsWithoutFiles = getMeasurementsToDownload();
		if (measurementsWithoutFiles.isEmpty()) {
			onDone.run();
			return;
		}

		// The chain starts on the UI thread. Each download's completion posts the next step there
		// too, so only one file downloads at a time.
		runOnUiThread(() -> downloadSingleFileFromServer(measurementsWithoutFiles, 0, onDone));
	}

	// Downloads the files one after another, starting the next once the previous has finished.
	private void downloadSingleFileFromServer(List<MeasurementDialog> measurementsWithoutFiles, int idx,
	                                          Runnable onDone) {
		// Runs once all items are done: it reloads the list so the new files show, then hands
		// control back to the caller's continuation.
		if (idx >= measurementsWithoutFiles.size()) {
			loadMeasurements();
			onDone.run();
			return;
		}
		MeasurementDialog measurement = measurementsWithoutFiles.get(idx);
		// The path callback is ignored here; only the completion callback matters, advancing idx
		// by one.
		measurement.downloadMeasurementFile(path -> {
		}, () -> runOnUiThread(() -> downloadSingleFileFromServer(measurementsWithoutFiles, idx + 1, onDone)));

	}

	private boolean isClinicalMode() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		return sp.getString(getString(R.string.pref_mode_key), getString(R.string.pref_mode_anonymous))
		         .equals(getString(R.string.pref_mode_clinical));

	}

	/**
	 * Checks run in order, login first, and the first failure shows its own dialog and returns
	 * false. The login dialog's button sends the user to goToCloudLogin.
	 */
	private boolean isPatientUploadedAndClinicianLoggedIn() {
		if (!storageSettings.isLoggedInWithCloudCredentials()) {
			new AlertDialog.Builder(this)
					.setTitle("Cloud Login required")
					.setMessage("In order to import from the cloud, you need to log in with your cloud" +
					            " credentials" +
					            " first.")
					.setPositiveButton("Login", (dialog, which) -> goToCloudLogin())
					.setNegativeButton("Cancel", null)
					.show();
			return false;
		}

		if (!isCurrentPatientAvailableOnServer()) {
			new AlertDialog.Builder(this)
					.setTitle("Patient Profile missing from Cloud")
					.setMessage(R.string.upload_patient_first_msg)
					.setPositiveButton(R.string.ok, null)
					.show();
			return false;
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view_measurements_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (itemId == R.id.action_sort) {
			// Toggles between the two keys. configureListView rebuilds the adapter from the rows
			// already fetched, without querying the database again.
			if (currentSortKey == SortByKey.MEASUREMENT_DATE) {
				currentSortKey = SortByKey.MEASUREMENT_TYPE;
			} else if (currentSortKey == SortByKey.MEASUREMENT_TYPE) {
				currentSortKey = SortByKey.MEASUREMENT_DATE;
			}
			configureListView();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Callers may be on any thread, so view changes are posted to the UI thread. The database
	 * fetch runs in the background, and the list is shown again only after the adapter is rebuilt.
	 */
	protected void loadMeasurements() {
		runOnUiThread(() -> {
			B.loading.setVisibility(View.VISIBLE);
			B.measurementsLv.setVisibility(View.GONE);
			AsyncTask.execute(() -> {
				fetchMeasurementsFromDb();
				runOnUiThread(() -> {
					configureListView();
					B.loading.setVisibility(View.GONE);
					B.measurementsLv.setVisibility(View.VISIBLE);
				});
			});
		});


	}

	private void configureListView() {
		Comparator<SortableMeasurementInfoIface> sortMeasurements;
		if (currentSortKey == SortByKey.MEASUREMENT_DATE) {
			sortMeasurements = this::sortByDate;
		} else if (currentSortKey == SortByKey.MEASUREMENT_TYPE) {
			sortMeasurements = this::sortByType;
		} else {
			// Reached only if a sort key has no comparator mapped above.
			throw new RuntimeException("Unknown sort key.");
		}


		B.measurementsLv.setAdapter(getMeasurementsAdapter(sortMeasurements));

		// The click position is passed to the subclass. A null dialog means that row has no
		// dialog; otherwise the dialog reloads the list when it ends.
		B.measurementsLv.setOnItemClickListener((parent, view, position, id) -> {
			MeasurementDialog dialog = getMeasurementDialog(position);
			if (dialog != null) {
				dialog.show(this::loadMeasurements);
			}
		});
		registerForContextMenu(B.measurementsLv);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the measurement list gets the delete menu; other views fall back to the default
		// handling.
		if (v != B.measurementsLv) {
			super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(getMeasurementDescription(info.position));
		menu.add(Menu.NONE, DELETE, 1, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
			case DELETE:
				// The position is captured before the background task, and deletion runs off the
				// UI thread as a database operation. The list reloads on the UI thread afterwards.
				AsyncTask.execute(() -> {
					deleteMeasurementAtIndex(position);
					runOnUiThread(this::loadMeasurements);
				});
				return true;
		}
		return false;
	}

	protected enum SortByKey {
		MEASUREMENT_DATE, MEASUREMENT_TYPE
	}

	public enum NextAction {
		CONTINUE,
		VIEW_MEASUREMENTS,
		PATIENT_DIAGNOSIS,
		COMPUTER_ANALYSIS,
	}
}
