/*
 * Builds a full-width, title-less dialog with a transparent window background from a fixed layout,
 * and puts the optional "adsText" argument into its message view when that text is non-empty.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class AdsDialogFragment extends
        DialogFragment {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been set.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(STYLE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_ads_alert_universal);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        try {
            // An absent or empty "adsText" leaves the layout's own message text; a missing
            // arguments Bundle throws here and is caught below with the same result.
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase("")) {
                try {
                    ((TextView) dialog
                            .findViewById(R.id.text_msg)).setText(getArguments().getString("adsText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;

    }
}
