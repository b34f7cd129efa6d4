/*
 * Sets the text input's colour from the swatch grid. The clicked position indexes the static
 * textColors array, so the grid must not have more items than the array.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextnewColorClickListener implements AdapterView.OnItemClickListener {
	public final TextnewActivity activity;

	public TextnewColorClickListener (TextnewActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.textInput.setTextColor (TextnewActivity.textColors[position]);
		// The hint gets the same colour, so empty input previews the chosen colour.
		activity.textInput.setHintTextColor (TextnewActivity.textColors[position]);
	}
}
