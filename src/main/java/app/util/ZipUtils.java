/*
 * Extracts ZIP archives into a target directory using three variants of one loop. Each entry name
 * loses its first path segment, its resolved path is checked to stay inside the target, missing
 * directories are created, and data is copied in 2048-byte chunks. unzipStream reads from a
 * caller's stream, unzip from a file path, and unzipRenamed from a file path while also renaming
 * numbered entries. Each returns false on the first IOException and true otherwise, and files
 * written before a failure stay on disk.
 */
package app.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static String TAG = "FileZipOperation";

    public ZipUtils() {
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check;
     * the base itself or anything beneath it passes, and anything else throws an IOException that
     * makes the caller return false. Appending the separator stops a sibling such as "/data/out2"
     * from matching the base "/data/out".
     */
    private static void ensureInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath)
                && !filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
            throw new IOException("Entry is outside of the target directory: " + filePath);
    }



    public static Boolean unzipStream(InputStream zipFile, String targetDirectory) {

        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(zipFile);
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[2048];
            while ((ze = zis.getNextEntry()) != null) {

                String fileName = ze.getName();
                Log.e(TAG, fileName + "--");

                // drop the top-level folder of the entry
                fileName = fileName.substring(fileName.indexOf("/") + 1);

                File file = new File(targetDirectory, fileName);
                ensureInside(new File(targetDirectory, ""), file);
                // Directory entries need the directory itself, while file entries only need their
                // parent, which may have no entry of its own in the archive.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                // Directories are created before this skip, so empty folders in the archive are
                // reproduced.
                if (ze.isDirectory()) continue;
                // FileOutputStream truncates an existing file, so repeated extraction overwrites
                // earlier output.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // ZipInputStream.read returns -1 at the end of the current entry rather than
                    // the whole archive, so each file gets only its own bytes.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage());
            return false;
        } finally {
            try {
                // Closing the ZipInputStream also closes the stream the caller passed in, so that
                // stream cannot be reused after this method returns.
                if (zis != null)
                    zis.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        return true;

    }

    public static Boolean unzip(String _zipFile, String _targetLocation) {

        ZipInputStream zin = null;
        try {
            // A missing archive file throws FileNotFoundException here, which is caught below as a
            // false result.
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[2048];
            while ((ze = zin.getNextEntry()) != null) {

                String fname = ze.getName();
                Log.e(TAG, fname + "--");
                fname = fname.substring(fname.indexOf("/") + 1);

                File file = new File(_targetLocation, fname);
                ensureInside(new File(_targetLocation, ""), file);
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zin.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }

        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage());
            return false;
        } finally {
            try {
                if (zin != null)
                    zin.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        return true;

    }


    public static Boolean unzipRenamed(String _zipFile,
                                       String _targetLocation) {

        Log.e("Sdsahdksaj", " source path -> " + _zipFile + " dest path -> " + _targetLocation);

        //last part of file
        String filePrefix_name = _zipFile.substring(_zipFile.lastIndexOf("/") + 1);
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(_zipFile)));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[2048];
            while ((ze = zin.getNextEntry()) != null) {

                String fname = ze.getName();
                fname = fname.substring(fname.indexOf("/") + 1);

                Log.e(TAG, " beforree = > " + fname);
                // The longest pattern is tried first so that leading zeros of the frame number are
                // dropped: with prefix "anim", "anim_005.png" becomes "d5.png", "anim_012.png"
                // becomes "d12.png" and "anim_123.png" becomes "d123.png". Only the first matching
                // pattern is applied, but replace changes every occurrence of it.
                if (fname.contains(filePrefix_name + "_00")) {
                    fname = fname.replace(filePrefix_name + "_00", "d");
                } else if (fname.contains(filePrefix_name + "_0")) {
                    fname = fname.replace(filePrefix_name + "_0", "d");
                } else if (fname.contains(filePrefix_name + "_")) {
                    fname = fname.replace(filePrefix_name + "_", "d");
                }

                File file = new File(_targetLocation, fname);
                ensureInside(new File(_targetLocation, ""), file);
                File dir = ze.isDirectory() ? file : file.getParentFile();
                Log.e(TAG, fname);
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zin.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }

        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage());
            return false;
        } finally {
            try {
                if (zin != null)
                    zin.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        return true;

    }


}
