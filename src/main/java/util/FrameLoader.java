/*
 * with binds a Handler to the context's main looper, and load makes a Session that posts itself on
 * that handler, shows one decoded frame per run and posts itself again after the frame delay,
 * until stop removes it.
 */
package util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.ArrayList;

/** Plays a list of frame pictures in an ImageView, in a loop, on the main thread. */
public final class FrameLoader {
    private final Handler handler;

    private FrameLoader(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public static FrameLoader with(Context context) {
        return new FrameLoader(context);
    }

    public Session load(ImageView target, ArrayList<String> framePaths, int fps) {
        return new Session(target, framePaths, fps);
    }

    /** One animation; start() resumes it at the frame it stopped on. */
    public final class Session implements Runnable {
        private final ImageView target;
        private final ArrayList<String> framePaths;
        private final long delay;
        private int index;

        Session(ImageView target, ArrayList<String> framePaths, int fps) {
            this.target = target;
            this.framePaths = framePaths;
            // Integer division: 24 fps gives a 41 ms delay, and fps must be positive, since 0
            // throws ArithmeticException.
            this.delay = 1000L / fps;
        }

        public void start() {
            // Clears any pending run first, so a second start does not leave two loops running at
            // double speed.
            handler.removeCallbacks(this);
            // With no frames nothing is posted, so run never indexes an empty list.
            if (!framePaths.isEmpty()) {
                handler.post(this);
            }
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            target.setImageBitmap(BitmapFactory.decodeFile(framePaths.get(index)));
            // Wraps to the first frame after the last; index is kept across stop and start.
            index = (index + 1) % framePaths.size();
            handler.postDelayed(this, delay);
        }
    }
}
