/*
 * Shows the signed-in user's groups as a single-choice list in which the active group is
 * preselected, and lets the user make another group active or leave one. show() first reloads the
 * groups from the token API. Choosing a row opens an action dialog: "Set as active group" saves
 * the choice and recreates the activity. "Leave Group" asks for confirmation, calls the leave API,
 * and on success closes the list and loads it again. Every path that does not change the active
 * group calls reset(), which moves the radio selection back to the active row.
 */
package com.brivitec.storagelib.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.auth.leave_group.LeaveGroupApi;
import com.brivitec.apilib.apis.auth.leave_group.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyGroupsDialog {
	private Activity activity;
	private List<ServerUserGroup> myGroups;
	private TokenApi tokenApi;
	private ApiSettings apiSettings;
	private AlertDialog groupsDialog;
	/**
	 * This index is set each time showMyGroups() builds the list, and reset() uses it to undo a
	 * tentative selection.
	 */
	private int currentActiveGroupIndex;


	public MyGroupsDialog(Activity activity, List<ServerUserGroup> myGroups) {
		this.activity = activity;
		this.tokenApi = new TokenApi(activity);
		this.apiSettings = new ApiSettings(activity);
		this.myGroups = myGroups;
	}

	private void loadMyGroups() {
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "Loading groups", "Please wait...", true);
		tokenApi.getUserInfo(new ResponseCallback<PostResponse>(activity) {
			@Override
			public void onIOException(IOException e) {
				// If the network fails, the list is still shown from the groups held already,
				// either those given to the constructor or those from the last load.
				activity.runOnUiThread(() -> showMyGroups());
			}

			@Override
			public void onDone() {
				activity.runOnUiThread(() -> progressDialog.dismiss());
			}

			@Override
			public void onSuccess(PostResponse response) {
				myGroups = new ArrayList<>(response.getMyUserGroups().size());
				myGroups.addAll(response.getMyUserGroups());
				activity.runOnUiThread(() -> showMyGroups());
			}
		});
	}

	/**
	 * A single-choice list moves its check as soon as a row is tapped, so this moves it back when
	 * no action is taken.
	 */
	private void reset() {
		groupsDialog.getListView().setItemChecked(currentActiveGroupIndex, true);
	}

	private void showMyGroups() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("My Groups")
				.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
		ArrayAdapter<String> groupNames = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
		// Falls back to row 0 when no group matches the stored active id, for example when
		// myGroups is empty of it.
		currentActiveGroupIndex = 0;
		for (int i = 0; i < myGroups.size(); ++i) {
			if (myGroups.get(i).getIdentity().equals(apiSettings.getActiveUserGroupId())) {
				currentActiveGroupIndex = i;
			}
			groupNames.add(myGroups.get(i).getName());
		}
		builder.setSingleChoiceItems(groupNames, currentActiveGroupIndex, (dialog, which) -> {
			final ServerUserGroup group = myGroups.get(which);
			new AlertDialog
					.Builder(activity)
					.setTitle(myGroups.get(which).getName())
					.setOnCancelListener(actionDialog -> reset())
					.setNegativeButton("Leave Group", (actionDialog, actionButton) -> {
						actionDialog.dismiss();
						new AlertDialog
								.Builder(activity)
								.setTitle("Are you sure?")
								.setMessage("This action cannot be undone. Are you sure you want to leave " +
										group.getName() + "?")
								.setNegativeButton("No", (confirmDialog, confirmButton) -> {
									reset();
									confirmDialog.dismiss();
								})
								.setOnCancelListener(confirmDialog -> reset())
								.setPositiveButton("Leave", (confirmDialog, confirmButton) -> {
									// The confirm dialog is closed and the toast shown only once
									// the server has accepted the leave.
									leaveGroup(group, () -> {
										confirmDialog.dismiss();
										ToastUtils.toast(activity, "You left " + group.getName());
									});


								})
								.show();
					})
					.setPositiveButton("Set as active group", (actionDialog, actionButton) -> {
						actionDialog.dismiss();
						apiSettings.setActiveUserGroup(group.getIdentity(), group.getName());
						ToastUtils.toast(activity, "Active group is now: " + group.getName());
						// Recreating the activity makes screens built on the old active group
						// rebuild with the new one.
						activity.recreate();
					})
					.show();
		});
		groupsDialog = builder.show();
	}

	private void leaveGroup(final ServerUserGroup group, final Runnable callback) {
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "Operation In Progress", "Please wait...", true);
		new LeaveGroupApi(activity)
				.callApi(new com.brivitec.apilib.apis.auth.leave_group.PostRequest(group.getIdentity()),
						new ResponseCallback<com.brivitec.apilib.apis.auth.token.PostResponse>(activity) {
							@Override
							public void onDone() {
								progressDialog.dismiss();
							}

							@Override
							public void onSuccess(com.brivitec.apilib.apis.auth.token.PostResponse response) {
								// The old list is closed and loadMyGroups() opens a new one, so
								// the left group no longer appears.
								activity.runOnUiThread(() -> {
									callback.run();
									groupsDialog.dismiss();
									loadMyGroups();
								});
							}

							@Override
							public void onError(int code, String message) {
								super.onError(code, message);
								// After a failed leave the user is still in the group, so the
								// selection returns to the active row.
								activity.runOnUiThread(() -> reset());
							}

							@Override
							public void onIOException(IOException e) {
								super.onIOException(e);
								activity.runOnUiThread(() -> reset());
							}
						});
	}

	public void show() {
		loadMyGroups();
	}
}
