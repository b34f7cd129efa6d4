/*
 * Applies the clicked font to the text input. position indexes fontFiles, an asset path.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextnewFontClickListener implements AdapterView.OnItemClickListener {
	public final TextnewActivity activity;

	public TextnewFontClickListener (TextnewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// A new Typeface is built from assets on each click, and none is cached. createFromAsset
		// throws if the asset can't be loaded.
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), activity.fontFiles[position]);
		activity.textInput.setTypeface(typeface);
	}
}
