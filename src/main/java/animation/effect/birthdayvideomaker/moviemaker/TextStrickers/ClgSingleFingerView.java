package animation.effect.birthdayvideomaker.moviemaker.TextStrickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sticker layer. One finger drags the sticker; dragging the corner control scales and rotates it
 * about its centre. The frame and the control are drawn only while the sticker is selected, and
 * a touch on a sticker selects it and deselects the other stickers of the same layer.
 */
public class ClgSingleFingerView extends FrameLayout {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final float controlRadius;
    private Drawable drawable;
    private boolean controlsShown;
    // Sticker centre in view coordinates; NaN until the first layout with a drawable places it.
    private float centerX = Float.NaN, centerY, scale, rotation;
    private int mode = NONE;
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        controlPaint.setColor(0xFF2196F3);
        controlPaint.setStrokeWidth(controlRadius / 6);
    }

    /** Sets the sticker image, centred in the view and shrunk to fit it if larger. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        centerX = Float.NaN;
        invalidate();
    }

    /** Shows the frame and the scale/rotate control. */
    public void select() {
        controlsShown = true;
        invalidate();
    }

    /** Hides the frame and the control, so a capture of the layer shows only the sticker. */
    public void deselect() {
        controlsShown = false;
        invalidate();
    }

    private int stickerWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    private int stickerHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    /** Places the sticker on first use and returns its four corners in view coordinates. */
    private float[] corners() {
        int w = stickerWidth(), h = stickerHeight();
        if (Float.isNaN(centerX)) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            scale = Math.min(1f, Math.min(getWidth() / (float) w, getHeight() / (float) h));
            rotation = 0;
        }
        matrix.setTranslate(-w / 2f, -h / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        float[] c = corners();
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, stickerWidth(), stickerHeight());
        drawable.draw(canvas);
        canvas.restore();
        if (controlsShown) {
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], controlPaint);
            }
            // The control sits on the bottom-right corner.
            canvas.drawCircle(c[4], c[5], controlRadius, controlPaint);
        }
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= stickerWidth() && p[1] <= stickerHeight();
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (controlsShown && Math.hypot(x - c[4], y - c[5]) <= 2 * controlRadius) {
                    mode = ZOOM;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = angle(x, y);
                    startScale = scale;
                    startRotation = rotation;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                } else {
                    // Let the layers below take touches outside this sticker.
                    return false;
                }
                ViewGroup layer = (ViewGroup) getParent();
                for (int i = 0; i < layer.getChildCount(); i++) {
                    if (layer.getChildAt(i) instanceof ClgSingleFingerView) {
                        ((ClgSingleFingerView) layer.getChildAt(i)).deselect();
                    }
                }
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == ZOOM && startDistance > 0) {
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    rotation = startRotation + angle(x, y) - startAngle;
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
