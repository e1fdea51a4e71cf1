/*
 * Launches the app's launcher screen and shows what a user would see, but only when the test
 * system property is StartApp. It starts a stub server by reflection and stores its URL under
 * rootUrl in the apilib preferences before any activity exists. It then resolves the launcher
 * activity from the package's launch intent, prints every visible non-empty text and draws the
 * window into a PNG. The finally block stops the server whichever step fails. NATIVE graphics mode
 * makes Robolectric draw real pixels, so the screenshot is not blank.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, run by the README command {@code mvn -q test -Dtest=StartApp}: brings up
 * the server stand-in, stores its URL as the apilib setting rootUrl, launches the manifest's
 * launcher activity, prints the texts of the visible views and writes target/start-app.png.
 * Skipped in the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Assume skips the test rather than failing it, so a normal run reports it as ignored.
        Assume.assumeTrue("StartApp".equals(System.getProperty("test")));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        AutoCloseable server = startServer(app);
        try {
            // Comes from the manifest's launcher entry; null means there is none.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("the manifest names no launcher activity", launch);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("== " + launcher.getSimpleName() + ": visible texts");
            printTexts(root);

            // The decor view has its laid-out size after setup and idle. A zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The startApp.png system property can override the output path.
            File png = new File(System.getProperty("startApp.png", "target/start-app.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.close();
        }
    }

    /**
     * The seam to the server stand-in (stubs/server, class server.StubServer): started with the
     * clinician account of stubs/server/accounts.json on a free port of 127.0.0.1, its URL stored
     * as the apilib setting rootUrl.
     */
    private static AutoCloseable startServer(Context context) throws Exception {
        // Loaded by name, so the stub server class is needed only when this test actually runs.
        Class<?> stub = Class.forName("server.StubServer");
        Object server = stub.getConstructor().newInstance();
        stub.getMethod("addClinician", String.class, String.class).invoke(server, "clinician", "stand-in");
        // Port 0 asks for any free port, and start returns the resulting base URL.
        String url = (String) stub.getMethod("start", int.class).invoke(server, 0);
        // commit writes synchronously, so the URL is stored before the launcher activity is built.
        context.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit().putString("rootUrl", url).commit();
        System.out.println("== server stand-in: " + url);
        // The returned closer stops this same server instance.
        return () -> stub.getMethod("stop").invoke(server);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(view.getClass().getSimpleName() + ": " + text);
            }
        }
        // Depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
