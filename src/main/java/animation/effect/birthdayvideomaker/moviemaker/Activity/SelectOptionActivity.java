/*
 * Lets the user pick a photo or a video and sends the result on to the next screen. Clicks on the
 * three option layouts go to listener objects. Picker results come back to onActivityResult. A
 * photo goes through a square crop, then ProcessImageTask scales it to 480×480 and saves it in the
 * background before SelectEffectActivity opens with the saved path. A video has its duration read
 * and opens VideoPreviewActivity. The selectedBitmap and processedImagePath fields are shared
 * between onActivityResult and the task, so the crop output must be decoded before the task is
 * started.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.OpenGalleryListener;
import app.listeners.PickImageListener;
import app.listeners.PickVideoListener;
import app.listeners.PhotoPickerCallback;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.AppDirectories;
import app.util.PermissionHelper;
import app.util.ErrorHolder;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.EasyImageFiles;

public class SelectOptionActivity extends AppCompatActivity {


    /**
     * Log tag used by saveBitmap.
     */
    public static final String TAG = SelectOptionActivity.class.getName();

    private PermissionHelper storageHelper;

    /**
     * The name is fixed, so each crop writes over the same file in the cache directory; the result
     * is later read back through the OutputUri extra.
     */
    private static String cropFileName = "CropImage.jpg";

    /**
     * Set from the decoded crop output in onActivityResult and read by ProcessImageTask; it is
     * null when the output file does not exist.
     */
    private Bitmap selectedBitmap;

    private ProgressDialog progressDialog;

    /**
     * Written by ProcessImageTask on its worker thread and read in onPostExecute; null means the
     * last processing run failed.
     */
    private String processedImagePath;
    /**
     * Read and written only through the static setTempFile and getTempFile helpers.
     */
    private File tempFile;


    /**
     * Bound in onCreate; each layout gets its own click listener there.
     */
    public RelativeLayout optionLayoutOne;
    public RelativeLayout optionLayoutTwo;
    public RelativeLayout optionLayoutThree;

    /**
     * Only the first file of the list is cropped, and an empty list throws at get(0). The intent
     * is built by hand with UCrop's extra keys: a 1:1 aspect ratio, a result of at most 1440
     * pixels per side, and JPEG compression.
     */
    private void startCrop(List<File> imageFiles) {

        Uri source = Uri.fromFile(imageFiles.get(0));
        File outfile = new File(getCacheDir(),cropFileName);
        Uri destination = Uri.fromFile(outfile);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", source);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destination);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);

        // The compression format is put in a second bundle and merged, so it ends up as one more
        // extra on the same intent.
        Bundle options = new Bundle();
        options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
        bundle.putAll(options);

        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);

        // UCrop.REQUEST_CROP must match the branch in onActivityResult that reads the crop output.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    /**
     * These static helpers let code that holds a reference to the activity reach the private temp
     * file and start a crop.
     */
    public static void setTempFile(SelectOptionActivity activity, File file) {
        activity.tempFile = file;
    }

    public static File getTempFile(SelectOptionActivity activity) {
        return activity.tempFile;
    }

    public static void startCropFor(SelectOptionActivity activity, List<File> imageFiles) {
        activity.startCrop(imageFiles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches the branches by request code, except the picker codes 7457–7460,
        // whose cancel goes to the callback. The crop error result is handled separately below.
        if (resultCode == RESULT_OK || (requestCode >= 7457 && requestCode <= 7460)) {
            // If the crop output file is missing, selectedBitmap becomes null. scaleBitmap then
            // throws when it reads the width, the task catches this, and processedImagePath stays
            // null, so onPostExecute shows the error toast.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    String imgPath = resultUri.getPath();
                    File f = new File(imgPath);
                    if (f.exists()) {
                        selectedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    } else {
                        selectedBitmap = null;
                    }
                    new ProcessImageTask().execute();
                }
            } else if (requestCode == 444) {
                if (data.getData() != null) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    String time = null;
                    try {
                        retriever.setDataSource(SelectOptionActivity.this, data.getData());
                        time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // The retriever is released whether or not reading succeeded; the IOException
                    // catch is there because of the release signature.
                    try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
                    // A video that cannot be read or has no duration is refused; the preview needs it.
                    if (time == null) {
                        Toast.makeText(SelectOptionActivity.this, "ERROR: Cannot read the selected video!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Duration metadata is a decimal string of milliseconds; for example "15000"
                    // becomes 15000L.
                    long duration = Long.parseLong(time);
                    Intent intent = new Intent(SelectOptionActivity.this, VideoPreviewActivity.class);
                    intent.putExtra("path", data.getData().toString());
                    intent.putExtra("duration", duration);
                    startActivity(intent);
                }
            } else
            {
                // A new callback is created for each result, and it receives either the picked
                // files or the cancel.
                PhotoPickerCallback callback = new PhotoPickerCallback(this);
                // For code 7460 the source depends on the returned Intent: with no Uri it is
                // treated as a camera capture, and with a Uri as a document.
                if (requestCode == 7460 || requestCode == 7458 || requestCode == 7459 || requestCode == 7457) {
                    if (resultCode == RESULT_OK) {
                        if (requestCode == 7457) {
                            EasyImage.onPictureReturnedFromDocuments(data, this, callback);
                        } else if (requestCode == 7458) {
                            try {
                                callback.onImagePicked(EasyImageFiles.pickedExistingPicture(this, data.getData()), EasyImage.ImageSource.GALLERY, EasyImage.restoreType(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onImagePickerError(e, EasyImage.ImageSource.GALLERY, EasyImage.restoreType(this));
                            }
                        } else if (requestCode == 7459) {
                            EasyImage.onPictureReturnedFromCamera(this, callback);
                        } else if (data == null || data.getData() == null) {
                            EasyImage.onPictureReturnedFromCamera(this, callback);
                        } else {
                            EasyImage.onPictureReturnedFromDocuments(data, this, callback);
                        }
                    }
                    else
                    {
                        // The cancel path uses the same code-to-source mapping, so the callback is
                        // told which source the user backed out of.
                        EasyImage.ImageSource imageSource;

                        if (requestCode == 7457) {
                            imageSource = EasyImage.ImageSource.DOCUMENTS;
                        } else if (requestCode == 7458) {
                            imageSource = EasyImage.ImageSource.GALLERY;
                        } else if (requestCode == 7459 || data == null || data.getData() == null) {
                            imageSource = EasyImage.ImageSource.CAMERA;
                        } else {
                            imageSource = EasyImage.ImageSource.DOCUMENTS;
                        }
                        callback.onCanceled(imageSource, EasyImage.restoreType(this));
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Reached only for a result that is not OK and has a code outside 7457–7460. The crop
            // error is only logged, and the user sees no message.
            Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Log.i("Photos to Collage", String.valueOf(cropError.getMessage()));
        }
    }


    /**
     * Stretches src to exactly resWidth × resHeight without keeping the aspect ratio. For example,
     * 1440×1080 to 480×480 gives scaleX 0.333 and scaleY 0.444. Because the crop is fixed at 1:1,
     * both factors come out equal for cropped input. The filter flag smooths the scaled pixels.
     */
    private static Bitmap scaleBitmap(Bitmap src, int resWidth, int resHeight) {
        Bitmap resized = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);

        // Scale factors that stretch the source onto the target size
        float scaleX = (float) resWidth /src.getWidth();
        float scaleY = (float) resHeight /src.getHeight();

        Matrix transformation = new Matrix();
        transformation.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(resized);
        canvas.setMatrix(transformation);
        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG)); // for filtering
        return resized;
    }



    /**
     * Writes to the app-private directory returned by getDir, which is created if it does not
     * exist, and returns the file's path. Each call with the same names overwrites the earlier
     * file. PNG ignores the quality value of 100. Any failure is logged and thrown again to the
     * caller.
     */
    private static String saveBitmap(Context context, Bitmap b, String folderName, String picName) throws IOException {
        Log.i(TAG, "Start to save image to internal storage (mode private)...");
        File file = new File(new ContextWrapper(context).getDir(folderName, Context.MODE_PRIVATE), picName);
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return file.getPath();
        }
        catch (IOException e)
        {
            Log.e(TAG, "Error while closing file output stream!", e);
            throw e;
        }
        catch (Exception e)
        {
            Log.e(TAG,"Error while saving image to internal storage!", e);
            throw e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);
        // Checked in onResume before the shared storage folders are touched.
        storageHelper = new PermissionHelper(SelectOptionActivity.this);
        // One dialog is reused for every ProcessImageTask run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        AdManager.showNativeAd(this, (LinearLayout) findViewById(R.id.banner_container), true);

        optionLayoutOne = findViewById(R.id.optionLayoutOne);
        optionLayoutTwo = findViewById(R.id.optionLayoutTwo);
        optionLayoutThree = findViewById(R.id.optionLayoutThree);

        optionLayoutTwo.setOnClickListener(new OpenGalleryListener(this));
        optionLayoutOne.setOnClickListener(new PickImageListener(this));
        optionLayoutThree.setOnClickListener(new PickVideoListener(this));

    }

    /**
     * An inner class, so it reads selectedBitmap and writes processedImagePath of the enclosing
     * activity; onActivityResult starts it with execute(). Errors from scaling or saving are
     * swallowed, and they show only as processedImagePath staying null.
     */
    class ProcessImageTask extends AsyncTask<Void, Integer, ErrorHolder> {
        @Override
        protected ErrorHolder doInBackground(Void... params) {
            ErrorHolder errorHolder = new ErrorHolder();
            // Cleared first, so a failed run does not pass on the previous run's path.
            processedImagePath = null;
            try {
                processedImagePath = SelectOptionActivity.saveBitmap(SelectOptionActivity.this, SelectOptionActivity.scaleBitmap(selectedBitmap, 480, 480), "temp", "tempPic.jpg");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // onProgressUpdate ignores the values. errorHolder.error is set only if
            // publishProgress itself throws.
            try {
                publishProgress(100);
            } catch (Exception e) {
                errorHolder.error = e;
                publishProgress(1);
            }
            return errorHolder;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible while the save
            // runs.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
        }

        @Override
        public void onPostExecute(ErrorHolder errorHolder) {
            progressDialog.dismiss();
            // A failure is detected either through the holder or through the shared path field.
            if (errorHolder.error != null || processedImagePath == null) {
                Toast.makeText(SelectOptionActivity.this, "ERROR: Cannot manipulate the selected photo!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(SelectOptionActivity.this, SelectEffectActivity.class);
            intent.putExtra("processedImagePath", processedImagePath);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but only once the storage permission is no longer needed. The old
        // location is rootDirectory/BirthdayVideoAnimationMaker/<app_name>.
        if (!storageHelper.needsPermission()) {
            // Move the app folder out of the old output folder, then remove the old folder
            File birthdayFolder = new File(AppDirectories.rootDirectory, "BirthdayVideoAnimationMaker");
            File file = new File(birthdayFolder, getResources().getString(R.string.app_name));
            if (file.exists()) {
                file.renameTo(AppDirectories.appDirectory);
            }
            // A failed move, e.g. onto an app folder that already holds files, keeps the old folder.
            if (!file.exists()) {
                // Deletes the whole old parent folder, together with anything else stored in it.
                AppUtils.deleteRecursive(new File(AppDirectories.rootDirectory, "BirthdayVideoAnimationMaker"));
            }
        }
    }

}
