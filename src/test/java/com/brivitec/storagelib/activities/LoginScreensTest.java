/*
 * Robolectric tests of the pulmonary module's login screens, each run after both storage
 * permissions are granted. One test checks that the cloud login screen's data-binding object holds
 * the very views that findViewById returns. The other stores a clinician as a cloud login would,
 * with the hash of the password "secret", while apilib points at a port with no listener, then
 * opens the clinician login list, picks that clinician and confirms without typing a password. It
 * expects the offline check to refuse with an "Invalid password for" toast and to leave no local
 * login recorded.
 */
package com.brivitec.storagelib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityBaseCloudLoginBinding;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.pulmonary.activities.CloudLoginActivity;
import com.brivitec.storagelib.utils.StorageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Granted through the Robolectric shadow of the application before each test, so the
        // screens under test start with both storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void cloudLoginOpensThroughDataBindingWithItsViews() {
        CloudLoginActivity activity = Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
        // B is the binding field declared on BaseCloudLoginActivity, so the cast to the base class
        // is what reaches it.
        ActivityBaseCloudLoginBinding b = ((BaseCloudLoginActivity) activity).B;

        // The binding's root must be the first child of the content frame, which holds only when
        // the screen set its content view from the binding.
        assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), b.getRoot());
        assertSame(activity.findViewById(R.id.usernameOption), b.usernameOption);
        assertSame(activity.findViewById(R.id.usernameEt), b.usernameEt);
        assertSame(activity.findViewById(R.id.passwordEt), b.passwordEt);
        assertSame(activity.findViewById(R.id.loginBtn), b.loginBtn);
        assertSame(activity.findViewById(R.id.progress), b.progress);
    }

    @Test
    public void anEmptyPasswordIsRefusedAgainstTheStoredHashWithItsMessage() throws Exception {
        // Nothing listens on this port, so the login falls back to the offline password check.
        int port;
        // Port 0 takes a free port; the try block closes the socket again, so the port is left
        // with nothing listening and the login request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        app.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit().putString("rootUrl", "http://127.0.0.1:" + port).commit();
        // A token response parsed with the library's GSON, as if the server had answered:
        // clinician identity 7, username "ada", named Ada Lovelace, in one group with identity 1.
        PostResponse cloudLogin = ApiDispatcherUtils.GSON.fromJson("{\"token\":\"t1\",\"clinician_profile\":{\"identity\":7,"
                + "\"userprofile\":{\"username\":\"ada\",\"first_name\":\"Ada\",\"last_name\":\"Lovelace\"}},"
                + "\"my_user_groups\":[{\"identity\":1,\"name\":\"Ward 1\"}]}", PostResponse.class);
        // A cloud login stores the clinician with the hash of its password, off the main thread.
        ClinicianProfileDbRow[] row = new ClinicianProfileDbRow[1];
        // Runs on a plain thread because Room refuses the main thread; the one-element array
        // carries the returned row out of the lambda, and join makes sure the row is stored before
        // the login list is opened.
        Thread store = new Thread(() -> row[0] = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity.storeCloudCredentialsInDb(
                PulmonaryDb.getCliniciansDb(app).clinicians(), cloudLogin,
                new PostRequest.Builder().setUsername("ada").setPassword("secret").build()));
        store.start();
        store.join();

        // The screen loads stored clinicians in the background, so the test waits until the list's
        // adapter holds exactly the one stored row.
        BaseClinicianLoginActivity activity = Robolectric.buildActivity(ClinicianLoginActivity.class).setup().get();
        ListView clinicians = activity.B.cliniciansLv;
        waitFor(() -> clinicians.getAdapter() != null && clinicians.getAdapter().getCount() == 1);
        // Clicking the clinician opens a dialog whose positive button is pressed with its password
        // field untouched, so an empty password is checked against the stored hash of "secret".
        clinicians.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The expected message is built from the stored row's name, so it follows however the name
        // is put together.
        assertEquals("Invalid password for " + new ClinicianProfileDbRowInfo(row[0]).getName(), ShadowToast.getTextOfLatestToast());
        // The refused password must not leave a local login behind.
        assertFalse(new StorageSettings(app).isLoggedInLocally());
    }

    /**
     * Polls up to 200 times, each time sleeping 50 ms and then running the main looper, so about
     * ten seconds; the condition is checked once more after the loop and an AssertionError ends
     * the test if it still fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
