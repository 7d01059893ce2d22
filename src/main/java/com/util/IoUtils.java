/*
 * Saves a bitmap to a file as PNG, creating any missing parent directories first, and deletes
 * files without failing on a null argument.
 */
package com.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache files: a bitmap saved as PNG, and deletion. Failures are printed, never thrown.
 */
public class IoUtils {

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // If mkdirs could not create the parent, this open throws FileNotFoundException, which
            // the catch turns into false.
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    public static boolean delete(File file) {
        // A null file gives false instead of a NullPointerException.
        return file != null && file.delete();
    }
}
