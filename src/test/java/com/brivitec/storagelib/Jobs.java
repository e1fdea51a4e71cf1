package com.brivitec.storagelib;

import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/**
 * The jobs every storage module shares, run through a module's own screens. Each module test
 * calls these with its classes and checks its own database.
 */
public final class Jobs {
    private Jobs() {
    }

    public static StorageSettings settings() {
        return new StorageSettings(RuntimeEnvironment.getApplication());
    }

    /** Offline login: the stand-in is down, so the typed password is checked against the stored hash. */
    public static void offlineLogin(StubServer server, Class<? extends Activity> cloudLogin, Class<? extends Activity> clinicianLogin) {
        logIn(cloudLogin);
        server.stop();
        settings().logout();
        Activity a = open(clinicianLogin, null);
        ListView list = a.findViewById(R.id.cliniciansLv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(titleOf(ShadowDialog.getLatestDialog())).startsWith("Verify Password"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(d.getWindow().getDecorView()).setText(PASSWORD);
        click(d, DialogInterface.BUTTON_POSITIVE);
        pick("Select Current Active Group", 0);
        waitFor(a::isFinishing);
        assertEquals("", settings().getApiSettings().getActiveToken());
        assertNotEquals(0, settings().getLoggedInClinicianLocalId());
    }

    /** Clinician registration: the request reaches the stand-in. */
    public static void registerClinician(StubServer server, Class<? extends Activity> registration) {
        Activity a = open(registration, null);
        type(a, R.id.firstNameEt, "Grace");
        type(a, R.id.usernameEt, "grace");
        type(a, R.id.genderATv, "Female");
        a.findViewById(R.id.submitBtn).performClick();
        yes("Upload Profile To Cloud");
        dialogTitled("Registration Request Sent");
        assertEquals("grace", server.received("/auth/registration_request/clinician/").get(0)
                .getAsJsonObject("userprofile").get("username").getAsString());
    }

    /** Edit clinician: the logged-in clinician's changed name is uploaded. */
    public static void editClinician(StubServer server, Class<? extends Activity> cloudLogin, Class<? extends Activity> edit) {
        logIn(cloudLogin);
        Activity a = open(edit, null);
        waitFor(() -> "Ada".equals(text(a, R.id.firstNameEt)));
        type(a, R.id.firstNameEt, "Adele");
        type(a, R.id.genderATv, "Female");
        a.findViewById(R.id.submitBtn).performClick();
        yes("Upload Profile To Cloud?");
        dialogTitled("Cloud Backup Successful");
        assertTrue(server.received("/auth/edit_profile/clinician/").toString().contains("Adele"));
    }

    /** New patient: saved on the device, selected, and registered on the stand-in. Returns its local id. */
    public static int newPatient(StubServer server, Class<? extends Activity> registration) {
        Activity a = open(registration, null);
        type(a, R.id.usernameEt, "pat1");
        type(a, R.id.firstNameEt, "Paula");
        type(a, R.id.genderATv, "Female");
        a.findViewById(R.id.registerBtn).performClick();
        yes("Upload Profile To Cloud");
        yes("Patient Successfully Registered");
        waitFor(a::isFinishing);
        assertEquals(1, server.patients().size());
        int localId = settings().getSelectedPatientLocalId();
        assertNotEquals(0, localId);
        return localId;
    }

    /** Edit patient: the changed name is saved and uploaded. */
    public static void editPatient(StubServer server, Class<? extends Activity> edit, int localId) {
        Activity a = open(edit, new Intent().putExtra("patientId", localId));
        waitFor(() -> "Paula".equals(text(a, R.id.firstNameEt)));
        type(a, R.id.firstNameEt, "Paulina");
        type(a, R.id.genderATv, "Female");
        type(a, R.id.dobEt, "1990-02-03");
        type(a, R.id.econATv, "Orange");
        type(a, R.id.educationATv, "None");
        type(a, R.id.livingAreaTypeATv, "Urban area, city");
        type(a, R.id.stateATv, "Andhra Pradesh");
        a.findViewById(R.id.registerBtn).performClick();
        yes("Upload Profile To Cloud?");
        dialogTitled("Cloud Backup Successful");
        assertTrue(server.patients().toString().contains("Paulina"));
    }

    /** Patient select and sync: the sync finishes, and picking the row selects that patient. */
    public static void selectAndSync(Class<? extends Activity> select, int localId) {
        settings().setSelectedPatientLocalId(0);
        Activity a = open(select, null);
        ListView list = a.findViewById(R.id.patientsLv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        a.findViewById(R.id.syncWithServerBtn).performClick();
        waitFor(() -> "Sync complete".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(localId, settings().getSelectedPatientLocalId());
        assertTrue(a.isFinishing());
    }

    /** View measurements: imports the patient's measurements (and with files, their files) from the stand-in. */
    public static ListView importMeasurements(Class<? extends Activity> view, java.io.Serializable type, int expected, boolean withFiles) {
        Activity a = open(view, new Intent().putExtra("measurementType", type));
        ListView list = a.findViewById(R.id.measurementsLv);
        waitFor(() -> list.getAdapter() != null);
        a.findViewById(R.id.importFromServerBtn).performClick();
        AlertDialog d = dialogTitled("Select Action");
        click(d, withFiles ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected
                && a.findViewById(R.id.importFromServerBtn).isEnabled());
        return list;
    }

    /** Uploads one measurement through its dialog's upload call and waits until it is done. */
    public static boolean upload(MeasurementDialog dialog) {
        AtomicBoolean ok = new AtomicBoolean(false);
        AtomicBoolean done = new AtomicBoolean(false);
        dialog.uploadMeasurement(() -> ok.set(true), () -> done.set(true));
        waitFor(done::get);
        return ok.get();
    }

    /** Downloads a measurement's file through its dialog and returns where it was saved. */
    public static String download(MeasurementDialog dialog) {
        java.util.concurrent.atomic.AtomicReference<String> path = new java.util.concurrent.atomic.AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean(false);
        dialog.downloadMeasurementFile(path::set, () -> done.set(true));
        waitFor(done::get);
        return path.get();
    }

    /** Logs in, registers a patient (selected) and returns a plain activity to host dialogs. */
    public static Activity patientWithLogin(StubServer server, Class<? extends Activity> cloudLogin, Class<? extends Activity> registration) {
        logIn(cloudLogin);
        newPatient(server, registration);
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts a row in a module's database as a recording app would: local data and metadata as JSON. */
    public static <R extends BaseTable> R insert(BaseDAO<R> dao, R row, String localData, String metadata) {
        row.localData = localData;
        row.metadata = metadata;
        row.serverData = "";
        return dao.getRowWithLocalId((int) dao.insert(row));
    }

    /** Local data of one measurement kind: {kind: {measurement: {metadata, part: values}}}. */
    public static String local(String kind, String part, String values) {
        return "{\"" + kind + "\":{\"measurement\":{\"metadata\":{\"recorded_on\":\"2024-05-01T10:00:00+0000\"},\""
                + part + "\":" + values + "}}}";
    }

    /** Metadata of a row of the selected patient; extra is more JSON members, or "". */
    public static String meta(String type, String extra) {
        return "{\"local_patient_id_at_creation\":" + settings().getSelectedPatientLocalId()
                + ",\"measurement_type\":\"" + type + "\"" + extra + "}";
    }

    /** A temporary file with this content. */
    public static String file(String suffix, String content) {
        try {
            java.io.File f = java.io.File.createTempFile("measurement", suffix);
            java.nio.file.Files.write(f.toPath(), content.getBytes());
            return f.getPath();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
