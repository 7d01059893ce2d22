package com.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves a picture the user made (the avatar) the same way IoUtils saves cached images.
 */
public class ImageFileUtil {

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        return IoUtils.saveBitmap(file, bitmap);
    }
}
