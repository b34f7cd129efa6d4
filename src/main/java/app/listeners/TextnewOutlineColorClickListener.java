/*
 * Sets the text input's background to the color at the tapped position in
 * TextnewActivity.outlineColors.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextnewOutlineColorClickListener implements AdapterView.OnItemClickListener {
    public final TextnewActivity activity;

    public TextnewOutlineColorClickListener(TextnewActivity textActivity) {
        activity = textActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the array directly, so the list must not hold more items than
        // outlineColors.
        activity.textInput.setBackgroundColor(TextnewActivity.outlineColors[position]);
    }
}
