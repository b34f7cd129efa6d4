package transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Transitions between two pictures of the same size, rendered frame by frame: frame 0 shows the
 * source, frame frameCount - 1 the target.
 */
public final class TransitionEffects {
    /** Frames of one transition; with the 8 hold copies of the last frame, 30 per picture. */
    public static int frameCount = 22;
    /** Seek units of one transition in the preview (durationSeconds + 5 per picture). */
    public static float durationSeconds = 25f;
    /** Eased progress 0..1 of each frame, filled by init(). */
    static float[] progress;

    /** Area of the target at progress t, for a w×h frame. */
    interface Shape {
        void add(Path path, float t, int w, int h);
    }

    static final Shape CIRCLE = (p, t, w, h) -> p.addCircle(w / 2f, h / 2f, t * (float) Math.hypot(w, h) / 2f, Path.Direction.CW);
    static final Shape WIPE = (p, t, w, h) -> p.addRect(0, 0, t * w, h, Path.Direction.CW);
    static final Shape BLINDS = (p, t, w, h) -> {
        for (int k = 0; k < 8; k++) {
            p.addRect(0, k * h / 8f, w, (k + t) * h / 8f, Path.Direction.CW);
        }
    };

    private TransitionEffects() {
    }

    /** Fills the progress table for frameCount frames, slow at both ends. */
    public static void init() {
        progress = new float[frameCount];
        for (int f = 0; f < frameCount; f++) {
            float t = frameCount > 1 ? f / (float) (frameCount - 1) : 1f;
            progress[f] = t * t * (3f - 2f * t);
        }
    }

    /** One transition: prepare once per picture pair, then getFrame for each frame index. */
    public abstract static class TransitionFrame {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private Bitmap frame;

        public void prepare(Bitmap from, Bitmap to) {
            frame = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
        }

        /** The frame at the given index, drawn into the bitmap made by prepare. */
        public Bitmap getFrame(Bitmap from, Bitmap to, int index) {
            frame.eraseColor(Color.TRANSPARENT);
            draw(new Canvas(frame), from, to, progress[index], frame.getWidth(), frame.getHeight());
            return frame;
        }

        abstract void draw(Canvas c, Bitmap from, Bitmap to, float t, int w, int h);
    }

    /** The target fades in over the source. */
    static class CrossFade extends TransitionFrame {
        @Override
        void draw(Canvas c, Bitmap from, Bitmap to, float t, int w, int h) {
            c.drawBitmap(from, 0, 0, null);
            paint.setAlpha(Math.round(255 * t));
            c.drawBitmap(to, 0, 0, paint);
            paint.setAlpha(255);
        }
    }

    /** The target pushes the source out to the left. */
    static class Slide extends TransitionFrame {
        @Override
        void draw(Canvas c, Bitmap from, Bitmap to, float t, int w, int h) {
            c.drawBitmap(from, -t * w, 0, paint);
            c.drawBitmap(to, (1 - t) * w, 0, paint);
        }
    }

    /** The target grows from the centre over the source. */
    static class Zoom extends TransitionFrame {
        @Override
        void draw(Canvas c, Bitmap from, Bitmap to, float t, int w, int h) {
            c.drawBitmap(from, 0, 0, null);
            c.drawBitmap(to, null, new RectF((1 - t) * w / 2, (1 - t) * h / 2, (1 + t) * w / 2, (1 + t) * h / 2), paint);
        }
    }

    /**
     * The target shows through a growing shape; as a mask (SPD themes) only the shape is drawn,
     * opaque, for the service to cut out of the source.
     */
    static class Reveal extends TransitionFrame {
        private final boolean mask;
        private final Shape shape;

        Reveal(boolean mask, Shape shape) {
            this.mask = mask;
            this.shape = shape;
        }

        @Override
        void draw(Canvas c, Bitmap from, Bitmap to, float t, int w, int h) {
            Path path = new Path();
            shape.add(path, t, w, h);
            if (mask) {
                c.drawPath(path, paint);
                return;
            }
            c.drawBitmap(from, 0, 0, null);
            c.clipPath(path);
            c.drawBitmap(to, 0, 0, null);
        }
    }
}
