/*
 * Tests the pulmonary clinician flows through their activities against the server set up by
 * PulmonaryServerTest: cloud login, offline login from a stored password hash, registration
 * requests, profile edits, a username clash with a patient, logout, and the login error toasts.
 * Database reads are wrapped in bg. UI steps poll with waitFor, because saves and server calls
 * complete asynchronously. The lockout case points the API root URL at a second HTTPS server that
 * answers every request with 429.
 */
package com.brivitec.storagelib.pulmonary;

import static com.brivitec.storagelib.Stand.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.pulmonary.activities.EditClinicianActivity;
import com.brivitec.storagelib.pulmonary.activities.NewClinicianRegistrationActivityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** Clinician jobs: cloud login, offline login, registration request, edit profile, logout. */
public class PulmonaryClinicianTest extends PulmonaryServerTest {

    /**
     * Reads every clinician row through bg; each call reads afresh, so the polling lambdas below
     * see rows saved later.
     */
    private List<ClinicianProfileDbRow> clinicians() {
        return bg(() -> PulmonaryDb.getCliniciansDb(app).clinicians().getAllRows());
    }

    @Test
    public void cloudLoginStoresTheClinicianWithAnOfflineHashAndLogsIn() {
        cloudLogin("pw");
        // get(0) is the clinician row the login stored; its local id must become the logged-in id,
        // with active group 1.
        ClinicianProfileDbRowInfo c = new ClinicianProfileDbRowInfo(clinicians().get(0));
        assertEquals(c.getLocalId(), settings.getLoggedInClinicianLocalId());
        assertTrue(settings.isLoggedInWithCloudCredentials());
        assertEquals(1L, (long) settings.getApiSettings().getActiveUserGroupId());
        // A "$2" prefix is the bcrypt hash format, so the offline password is kept as a hash
        // rather than as the typed "pw".
        assertTrue(c.getHashedOfflinePassword().startsWith("$2"));
    }

