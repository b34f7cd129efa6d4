/*
 * Supplies one view per int in the given array, painted with that int as its background colour.
 * getItem returns the colour boxed as an Integer, and the item id is the position.
 */
package textadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import animation.effect.birthdayvideomaker.moviemaker.R;

/**
 * Grid of colour swatches, one per colour; the grid's item position indexes the same array.
 */
public class TextColorAdapter extends BaseAdapter {
    private final int[] colors;
    private final Context context;

    public TextColorAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled swatch is reused as it is, so the colour must be set again on every call, as
        // the next line does.
        View swatch = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.color_swatch_item, parent, false);
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
