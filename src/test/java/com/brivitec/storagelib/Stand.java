package com.brivitec.storagelib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.persistence.room.RoomDatabase;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import server.StubServer;

/**
 * Shared set-up of the module tests: the server stand-in with one clinician, the app pointed at it
 * through the apilib setting rootUrl, and a log-in through a module's cloud login screen.
 */
public final class Stand {
    public static final String USER = "nurse";
    public static final String PASSWORD = "s3cret-pass";
    public static final long GROUP = 7;

    private Stand() {
    }

    /** Starts the stand-in on a free port, points apilib at it and grants the storage permission. */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.addClinician(USER, PASSWORD).set("first_name", "Ada").set("last_name", "Nurse").group(GROUP, "Ward");
        String url = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit().putString("rootUrl", url).commit();
        shadowOf(app).grantPermissions(PermissionsHandler.STORAGE);
        readDatabasesOnTestThread();
        return server;
    }

    /** Stops the stand-in and gives Room back its main-thread check. */
    public static void end(StubServer server) {
        server.stop();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Lets the test read the databases from its own thread, the UI thread of Robolectric, as the
     * app's background threads do. {@link #end} or {@code setDelegate(null)} undoes it.
     */
    public static void readDatabasesOnTestThread() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return false;
            }
        });
    }

    /** Runs a database call off the main thread, as the app's own threads do (Room refuses the main thread). */
    public static <T> T bg(java.util.concurrent.Callable<T> call) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void bg(Runnable call) {
        bg(() -> { call.run(); return null; });
    }

    /**
     * Empties a module's clinicians database and its data database of the group, which outlive a
     * test (static instances on files under the same folder).
     */
    public static void emptyDatabases(Function<Context, ? extends RoomDatabase> clinicians,
                                      Function<Context, ? extends RoomDatabase> data) {
        Application app = RuntimeEnvironment.getApplication();
        clinicians.apply(app).clearAllTables();
        StorageSettings settings = new StorageSettings(app);
        settings.setLoggedInClinicianLocalId(1);
        settings.getApiSettings().setActiveUserGroup(GROUP, "Ward");
        data.apply(app).clearAllTables();
        settings.logout();
    }

    /** Runs the main looper until the condition holds; worker threads and the stand-in go on meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last dialog: " + (ShadowDialog.getLatestDialog() == null ? null : titleOf(ShadowDialog.getLatestDialog()))
                    + ", last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // Advances the paused clock too, so delayed posts (the cardio result lookup) come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for a dialog other than the one given to show, and returns it. */
    public static Dialog nextDialog(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with this title to show, and returns it. */
    public static AlertDialog dialogTitled(String title) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && title.equals(titleOf(d));
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String titleOf(Dialog d) {
        TextView tv = d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return tv == null ? null : tv.getText().toString();
    }

    public static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void yes(String title) {
        click(dialogTitled(title), DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the list item of the dialog with this title. */
    public static void pick(String title, int position) {
        AlertDialog d = dialogTitled(title);
        d.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first EditText in a view tree. */
    public static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Logs in through a module's cloud login screen and picks the clinician's group. */
    public static void logIn(Class<? extends Activity> cloudLogin) {
        Activity a = open(cloudLogin, null);
        type(a, R.id.usernameEt, USER);
        type(a, R.id.passwordEt, PASSWORD);
        a.findViewById(R.id.loginBtn).performClick();
        pick("Select Current Active Group", 0);
        waitFor(a::isFinishing);
    }
}
