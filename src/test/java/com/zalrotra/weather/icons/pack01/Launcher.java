package com.zalrotra.weather.icons.pack01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: does the launcher's part, with Robolectric in place of a device. Starts MainActivity with the
 * launcher's intent and writes a picture of its window to target/screen.png. The system property "installed"
 * names a package to count as installed first, standing in for the companion clock and weather app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Packages are registered before the activity is built, because which panel it shows is
     * settled when it starts.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String installed = System.getProperty("installed");
        if (installed != null) {
            PackageInfo companion = new PackageInfo();
            companion.packageName = installed;
            shadowOf(context.getPackageManager()).installPackage(companion);
        }
        // Uses the same intent a launcher would send for this package.
        Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent).setup().get();

        View window = activity.getWindow().getDecorView();
        // setup() has already laid the window out, so its size is non-zero; createBitmap rejects a
        // zero width or height.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory; target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value has no effect here.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
