package app.util;

import android.view.View;
import android.widget.TextView;

import tb.AdListener;

/**
 * Only d() acts, hiding the given text view; every other callback leaves it as it is.
 */
public final class HideOnLoadAdListener extends AdListener {
    public final TextView textView;

    public HideOnLoadAdListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void d() {
        this.textView.setVisibility(View.GONE);
    }

    @Override
    public void e() {
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int i) {
    }
}
