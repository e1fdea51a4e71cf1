/*
 * Lets a clinician view and change which of their own groups a cloud-stored patient belongs to,
 * through a checkbox dialog. show() fetches the clinician's groups, then getPatientGroups()
 * fetches the patient's shared groups and marks the matching checkboxes before showPatientGroups()
 * opens the list. Each tick or untick asks for confirmation and then calls the add or remove API.
 * If the user cancels or the call fails, resetCheck() puts the box back. The fields checkedGroups
 * and numberOfCommonGroups are shared by these callbacks, so the dialog state matches what the
 * server has accepted.
 */
package com.brivitec.storagelib.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;

import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianAddPatientToGroupApi;
import com.brivitec.apilib.apis.auth.add_patient_to_group.ClinicianRemovePatientFromGroupApi;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class EditPatientGroups {
	private static final String TAG = EditPatientGroups.class.getSimpleName();
	Activity activity;
	/**
	 * A null id means the patient exists only locally, and show() stops with a toast before any
	 * network call.
	 */
	private Long patientId;
	/**
	 * The order of this list sets each checkbox's index, so checkedGroups[i] and list row i both
	 * refer to myGroups.get(i).
	 */
	private ArrayList<ServerUserGroup> myGroups;
	private ArrayList<ServerUserGroup> patientGroups;
	private boolean[] checkedGroups;
	private AlertDialog multiChoiceDialog;
	String patientName;
	/**
	 * Counts how many of myGroups currently contain the patient; a removal when this is 1 triggers
	 * the extra last-group warning.
	 */
	int numberOfCommonGroups = 0;

	public EditPatientGroups(Activity activity, Long patientId, String patientName) {
		this.activity = activity;
		this.patientId = patientId;
		this.patientName = patientName;
	}

	public void show() {
		if (patientId == null) {
			ToastUtils.toast(activity, "Feature only available for patient profiles uploaded to the cloud.");
			return;
		}
		// One progress dialog spans both requests; it is passed into getPatientGroups() and closed
		// there in onDone, or here on failure of the first call.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "Loading groups", "Please wait...", true);
		final TokenApi tokenApi = new TokenApi(activity);
		tokenApi.getUserInfo(new ResponseCallback<PostResponse>(activity) {
			@Override
			public void onIOException(IOException e) {
				super.onIOException(e);
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(PostResponse response) {
				myGroups = new ArrayList<>(response.getMyUserGroups().size());
				myGroups.addAll(response.getMyUserGroups());
				// The second request runs only after myGroups is filled, because the matching loop
				// indexes into it.
				getPatientGroups(progressDialog);
			}

			@Override
			public void onError(int code, String message) {
				super.onError(code, message);
				progressDialog.dismiss();

			}
		});
	}

	private void getPatientGroups(final ProgressDialog progressDialog) {
		ViewPatientsAsClinicianApi viewPatientsAsClinicianApi = new ViewPatientsAsClinicianApi(activity);
		viewPatientsAsClinicianApi.viewPatients(
				new PostRequest.Builder()
						.setIds(Collections.singletonList(patientId))
						.createPostRequest(),
				new ResponseCallback<com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse>(activity) {
					@Override
					public void onDone() {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse response) {
						// A missing or zero count means the clinician can no longer see this
						// patient, so no dialog is shown.
						if (response.getCount() == null || response.getCount() <= 0) {
							activity.runOnUiThread(() -> ToastUtils.toast(activity, "Patient (" + patientName + ") no longer accessible on the cloud."));
							return;
						}
						// Only one id was requested, so only the first result is read.
						ServerPatientProfileWithCommonUserGroups patient = response.getResults().iterator().next();
						patientGroups = new ArrayList<>();
						patientGroups.addAll(patient.getCommonUserGroups());

						// Example: with myGroups [A, B, C] and patient groups [C, A], the loop
						// gives checkedGroups [true, false, true] and numberOfCommonGroups 2.
						// Identities are compared with equals, and the break stops a duplicate
						// from counting twice.
						checkedGroups = new boolean[myGroups.size()];
						numberOfCommonGroups = 0;
						for (int i = 0; i < myGroups.size(); ++i) {
							ServerUserGroup myGroup = myGroups.get(i);
							for (ServerUserGroup patientGroup : patientGroups) {
								if (myGroup.getIdentity().equals(patientGroup.getIdentity())) {
									checkedGroups[i] = true;
									++numberOfCommonGroups;
									break;
								}
							}
						}
						// The dialog is built through runOnUiThread because this callback posts UI
						// work that way elsewhere too.
						activity.runOnUiThread(() -> showPatientGroups());
					}
				});
	}

	private void showPatientGroups() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Group Membership for " + patientName);
		builder.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
		ArrayList<String> groupNames = new ArrayList<>(myGroups.size());
		ApiSettings apiSettings = new ApiSettings(activity);
		for (ServerUserGroup myGroup : myGroups) {
			// The group stored as active in ApiSettings gets a bullet prefix so it stands out in
			// the list.
			if (myGroup.getIdentity().equals(apiSettings.getActiveUserGroupId()))
				groupNames.add(" \u2022 " + myGroup.getName());
			else
				groupNames.add(myGroup.getName());
		}
		// The list toggles the box before this listener runs. The add and remove flows then either
		// keep that state or undo it through resetCheck().
		builder.setMultiChoiceItems(groupNames.toArray(new String[groupNames.size()]), checkedGroups, (dialogInterface, i, isChecked) -> {
			ServerUserGroup group = myGroups.get(i);
			if (isChecked) {
				addPatientToGroup(group, i);
			} else {
				removePatientFromGroup(group, i);
			}
		});
		// The shown dialog is kept so resetCheck() can reach its ListView and the add flow's
		// Cancel can close it.
		multiChoiceDialog = builder.show();
	}

	/**
	 * Changes the list view's check state and the matching entry in checkedGroups.
	 * numberOfCommonGroups is left as it is.
	 */
	final void resetCheck(int index, boolean isChecked) {
		checkedGroups[index] = isChecked;
		multiChoiceDialog.getListView().setItemChecked(index, isChecked);
	}

	/**
	 * Non-cancelable, so the box can only be settled through the two buttons, both of which either
	 * remove or re-check.
	 */
	private void removePatientFromGroup(final ServerUserGroup group, final int groupIndex) {
		new AlertDialog.Builder(activity)
				.setTitle("Are you sure?")
				.setMessage("You are about to remove " + patientName +
						" from " + group.getName() + ". Once this is done, you will no longer be able to access this " +
						"patient's data from the cloud through this group. Do you want to continue?")
				.setPositiveButton("Yes - Remove", (dialogInterface, i) -> {
					// Removing the patient from the last shared group needs a second confirmation,
					// because that group is the clinician's only route to this patient.
					if (numberOfCommonGroups == 1) {
						new AlertDialog.Builder(activity)
								.setTitle(R.string.last_common_group)
								.setMessage(R.string.last_common_group_msg)
								.setPositiveButton(R.string.yes_remove, (dialog, which) -> doRemovePatient(group, groupIndex))
								.setNegativeButton(R.string.cancel, (dialog, which) -> {
									// Cancel here re-ticks the box and also dismisses the first
									// confirmation dialog.
									resetCheck(groupIndex, true);
									dialogInterface.dismiss();
								}).setCancelable(false).show();
						return;
					}
					doRemovePatient(group, groupIndex);
				})
				.setNegativeButton("Cancel", (dialogInterface, i) -> {
					resetCheck(groupIndex, true);
					dialogInterface.dismiss();
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * The count and the checkbox change only after the server answers: success lowers the count,
	 * and an error or IOException re-ticks the box.
	 */
	private void doRemovePatient(final ServerUserGroup group, int groupIndex) {
		final ProgressDialog progress = ProgressDialog.show(activity, "Operation in progress", "Please wait...", true);
		new ClinicianRemovePatientFromGroupApi(activity)
				.callApi(new com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest.Builder()
								.setPatientId(patientId)
								.setUsergroupId(group.getIdentity())
								.createPostRequest(),
						new ResponseCallback<ServerPatientProfileWithCommonUserGroups>(activity) {
							@Override
							public void onDone() {
								progress.dismiss();
							}

							@Override
							public void onSuccess(ServerPatientProfileWithCommonUserGroups response) {
								// The box is already unticked from the user's click, so only the
								// count needs updating.
								--numberOfCommonGroups;
								ToastUtils.toast(activity, "Successfully removed " + patientName + " from " + group.getName());
							}

							@Override
							public void onError(int code, String message) {
								super.onError(code, message);
								resetCheck(groupIndex, true);
							}

							@Override
							public void onIOException(IOException e) {
								super.onIOException(e);
								resetCheck(groupIndex, true);
							}
						});
	}

	/**
	 * Adding mirrors removal: the box stays ticked on success, and it is unticked again on Cancel,
	 * error or IOException.
	 */
	private void addPatientToGroup(final ServerUserGroup group, final int groupIndex) {
		new AlertDialog.Builder(activity)
				.setTitle("Add " + patientName + " To " + group.getName())
				.setMessage("You are about to add " + patientName + " to " + group.getName() + ". " +
						"Doing so will grant you and all other registered clinicians in this group " +
						"access to this patient's folder. Do you want to continue?")
				.setPositiveButton("Yes - Add Patient", (dialog, which) -> {
					final ProgressDialog progress = ProgressDialog.show(activity, "Operation in progress", "Please wait...", true);
					new ClinicianAddPatientToGroupApi(activity)
							.callApi(new com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest.Builder()
											.setPatientId(patientId)
											.setUsergroupId(group.getIdentity())
											.createPostRequest(),
									new ResponseCallback<ServerPatientProfileWithCommonUserGroups>(activity) {

										@Override
										public void onDone() {
											progress.dismiss();
										}

										@Override
										public void onError(int code, String message) {
											super.onError(code, message);
											resetCheck(groupIndex, false);
										}

										@Override
										public void onIOException(IOException e) {
											super.onIOException(e);
											resetCheck(groupIndex, false);
										}

										@Override
										public void onSuccess(ServerPatientProfileWithCommonUserGroups response) {
											// This keeps the count in step, so a later removal
											// from this group is no longer treated as removal from
											// the last one.
											++numberOfCommonGroups;
											ToastUtils.toast(activity, "Successfully added a patient to the group: " + group.getName());
										}
									});
				})
				.setNegativeButton("Cancel", (dialogInterface, i) -> {
					resetCheck(groupIndex, false);
					// Cancel here closes the whole membership dialog as well as this confirmation.
					multiChoiceDialog.dismiss();
					dialogInterface.dismiss();

				})
				.setCancelable(false)
				.show();
	}

}
