package app.util;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

/**
 * Only onAdLoaded() acts, hiding the given text view; every other callback leaves it as it is.
 */
public final class HideOnLoadAdListener extends AdListener {
    public final TextView textView;

    public HideOnLoadAdListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAdLoaded() {
        this.textView.setVisibility(View.GONE);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
