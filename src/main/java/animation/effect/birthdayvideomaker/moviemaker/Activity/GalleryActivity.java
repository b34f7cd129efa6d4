/*
 * Lets the user pick pictures from the device's image library and turns the picks into numbered
 * copies for the next screen. The CursorLoader query from onCreateLoader feeds onLoadFinished,
 * which groups rows by parent folder into the static albums list. FolderAdapter shows one cell per
 * folder, ImageListAdapter shows one folder's pictures, and SelectedImagesAdapter shows the
 * current picks in a horizontal strip. Clicks go to separate listener classes, which reach this
 * screen through its static fields and accessors, so those fields are shared state while the
 * screen lives. finishSelection checks the count, copies the picks into .SelectedImage, has the
 * copies scanned and opens the arrange screen.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.GalleryAddImageClickListener;
import app.listeners.GalleryArrangeAction;
import app.listeners.GalleryBackClickListener;
import app.listeners.GalleryDoneClickListener;
import app.listeners.GalleryScanListener;
import app.listeners.FolderClickListener;
import app.listeners.SelectedDeleteListener;

import model.MediaAlbum;
import model.MediaItem;
import model.SelectedImage;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.util.AdManager;
import app.util.AppDirectories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * While this screen lives, the static fields point at its lists, views and strip adapter, so
 * listener classes can read and update them without holding the instance.
 */
