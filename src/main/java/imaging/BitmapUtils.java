package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Bitmaps of the selected pictures at video size. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The bitmap scaled to fit inside width×height, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * A width×height frame: the source blurred and cropped to fill it, the fitted picture centred on
     * top with the given alpha (0..1), moved down by offset pixels.
     */
    public static Bitmap combineBitmaps(Bitmap source, Bitmap fitted, int width, int height, float alpha, int offset) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale / 16)),
                Math.max(1, Math.round(source.getHeight() * scale / 16)), true);
        Bitmap background = Bitmap.createScaledBitmap(small, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        small.recycle();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(background, (width - background.getWidth()) / 2f, (height - background.getHeight()) / 2f, null);
        background.recycle();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawBitmap(fitted, (width - fitted.getWidth()) / 2f, (height - fitted.getHeight()) / 2f + offset, paint);
        return frame;
    }
}
