/*
 * Handles a tap on a breadcrumb by making that crumb's stored path the fragment's current path and
 * listing it, which also rebuilds every crumb.
 */
package app.evnevia;

import android.view.View;

public class PathClickListener implements View.OnClickListener {
    public final FileBrowserFragment.PathAdapter adapter;
    public PathClickListener(FileBrowserFragment.PathAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final int position;
    @Override
    public void onClick(View v) {
        adapter.fragment.currentPath = adapter.pathItems.get(position).path;
        FileBrowserFragment.openPath(adapter.fragment,adapter.fragment.currentPath);
    }
}
