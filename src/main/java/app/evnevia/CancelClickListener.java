/*
 * Cancel button of the download dialog: clearing running stops the download loop after its next
 * read, then the dialog closes.
 */
package app.evnevia;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final MusicListFragment.MusicAdapter adapter;

    public CancelClickListener(MusicListFragment.MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.running = false;
        adapter.downloadDialog.cancel();
    }
}
