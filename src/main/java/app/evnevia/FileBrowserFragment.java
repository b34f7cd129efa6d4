/*
 * Browses folders on shared storage and lets the user pick an audio file. listDirectory lists a
 * path's visible entries, with createFileItem keeping folders and only .mp3 or .wav files. It
 * sorts them by name, binds them through FileAdapter and rebuilds pathItems as breadcrumbs shown
 * by PathAdapter. FileItemClickListener opens a tapped folder by setting currentPath and listing
 * it again, or reports a tapped file to the FileSelectListener. PathClickListener jumps to a
 * crumb's path the same way.
 */
package app.evnevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import animation.effect.birthdayvideomaker.moviemaker.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import androidx.fragment.app.Fragment;
import app.model.FileItem;
import common.ViewUtils;

@SuppressLint("ValidFragment")
public class FileBrowserFragment extends Fragment {
    /**
     * From the one-argument constructor or, when null, the host activity; FileItemClickListener
     * reports chosen files to it.
     */
    public FileSelectListener listener;
    public ArrayList<FileItem> files;
    public RecyclerView fileList;
    public RecyclerView pathList;
    /**
     * Starts at "/storage/emulated/0/"; the click listeners set it before calling openPath.
     */
    public String currentPath;
    public Context context;
    /**
     * Breadcrumbs for the listed path; listDirectory clears and rebuilds it on each call.
     */
    public ArrayList<PathItem> pathItems;
    public TextView emptyView;
    public FileBrowserFragment() {
    }

    @SuppressLint("ValidFragment")
    public FileBrowserFragment(FileSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_layout_filebrowser,container,false);
        context = getActivity();
        // A fragment the system recreated (no-argument constructor) reports to its activity.
        if (listener == null) {
            listener = (FileSelectListener) context;
        }
        files = new ArrayList<>();
        pathItems = new ArrayList<>();
        fileList = view.findViewById(R.id.fileList);
        pathList = view.findViewById(R.id.fileAddressList);
        emptyView = view.findViewById(R.id.emptyText);
        emptyView.setVisibility(View.GONE);
        currentPath = "/storage/emulated/0/";
        listDirectory(currentPath);

