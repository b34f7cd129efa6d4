/*
 * Supplies one TextView per asset path in the given array, setting that view's typeface loaded
 * from the path. The item id and getItem both follow the array position, so a grid click position
 * indexes the same array.
 */
package textadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.R;

/**
 * Grid of font samples, one per font asset path ("fonts/..."), each drawn in its own typeface.
 */
public class FontAdapter extends BaseAdapter {
    private final String[] fonts;
    private final Context context;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one; the root of font_sample_item must be a
        // TextView, or this cast throws.
        TextView sample = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.font_sample_item, parent, false));
        // The typeface is loaded from assets again on each bind, including for recycled rows, so a
        // reused view never keeps the previous font.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return sample;
    }
}
