/*
 * Walks the app from its launcher intent through every screen it opens by itself, saving a PNG of
 * each. The loop builds the activity named by the current intent, draws it, and advances 4 s of
 * main-looper time so delayed work runs. It then follows the next started activity and stops when
 * a screen starts none. ContentServer and the media store are set up first, and both storage
 * permissions are granted, so screens that load content have something to show.
 */
package animation.effect.birthdayvideomaker.moviemaker;

import static testing.Device.mediaStore;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/**
 * The start (README): the app as the launcher opens it, each screen it reaches on its own printed and saved as
 * target/start/N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test public void start() throws Exception {
        ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        mediaStore(Environment.getExternalStorageDirectory());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; next != null; n++) {
            // The intent's component names the class; asSubclass fails at once if that class isn't
            // an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("showing: " + screen.getSimpleName());
            picture(activity, new File("target/start/" + n + "-" + screen.getSimpleName() + ".png"));
            // the splash timer (3 s) and the server's reply run here
            for (int ms = 0; ms < 4000; ms += 20, Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // null when the screen started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void picture(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics size = activity.getResources().getDisplayMetrics();
        // Measuring and laying out at the display's exact size gives the decor view real bounds
        // before it is drawn into a bitmap of that same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, size.widthPixels, size.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/start on first use so the stream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }
}
