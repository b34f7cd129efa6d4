/*
 * Behaves as a RelativeLayout that measures itself square, passing one measure spec for both width
 * and height.
 */
package animation.effect.birthdayvideomaker.moviemaker.Utill;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Compares the two raw spec ints and forwards the smaller one twice; with EXACTLY specs of 300
     * px wide and 500 px tall, both become 300 px, giving a 300 by 300 box.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec,
                          final int heightMeasureSpec) {
        if (widthMeasureSpec < heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }

    }
}
