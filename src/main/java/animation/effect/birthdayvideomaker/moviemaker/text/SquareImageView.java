/*
 * Keeps the image view square by re-measuring it after the normal pass and copying the measured
 * width into the height.
 */
package animation.effect.birthdayvideomaker.moviemaker.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        this(context, null, 0);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass runs first so that getMeasuredWidth holds the real width. For
        // example, a measured width of 300 gives a 300 by 300 view whatever height spec was passed
        // in.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Height follows width so the view stays square
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
