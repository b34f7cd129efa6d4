/*
 * Handles a tap on a file row's menu area. A folder becomes the fragment's current path and is
 * listed. A file is reported to the fragment's FileSelectListener with its path and row position.
 */
package app.evnevia;

import android.view.View;

import app.model.FileItem;

public class FileItemClickListener implements View.OnClickListener {
    public final FileBrowserFragment.FileAdapter adapter;
    public FileItemClickListener(FileBrowserFragment.FileAdapter adapter, FileItem fileItem, int position) {
        this.adapter = adapter;
        item = fileItem;
        this.position = position;
    }

    public final FileItem item;
    public final int position;
    @Override
    public void onClick(View v) {
        if(item.directory) {
            PathItem crumb = new PathItem(item.name, item.path);
            adapter.fragment.pathItems.add(crumb);
            adapter.fragment.currentPath = item.path;
            FileBrowserFragment.openPath(adapter.fragment,adapter.fragment.currentPath);


        }
        else if (item.file){
            adapter.fragment.listener.onFileSelected(item.path,position);
        }
    }
}
