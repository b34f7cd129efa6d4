package app.tasks;

import com.google.android.gms.ads.AdListener;

/**
 * Work that opens the next screen once the interstitial shown before it is closed; handed to
 * AdManager.runAfterInterstitial.
 */
public abstract class AbstractAction extends AdListener {
    public abstract void execute();

    @Override
    public void onAdClosed() {
        execute();
    }
}
