/*
 * Opens the text editor. It resets the panels, shows the overlay, tints the text icon and sets the
 * label black. It then starts TextnewActivity for a result with request code 5555, which differs
 * from the stores' 100 and 444.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

import common.ViewUtils;

public class SelectEffectTextClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectTextClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetPanels();
        this.activity.frameAnimator.showOverlay();
        ViewUtils.applyTint(this.activity, R.color.colorPrimary, this.activity.textIcon);
        // The label colour is set directly rather than through ViewUtils.applyTint.
        this.activity.textLabel.setTextColor(this.activity.getResources().getColor(R.color.black));
        // The editor's reply comes back through onActivityResult under 5555.
        this.activity.startActivityForResult(new Intent(this.activity, TextnewActivity.class), 5555);
    }
}
