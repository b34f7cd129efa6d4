/*
 * Removes the text input's shadow. A shadow radius of 0 clears the shadow layer, so the offsets
 * and the colour have no effect.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextnewNoShadowClickListener implements View.OnClickListener {
    public final TextnewActivity activity;
    public TextnewNoShadowClickListener(final TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.textInput.setShadowLayer (0f, 0f, 0f, Color.WHITE);
    }
}
