package com.brivitec.storagelib.pulmonary;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivitec.storagelib.dialogs.EditPatientGroups;
import com.brivitec.storagelib.dialogs.MyGroupsDialog;
import com.brivitec.storagelib.pulmonary.activities.CloudLoginActivity;

import org.junit.Test;

/** My groups (set active, leave) and edit patient groups (add). */
public class PulmonaryGroupsTest extends PulmonaryServerTest {

    @Test
    public void myGroupsSetsTheActiveGroupAndLeavesOne() {
        CloudLoginActivity a = cloudLogin("pw");
        new MyGroupsDialog(a, null).show();
        AlertDialog groups = nextDialog();
        clickItem(groups, 0);
        click(nextDialog(groups), DialogInterface.BUTTON_POSITIVE);  // set as active group
        assertEquals(1L, (long) settings.getApiSettings().getActiveUserGroupId());

        new MyGroupsDialog(a, null).show();
        AlertDialog again = nextDialog();
        clickItem(again, 0);
        AlertDialog group = nextDialog(again);
        click(group, DialogInterface.BUTTON_NEGATIVE);                // leave group
        click(nextDialog(group), DialogInterface.BUTTON_POSITIVE);     // leave
        waitFor(() -> !server.received("/auth/leave_group/").isEmpty());
        assertEquals(1L, server.received("/auth/leave_group/").get(0).get("usergroup_id").getAsLong());
    }

    @Test
    public void editPatientGroupsAddsThePatientToAGroup() {
        ada.group(2, "Ward B");
        CloudLoginActivity a = cloudLogin("pw");
        // the stand-in registers the patient in the active group
        new com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi(a).registerPatient(
                new com.brivitec.apilib.apis.auth.register.patient.PostRequest.Builder().setUsergroupId(1L).build(),
                new com.brivitec.apilib.apis.common.ResponseCallback<com.brivitec.apilib.apis.auth.token.ServerPatientProfile>(a) {
                    @Override
                    public void onSuccess(com.brivitec.apilib.apis.auth.token.ServerPatientProfile p) { }
                });
        waitFor(() -> server.patients().size() == 1);
        long id = server.patients().get(0).get("identity").getAsLong();
        new EditPatientGroups(a, id, "Pia").show();
        AlertDialog membership = nextDialog();
        assertEquals(2, membership.getListView().getAdapter().getCount());
        clickItem(membership, 1);                                       // Ward B, not yet a member
        click(nextDialog(membership), DialogInterface.BUTTON_POSITIVE); // yes - add patient
        waitFor(() -> !server.received("/auth/add_patient_to_group/").isEmpty());
        assertEquals(2L, server.received("/auth/add_patient_to_group/").get(0).get("usergroup_id").getAsLong());
    }
}
