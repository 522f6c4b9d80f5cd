/*
 * Launches whichever activity the manifest declares as launcher, with BackendServer answering the
 * app's calls, waits until no dialog is showing, then draws the window into a bitmap and writes it
 * as a PNG under target/, printing the file's path. The server is stopped in the finally block
 * even when the launch or the drawing throws.
 */
package com.example.socialappforinsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

/**
 * Starts the app as Android would, with the stand-in backend serving its configuration: the
 * manifest's launcher activity is launched, left to settle, and a picture of its screen is written
 * under target/. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer backend = BackendServer.start("stubs/backend/ads.json");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The MAIN and LAUNCHER action and category, limited to the app's own package, match
            // only the launcher entry; resolveActivity returns null when nothing matches, and the
            // next line then throws a NullPointerException.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // Makes the intent explicit, so the built activity receives the same intent Android
            // would deliver.
            intent.setClassName(context, name);
            // asSubclass throws ClassCastException if the resolved class is not an Activity;
            // setup() drives the activity through create, start and resume to visible.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            // Unlike LaunchScreenTest.dialogGone, this also holds when no dialog was ever shown,
            // so a launch without a progress dialog does not wait out the 15 second limit.
            LaunchScreenTest.await(() -> ShadowDialog.getLatestDialog() == null
                    || !ShadowDialog.getLatestDialog().isShowing());

            View screen = activity.getWindow().getDecorView();
            // Width and height come from the layout pass done by setup(); createBitmap throws if
            // either is zero.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/launch-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + name + ": " + file.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
