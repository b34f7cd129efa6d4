/*
 * Gives the text input a shadow of radius 3, offset one pixel left and one pixel down, in a colour
 * read from resources.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextnewShadowClickListener implements View.OnClickListener {
	public final TextnewActivity activity;

	public TextnewShadowClickListener(final TextnewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View view) {
		activity.textInput.setShadowLayer (3, -1, 1, activity.getResources ().getColor (2131099679));
	}
}
