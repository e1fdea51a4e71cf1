/*
 * Base class for the pulmonary Robolectric tests. Before each test it grants storage permission,
 * starts a StubServer with one clinician in group 1, and stores the server's address as rootUrl in
 * the apilib preferences. After each test it stops the server, closes and clears the database
 * singletons, and deletes the home folder. Its helpers drive the UI step by step: waitFor pumps
 * the main looper until a condition holds, nextDialog waits for a newly shown AlertDialog, click,
 * clickItem and type act on views, and cloudLogin logs the clinician in.
 */
package com.brivitec.storagelib.pulmonary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.pulmonary.activities.CloudLoginActivity;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the server stand-in, points the apilib setting rootUrl at it and grants storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PulmonaryServerTest {
    protected StubServer server;
    protected StubServer.Clinician ada;
    protected Application app;
    protected StorageSettings settings;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsHandler.STORAGE);
        server = new StubServer();
        // The password pw is the one cloudLogin checks to decide whether to expect the group
        // chooser.
        ada = server.addClinician("ada", "pw").set("first_name", "Ada").group(1, "Ward A");
        // commit writes synchronously, so the address is in place before any activity reads it.
        app.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit().putString("rootUrl", server.start(0)).commit();
        settings = new StorageSettings(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The databases are static singletons, and FolderStructure.ROOT stays the first test's
        // folder: each test starts on new files.
        for (String name : new String[]{"INSTANCE", "DEFAULT_INSTANCE"}) {
            // Both fields are cleared by reflection, so the next getInstance builds a new
            // database.
            java.lang.reflect.Field f = PulmonaryDb.class.getDeclaredField(name);
            f.setAccessible(true);
            if (f.get(null) != null) ((PulmonaryDb) f.get(null)).close();
            f.set(null, null);
        }
        // The walk is deleted in reverse order so that files go before the folders holding them.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(
                new java.io.File(FolderStructure.ROOT, FolderStructure.HOME_FOLDER).toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (java.nio.file.NoSuchFileException ignored) {
        }
    }

    /** Runs the main looper until the condition holds (background threads and the server go on meanwhile). */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 40 seconds, and the assertion below fails the test once it passes.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs work posted to the main thread, such as callbacks from background tasks.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A last idle runs the work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog other than {@code previous}. */
    protected static AlertDialog nextDialog(Dialog previous) {
        // The identity comparison skips the dialog that was already latest, and the new dialog
        // must be an AlertDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static AlertDialog nextDialog() {
        // Whatever dialog is latest at call time counts as old, so only a dialog shown after this
        // call is returned.
        return nextDialog(ShadowDialog.getLatestDialog());
    }

    protected static void clickItem(AlertDialog d, int index) {
        ListView lv = d.getListView();
        // performItemClick needs a row view, which is built from the adapter, and both the
        // position and the id are index.
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(AlertDialog d, int which) {
        // Idling after the click runs its handlers and any dialog they open before the caller goes
        // on.
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Cloud login as ada through the pulmonary CloudLoginActivity, choosing the first group. */
    protected CloudLoginActivity cloudLogin(String password) {
        // Taken before the activity starts, so that nextDialog waits for the group chooser this
        // login opens.
        Dialog before = ShadowDialog.getLatestDialog();
        CloudLoginActivity a = Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
        // Picks the username login option before the fields are filled.
        a.findViewById(R.id.usernameOption).performClick();
        type(a, R.id.usernameEt, "ada");
        type(a, R.id.passwordEt, password);
        a.findViewById(R.id.loginBtn).performClick();
        // Only the password pw expects a group chooser, where item 0 selects group 1 and the
        // activity then finishes. Any other password returns without waiting.
        if (password.equals("pw")) {
            clickItem(nextDialog(before), 0);
            waitFor(a::isFinishing);
        }
        return a;
    }
}