public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static Activity activity;
    /**
     * Rebuilt on each load. An album is created with one picture and only ever grows, so
     * images.get(0) always exists; because rows arrive newest first, that picture is the folder's
     * newest.
     */
    public static ArrayList<MediaAlbum> albums = new ArrayList<>();//folders contains images
    public static RecyclerView recyclerView;
    /**
     * The picks in strip order. The strip adapter counts and binds from this list, and
     * finishSelection copies the paths in this order.
     */
    public static ArrayList<SelectedImage> selectedImages = new ArrayList<>();
    public static SelectedImagesAdapter selectedAdapter;
    public static TextView selectedCountText;
    public static TextView titleText;
    public ImageView backButton;
    public MyApplication app;
    public ImageListAdapter imageAdapter;
    public GridView imageGrid;
    public RelativeLayout doneButton;
    public GridView albumGrid;
    public FolderAdapter folderAdapter;
    /**
     * Set for each row by the folder search in onLoadFinished; index names the matching album only
     * while this is true.
     */
    public Boolean found = false;
    /**
     * Gap in pixels, horizontal and vertical, between cells of both grids.
     */
    public int spacing = 5;

    /**
     * Comes from the "onActivity" extra. When false, leaving from the folder view discards the
     * application's selection.
     */
    public boolean openedFromActivity;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Runs only while the folder view is showing. ImageListAdapter reads albums by index, and
        // the selectionCount values live in these MediaItem objects, so rebuilding while a
        // folder's pictures are shown would swap the list out from under it.
        if (imageGrid.getVisibility() == View.GONE) {
            albums = new ArrayList<>();
            int imageColumn = cursor.getColumnIndexOrThrow("_data");
            found = false;
            int index = 0;
            // Rows come newest first. For example, /sdcard/DCIM/a.jpg, /sdcard/Pictures/b.jpg and
            // /sdcard/DCIM/c.jpg give two albums: DCIM holding a then c, and Pictures holding b.
            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(imageColumn);
                    File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    File parentFile = file.getParentFile();
                    int i = 0;
                    // Linear search by absolute folder path. Each miss resets found, so a hit from
                    // the previous row cannot carry over. With no albums yet, the search ends at
                    // once with found still false.
                    while (true) {
                        if (i >= albums.size()) {
                            break;
                        }
                        if (albums.get(i).folderPath.equals(parentFile.getAbsolutePath())) {
                            found = true;
                            index = i;
                            break;
                        }
                        i++;
                        found = false;
                    }
                    if (found) {
                        // The list is copied and replaced rather than added to in place; the new
                        // picture still goes last, after the newer ones.
                        ArrayList<MediaItem> images = new ArrayList<>();
                        MediaItem item = new MediaItem();
                        item.path = path;
                        item.selectionCount = 0;
                        images.addAll(albums.get(index).images);
                        images.add(item);
                        albums.get(index).images = images;
                    } else {
                        ArrayList<MediaItem> images = new ArrayList<>();
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.path = path;
                        mediaItem.selectionCount = 0;
                        images.add(mediaItem);
                        MediaAlbum mediaAlbum = new MediaAlbum();
                        mediaAlbum.folderPath = parentFile.getAbsolutePath();
                        mediaAlbum.images = images;
                        albums.add(mediaAlbum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A new adapter replaces the old one, so the grid redraws from the rebuilt list.
            folderAdapter = new FolderAdapter();
            albumGrid.setHorizontalSpacing(spacing);
            albumGrid.setVerticalSpacing(spacing);
            albumGrid.setNumColumns(3);
            titleText.setText("Gallery");
            albumGrid.setAdapter(folderAdapter);
        }
    }

    public final void finishSelection() {
        // The bounds are inclusive: 1 or 51 picks show a message and stop, while 2 through 50 go
        // on.
        if (selectedImages.size() < 2) {
            Toast.makeText(this, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedImages.size() > 50) {
            Toast.makeText(this, "Max 50 Images", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> sources = new ArrayList<>();
        for (SelectedImage image : selectedImages) {
            sources.add(image.path);
        }
        // The copies are scanned, not the originals. The arrange screen opens even if some copies
        // failed and the returned list is shorter than the picks.
        ArrayList<String> selectedFiles = copyToSelectedFolder(sources);
            scanFiles(selectedFiles.toArray(new String[selectedFiles.size()]));
            openArrangeScreen();

    }

    /**
     * Makes copies of the given pictures the app's selection, in list order: img00.jpg, img01.jpg
     * and so on in .SelectedImage. Returns the copies' paths; a picture that fails to copy is left
     * out of both.
     */
    public ArrayList<String> copyToSelectedFolder(List<String> sources) {
        // Removing from the end keeps the remaining indexes valid while the list shrinks.
        for (int i = this.app.getSelectedImages().size() - 1; i >= 0; i--) {
            this.app.removeSelectedImage(i);
        }
        File appFolder = new File(AppDirectories.baseDirectory, ".SelectedImage");
        // A reopened gallery's selection can hold the earlier copies in this folder: they move
        // aside to .SelectedImageOld, are copied from there and removed after the loop.
        File oldFolder = new File(AppDirectories.baseDirectory, ".SelectedImageOld");
        appFolder.renameTo(oldFolder);
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        clearDirectory(appFolder);
        ArrayList<String> selectedFiles = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            File inFile = new File(sources.get(i));
            if (appFolder.getAbsoluteFile().equals(inFile.getAbsoluteFile().getParentFile())) {
                inFile = new File(oldFolder, inFile.getName());
            }
            // Numbered by position in sources: index 3 gives img03.jpg. The 50-pick cap keeps
            // names at two digits (img00 to img49). A failed copy leaves a gap in the numbers.
            File outFile = new File(appFolder, String.format("img%02d.jpg", i));
            selectedFiles.add(outFile.getAbsolutePath());
            MediaItem mediaItem = new MediaItem();
            mediaItem.path = outFile.getAbsolutePath();
            // The copy's path is recorded before copying. If the copy throws, the entry and the
            // path leave again and the partial copy is deleted.
            this.app.addSelectedImage(mediaItem);
            try {
                copyFile(inFile, outFile);
            } catch (IOException e) {
                e.printStackTrace();
                this.app.getSelectedImages().remove(mediaItem);
                selectedFiles.remove(outFile.getAbsolutePath());
                outFile.delete();
            }
        }
        if (oldFolder.exists()) {
            clearDirectory(oldFolder);
            oldFolder.delete();
        }
        return selectedFiles;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        activity = this;
        app = MyApplication.instance;

        openedFromActivity = getIntent().getBooleanExtra("onActivity", false);

        albumGrid = findViewById(R.id.list_folder);
        imageGrid = findViewById(R.id.list_image);
        recyclerView = findViewById(R.id.rv_selected_images);
        // Rebuilt from the application's current selection. The list index is used for both
        // numbers passed to SelectedImage. imagePaths is rebuilt beside it, so the two stay in
        // step and keep the arranged order.
        selectedImages = new ArrayList<>();
        MyApplication.imagePaths.clear();

        if (app.getSelectedImages() != null) {
            for (int i = 0; i < app.getSelectedImages().size(); i++) {
                Log.e("onCreate: spider", app.getSelectedImages().get(i).path);
                selectedImages.add(new SelectedImage(i, i, app.getSelectedImages().get(i).path));
                MyApplication.imagePaths.add(app.getSelectedImages().get(i).path);
            }
        }
        albumGrid.setNumColumns(3);
        imageGrid.setNumColumns(3);
        albumGrid.setHorizontalSpacing(spacing);
        imageGrid.setHorizontalSpacing(spacing);
        albumGrid.setVerticalSpacing(spacing);
        imageGrid.setVerticalSpacing(spacing);
        selectedCountText = (TextView) findViewById(R.id.txt_count);
        selectedCountText.setText("(" + selectedImages.size() + ")");
        titleText = (TextView) findViewById(R.id.txt_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        doneButton = (RelativeLayout) findViewById(R.id.btn_done);
        // Starts the query from onCreateLoader; results arrive in onLoadFinished, which uses
        // albumGrid, imageGrid and titleText, all assigned above.
        getLoaderManager().initLoader(0, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(10));
        selectedAdapter = new SelectedImagesAdapter();
        recyclerView.setAdapter(selectedAdapter);
        titleText.setText("Gallery");
        backButton.setOnClickListener(new GalleryBackClickListener(this));
        doneButton.setOnClickListener(new GalleryDoneClickListener(this));
    }

    /**
     * Copies in 1 KB chunks. The nested finally blocks close the output before the input, and
     * still close the input if opening the output throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];

                int len;
                // read returns -1 at end of file, which ends the loop, so an empty source gives an
                // empty copy.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // Accessors used by the click listeners.
    public static boolean isOpenedFromActivity(GalleryActivity activity) {
        return activity.openedFromActivity;
    }

    public static void finishSelection(GalleryActivity activity) {
        activity.finishSelection();
    }

    /**
     * Deletes only the direct entries. File.delete fails silently on a non-empty subfolder, so
     * nested content stays.
     */
    public void clearDirectory(File dir) {
        File[] listFiles = dir.listFiles();
        for (File file : listFiles) {
            file.delete();
        }
    }

    public void scanFiles(String[] paths) {
        // With null MIME types, the scanner infers each type from the file extension.
        // GalleryScanListener is called back for each path as it finishes.
        MediaScannerConnection.scanFile(this, paths, null, new GalleryScanListener(this));
    }

    /**
     * Puts the same inset on all four sides, so the strip's spacing of 10 leaves 20 pixels between
     * neighbouring thumbnails and 10 at each end.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.getViewLayoutPosition();
            rect.set(0, 0, 0, 0);
            int i = this.spacing;
            rect.set(i, i, i, i);
        }

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }
    }

    @Override
    public void onBackPressed() {
        // From the folder view, back leaves the screen. It first drops the selection unless
        // another screen opened this one. From a folder's pictures, back only returns to the
        // folder grid.
        if (albumGrid.getVisibility() == View.VISIBLE) {

            if (!openedFromActivity)
            {
                MyApplication.imagePaths.clear();
                app.getSelectedImages().clear();
            }

            super.onBackPressed();
            finish();
        } else {
            try {
                titleText.setText("Gallery");
                imageGrid.setVisibility(View.GONE);
                albumGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries all columns of every external image, with no filter, sorted newest first by
        // date_added; onLoadFinished reads only the _data path column.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }


    /**
     * Binds the thumbnails of selectedImages. Each thumbnail's click handler is given its strip
     * position, so it stays tied to that index until the strip is rebound.
     */
    public class SelectedImagesAdapter extends RecyclerView.Adapter {
        public final GalleryActivity activity = GalleryActivity.this;

        class SelectedImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public SelectedImageHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.image);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectedImageHolder selectedImageHolder = (SelectedImageHolder) holder;
            try {
                Glide.with(getApplicationContext()).load(selectedImages.get(position).path).into(selectedImageHolder.imageView);
                selectedImageHolder.imageView.setOnClickListener(new SelectedDeleteListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new SelectedImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectedimage, parent, false));
        }

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }
    }

    /**
     * One cell per entry in albums: cover picture, folder name and picture count. getItem returns
     * just the position.
     */
    public class FolderAdapter extends BaseAdapter {
        public final GalleryActivity activity = GalleryActivity.this;
        public LayoutInflater inflater;

        class FolderHolder {
            public ImageView image;
            public TextView folderName;
            public TextView count;

            public FolderHolder() {
            }
        }


        public long getItemId(int position) {
            return (long) position;
        }


        public Object getItem(int position) {
            return Integer.valueOf(position);
        }


        public int getCount() {
            return albums.size();
        }

        public FolderAdapter() {
            this.inflater = LayoutInflater.from(getApplicationContext());
            new SparseBooleanArray();
        }


        public View getView(final int position, View view, final ViewGroup parent) {
            FolderHolder innerViewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_folder, parent, false);
                innerViewHolder = new FolderHolder();
                innerViewHolder.image = (ImageView) view.findViewById(R.id.image);
                innerViewHolder.folderName = (TextView) view.findViewById(R.id.txt_folder);
                innerViewHolder.count = (TextView) view.findViewById(R.id.txt_count);
                view.setTag(innerViewHolder);
            } else {
                innerViewHolder = (FolderHolder) view.getTag();
            }
            // The cover is the album's first and newest picture, which always exists.
            Glide.with(GalleryActivity.this.getApplicationContext()).load(albums.get(position).images.get(0).path).into(innerViewHolder.image);
            Log.e("getView", albums.get(position).images.get(0).path);
            try {
                File imageFile = new File(albums.get(position).folderPath);
                innerViewHolder.folderName.setText(imageFile.getName());
                innerViewHolder.count.setText(albums.get(position).images.size() + "");
                // The listener receives this adapter, the position and the folder File, which is
                // enough to open that folder's pictures.
                view.setOnClickListener(new FolderClickListener(this, position, imageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Shows the pictures of albums at albumIndex, so it depends on that list staying unchanged
     * while shown.
     */
    public class ImageListAdapter extends BaseAdapter {
        public final GalleryActivity activity = GalleryActivity.this;
        public int albumIndex;
        public LayoutInflater inflater;

        public class ImageItemHolder {
            public ImageView image;
            public TextView count;
            public ImageView check;

            public ImageItemHolder() {
            }
        }

        public ImageListAdapter(int album) {
            albumIndex = album;
            inflater = LayoutInflater.from(GalleryActivity.this);
        }

        public int getCount() {
            return albums.get(albumIndex).images.size();
        }

        public Object getItem(int position) {
            return albums.get(albumIndex).images.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View view, final ViewGroup parent) {
            ImageItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_image, parent, false);
                holder = new ImageItemHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.check = (ImageView) view.findViewById(R.id.check);
                holder.count = (TextView) view.findViewById(R.id.txt_count);
                view.setTag(holder);
            } else {
                holder = (ImageItemHolder) view.getTag();
            }
            try {
                Glide.with(GalleryActivity.this).load(albums.get(albumIndex).images.get(position).path).into(holder.image);
                // A selectionCount of 0 shows the empty check and no number; any other value is
                // shown as text beside the selected check.
                if (albums.get(albumIndex).images.get(position).selectionCount == 0) {
                    holder.count.setText("");
                    holder.check.setImageDrawable(GalleryActivity.this.getResources().getDrawable(R.drawable.ic_notselectedimage));
                } else {
                    holder.count.setText(albums.get(albumIndex).images.get(position).selectionCount + "");
                    holder.check.setImageDrawable(GalleryActivity.this.getResources().getDrawable(R.drawable.ic_imageselected));
                }
                // The holder is passed along so the listener can redraw this cell's check and
                // count directly.
                view.setOnClickListener(new GalleryAddImageClickListener(this, position, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    public void openArrangeScreen() {
        // If AdManager reports that it is showing an interstitial, the move to the arrange screen
        // waits for GalleryArrangeAction; otherwise ArrangeActivity starts at once.
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new GalleryArrangeAction(this));
        } else {
            startActivity(new Intent(getApplicationContext(), ArrangeActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handles let go of this screen and its views once it is gone.
        if (activity == this) {
            activity = null;
            recyclerView = null;
            selectedAdapter = null;
            selectedCountText = null;
            titleText = null;
        }
    }
}