        return view;
    }

    /**
     * Static way in for the click listeners, which hold only an adapter.
     */
    public static void openPath(FileBrowserFragment fileBrowserFragment, String currentPath) {
        fileBrowserFragment.listDirectory(currentPath);
    }

    public interface FileSelectListener {
        public void onFileSelected(String path,int position);
    }
    /**
     * Shows the breadcrumbs in a horizontal row; each label tap goes to PathClickListener with its
     * position.
     */
    public class PathAdapter extends RecyclerView.Adapter
    {
        final FileBrowserFragment fragment = FileBrowserFragment.this;
        public ArrayList<PathItem> pathItems;
        public PathAdapter(Context context, ArrayList<PathItem> pathItems)
        {
            this.pathItems = pathItems;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ViewUtils.inflate(parent,R.layout.layout_filebrowser_pathitem,parent,false);
            return new PathViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PathViewHolder holder = (PathViewHolder) viewHolder;
            PathItem item = pathItems.get(position);
            holder.label.setText(item.name);
            holder.label.setOnClickListener(new PathClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return pathItems.size();
        }
        public class PathViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public PathViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.path_name);
            }
        }
    }


    /**
     * File rows; only the menu area of a row is clickable.
     */
    public class FileAdapter extends RecyclerView.Adapter
    {
        final FileBrowserFragment fragment = FileBrowserFragment.this;
        public ArrayList<FileItem> items;
        public Context context;
        public FileAdapter(Context context, ArrayList<FileItem> items)
        {
            this.items = items;
            this.context = context;
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView iconView;
            public RelativeLayout menuView;
            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.fileNameLabel);
                iconView = itemView.findViewById(R.id.fileItemIcon);
                menuView = itemView.findViewById(R.id.menuView);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ViewUtils.inflate(parent,R.layout.layout_filebrowser_item,parent,false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            FileViewHolder holder = (FileViewHolder) viewHolder;
            FileItem item = items.get(position);
            holder.nameText.setText(item.name);
            try {
                // Folders get a folder icon and files a note icon. Any Glide failure is ignored
                // and the icon is left as it was.
                if (item.directory)
                {
                    // set folder icon
                    Glide.with(context).load(R.drawable.ic_folder_open_black).into(holder.iconView);
                }
                else if (item.file)
                {
                    // set file icon
                    Glide.with(context).load(R.drawable.music_note_black).into(holder.iconView);
                }
            } catch (Exception ex) {

            }
            holder.menuView.setOnClickListener(new FileItemClickListener(this,item,position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }

    /**
     * Returns null for a regular file whose extension is not exactly ".mp3" or ".wav", so "a.MP3"
     * is left out. Entries that are not regular files are always kept.
     */
    public FileItem createFileItem(File file) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        String name = file.getName();
        String path = file.getPath();
        // The date is formatted to day precision and parsed back, so a file changed at 15:30 gets
        // a date at midnight of that day in the default time zone.
        String lastModifiedTime = sdf.format(file.lastModified());
        Date date = null;

        try {
            date = sdf.parse(lastModifiedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean isFile = file.isFile();
        boolean directory = file.isDirectory();
        boolean hidden = file.isHidden();
        long size = 0;
        try {
                    // A folder's size is the sum of its direct child files' lengths only;
                    // subfolders add nothing. For an unreadable folder, listFiles returns null,
                    // the loop throws and size stays 0.
                    if (file.isDirectory()) {
                        for (File child : file.listFiles()) {
                            if (child.isFile()) {
                                size += child.length();
                            } else {
                                size += 0;
                            }
                        }
                    } else if (file.isFile()) {
                        size = size + file.length();
                    } else {
                        size = 0;
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileItem item = null;
        if (isFile) {
            String extension;
            try {
                // Everything from the last dot on: "/Music/a.mp3" gives ".mp3". A path with no dot
                // makes substring(-1) throw, so the whole path is used. A dot only in a folder
                // name gives something like ".x/song". Neither of these is accepted.
                extension = path.substring(path.lastIndexOf("."));
            } catch (Exception e) {
                extension = path;
            }
            boolean valid = (extension.equals(".mp3") || extension.equals(".wav"));
            if (valid) {
                item = new FileItem(name, path, lastModifiedTime, isFile, directory, false, size, date, hidden);
            }

        } else {
            item = new FileItem(name, path, lastModifiedTime, isFile, directory, false, size, date, hidden);
        }
        return item;
    }
    /**
     * Runs the whole refresh: reloads files, sorts them, toggles the empty text, sets a new
     * FileAdapter and rebuilds the crumbs. Any failure after sorting is swallowed.
     */
    public final void listDirectory(String currentPath) {
        files.clear();
        files.addAll(getFiles(currentPath));
        Collections.sort(files,new NameComparator(this));
        try {


            if (files.size()==0)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                emptyView.setVisibility(View.GONE);
            }

            fileList.setLayoutManager(new LinearLayoutManager(context));
            fileList.setAdapter(new FileAdapter(context,files));
            File current = new File(currentPath);
            // Crumbs are built from the path with the storage prefix shown as "root". For
            // "/storage/emulated/0/Music/Pop" this gives "root/Music/Pop", which splits into
            // "root", "Music" and "Pop".
            String replaced = current.getAbsolutePath().replace("/storage/emulated/0", "root");
            String[] split = replaced.split("/");
            String crumbPath ="";


            pathItems.clear();

            // At the storage root itself, a single "root" crumb points at "/storage/emulated/0".
            if (replaced.equalsIgnoreCase("root")){
                PathItem item = new PathItem("root",current.getAbsolutePath());
                pathItems.add(item);
            }
            else {
                // Empty parts from a leading slash are skipped, so a path outside storage such as
                // "/mnt/usb" yields crumb "mnt" for "/mnt" and crumb "usb" for "/mnt/usb".
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("")) {

                    } else {
                        // crumbPath always starts with "/", so in the example it grows as "/root",
                        // "/root/Music", "/root/Music/Pop". The regex turns these into
                        // "//storage/emulated/0/", "//storage/emulated/0//Music" and so on, and
                        // java.io.File drops the extra slashes when a crumb is opened.
                        crumbPath = crumbPath + "/" + split[i];
                        if (crumbPath.equalsIgnoreCase("root")) {

                        } else {
                            // Only the leading "root" crumb stands for the storage prefix; a folder
                            // name holding "root" stays as it is.
                            PathItem item = new PathItem(split[i], crumbPath.replaceFirst("^/root(?=/|$)", "//storage/emulated/0/"));
                            pathItems.add(item);
                            Log.e("name", split[i] + "");
                            Log.e("path", item.path);
                        }

                    }
                }
            }
            Log.d("===>>>>>",pathItems+"");
            pathList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            pathList.setAdapter(new PathAdapter(context,pathItems));

        }catch (Exception e) {}

    }

    /**
     * A file path yields at most itself; a folder yields the non-hidden children that
     * createFileItem accepts. If the path cannot be listed, listFiles returns null, the loop
     * throws and an empty list comes back.
     */
    private ArrayList<FileItem> getFiles(String path) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        try {
            File file = new File(path);

            if (file.isFile()) {
               if (createFileItem(file) != null) {
                        list.add(createFileItem(file));
                    }
                } else {
                    File[] children = file.listFiles();
                    for (int i = 0; i < children.length; i++) {
                    if (!children[i].isHidden()) {
                        if (createFileItem(children[i]) != null) {
                            list.add(createFileItem(children[i]));

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
