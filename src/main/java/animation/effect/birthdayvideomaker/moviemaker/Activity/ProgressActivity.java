/*
 * Shows export progress while a service builds the video from the preview snapshot. onCreate marks
 * an export as requested, loads a native ad, starts a looping Lottie animation and writes the
 * snapshot to bitmap_temp.png in the app's base folder. Only after that file is written does it
 * start ImageCreatorService. Back presses are ignored, so the screen stays up while the export
 * runs.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import com.airbnb.lottie.LottieAnimationView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.AppDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProgressActivity extends AppCompatActivity {
    /**
     * Static handles that give other code access to this screen and its percentage label.
     */
    public static Activity activity;
    public static TextView progressText = null;
    public Bitmap bitmap;
    public boolean isReady = false;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_progress);
        activity = this;
        // Set before anything can fail; it is reset to false on the path that closes the screen
        // without exporting.
        MyApplication.isVideoRequested = true;

        adContainer = findViewById(R.id.adLayout);
        AdManager.loadNativeAd(this, adContainer);
        if (PreviewActivity.snapshot != null) {
            bitmap = PreviewActivity.snapshot;
        }
        progressText = (TextView) findViewById(R.id.txt_percentage);

        LottieAnimationView animationView = findViewById(R.id.loadingView);
        // Loaded by name from the app's assets.
        animationView.setAnimation("animation.json");
        animationView.playAnimation();

        isReady = true;


        // isReady was set true just above, so the bitmap is saved unchanged and addWatermark is
        // not called here. Without a snapshot (e.g. after the process was restored) or its saved
        // file there is nothing to export: the screen closes and no export stays requested.
        if (bitmap == null || !saveBitmap(isReady ? bitmap : addWatermark(bitmap))) {
            MyApplication.isVideoRequested = false;
            finish();
            return;
        }
        startService(new Intent(this, ImageCreatorService.class));

    }

    public Bitmap addWatermark(Bitmap bmp) {
        // Draws the picture at the top-left of a canvas the size of the video, then draws a 90 by
        // 19 pixel watermark 15 pixels from the top and right edges. For a width of 720, x = 720 -
        // (90 + 15) = 615 and y = 15.
        int w = MyApplication.videoWidth;
        int h = MyApplication.videoHeight;
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        Bitmap watermark = Bitmap.createScaledBitmap(watermarkBitmap, 90, 19, false); // Adjust size
        int x = w - (watermark.getWidth() + 15);
        int y = 15;
        Bitmap withWatermark = Bitmap.createBitmap(w, h, bmp.getConfig());
        Canvas canvas = new Canvas(withWatermark);
        canvas.drawBitmap(bmp, new Matrix(), new Paint());
        canvas.drawBitmap(watermark, x, y, new Paint());
        return withWatermark;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Replaces any earlier bitmap_temp.png. PNG is lossless, so the quality value 100 has no
     * effect. On an I/O error the stack trace is printed and false is returned.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        File mediaStorage = new File(AppDirectories.baseDirectory, "bitmap_temp.png");
        try {
            if (mediaStorage.exists()) {
                mediaStorage.delete();
            }
            FileOutputStream out = new FileOutputStream(mediaStorage);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