    @Test
    public void localLoginChecksTheStoredHashWhenTheServerCannotBeReached() {
        cloudLogin("pw");
        settings.logout();
        // With the server stopped, the login below can only succeed against the stored hash.
        server.stop();
        ClinicianLoginActivity a = Robolectric.buildActivity(ClinicianLoginActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.cliniciansLv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Capturing the current dialog lets nextDialog wait for a newer one, the password prompt.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AlertDialog pw = nextDialog(before);
        findEditText(pw).setText("pw");
        click(pw, DialogInterface.BUTTON_POSITIVE);
        // Picks the first item of the dialog that follows the password prompt.
        clickItem(nextDialog(pw), 0);
        // The activity finishing marks the end of login; only then are the settings checked.
        waitFor(a::isFinishing);
        assertEquals(clinicians().get(0).localId, settings.getLoggedInClinicianLocalId());
        // An offline login leaves the cloud-credentials flag false.
        assertFalse(settings.isLoggedInWithCloudCredentials());
    }

    private static EditText findEditText(AlertDialog d) {
        return findEditText(d.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null if the
     * tree has none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void registrationRequestIsSavedAndSentToTheServer() {
        NewClinicianRegistrationActivityActivity a = Robolectric.buildActivity(NewClinicianRegistrationActivityActivity.class).setup().get();
        type(a, R.id.firstNameEt, "Bea");
        type(a, R.id.usernameEt, "bea");
        type(a, R.id.genderATv, "Female");
        a.findViewById(R.id.submitBtn).performClick();
        // Submit opens a confirmation dialog, and its positive button goes ahead with the request.
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !server.received("/auth/registration_request/clinician/").isEmpty());
        // The server must have received the typed username inside the request's userprofile
        // object.
        assertEquals("bea", server.received("/auth/registration_request/clinician/").get(0)
                .getAsJsonObject("userprofile").get("username").getAsString());
        // Polls until the single saved row's metadata contains request_id.
        waitFor(() -> clinicians().size() == 1 && clinicians().get(0).metadata.contains("request_id"));
    }

    @Test
    public void editedProfileIsSavedAndSentToTheServer() {
        cloudLogin("pw");
        EditClinicianActivity a = Robolectric.buildActivity(EditClinicianActivity.class).setup().get();
        EditText first = a.findViewById(R.id.firstNameEt);
        // Waits for the form to show the loaded first name "Ada" before editing it.
        waitFor(() -> first.getText().toString().equals("Ada"));
        first.setText("Adah");
        type(a, R.id.genderATv, "Female");
        a.findViewById(R.id.submitBtn).performClick();
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !server.received("/auth/edit_profile/clinician/").isEmpty());
        // Both the upload and the local save are awaited; the save is seen through the name read
        // back from the row.
        waitFor(() -> new ClinicianProfileDbRowInfo(clinicians().get(0)).getName().contains("Adah"));
    }

    @Test
    public void editedProfileCannotTakeTheUserNameOfAPatientOfTheGroup() {
        cloudLogin("pw");
        // Puts a patient with username pia into the group database that getInstance returns after
        // the cloud login.
        bg(() -> PulmonaryDb.getInstance(app).patients().insert(new PatientProfileDbRow(7L, null,
                "{\"userprofile\":{\"username\":\"pia\",\"first_name\":\"Pia\"}}", "{}")));
        EditClinicianActivity a = Robolectric.buildActivity(EditClinicianActivity.class).setup().get();
        EditText first = a.findViewById(R.id.firstNameEt);
        waitFor(() -> first.getText().toString().equals("Ada"));
        EditText username = a.findViewById(R.id.usernameEt);
        username.setText("pia");
        a.findViewById(R.id.submitBtn).performClick();
        // The clash shows up as an error on the username field that starts with the patient's
        // first name.
        waitFor(() -> username.getError() != null);
        assertTrue(username.getError().toString().startsWith("Patient: Pia"));
    }

    @Test
    public void logoutForgetsClinicianPatientAndToken() {
        cloudLogin("pw");
        // A selected patient is set first, so the check below shows that logout resets it to 0.
        settings.setSelectedPatientLocalId(3);
        settings.logout();
        assertEquals(0, settings.getLoggedInClinicianLocalId());
        assertEquals(0, settings.getSelectedPatientLocalId());
        assertFalse(settings.isLoggedInWithCloudCredentials());
    }

    // ---- rule: the login error messages
    @Test
    public void cloudLoginNamesWrongCredentialsAndLockOut() throws Exception {
        cloudLogin("wrong");
        // A wrong password shows "Invalid Credentials" and leaves the logged-in clinician id at 0.
        waitFor(() -> "Invalid Credentials".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, settings.getLoggedInClinicianLocalId());

        // The stand-in never locks out, so a bare HTTPS answer of 429 stands for the server here.
        com.sun.net.httpserver.HttpsServer s = com.sun.net.httpserver.HttpsServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        // Loads the same PKCS12 keystore as the stub server, so this server presents the same
        // certificate.
        ks.load(new java.io.FileInputStream(StubServer.KEYSTORE), StubServer.KEYSTORE_PASSWORD.toCharArray());
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, StubServer.KEYSTORE_PASSWORD.toCharArray());
        javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
        // Every path answers 429, and a length of -1 sends no response body.
        s.createContext("/", ex -> { ex.sendResponseHeaders(429, -1); ex.close(); });
        s.start();
        try {
            // Points the API root URL preference at this server; commit writes synchronously, so
            // the value is stored before cloudLogin runs.
            app.getSharedPreferences("apilib", 0).edit().putString("rootUrl", "https://127.0.0.1:" + s.getAddress().getPort()).commit();
            cloudLogin("pw-again");
            // A 429 answer must produce the 15-minute lockout toast.
            waitFor(() -> "Locked out for 15 minutes - too many failed attempts".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // stop(0) shuts the server down without a delay, and runs even if the wait above
            // failed.
            s.stop(0);
        }
    }
}
