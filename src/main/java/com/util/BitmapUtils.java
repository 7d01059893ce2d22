/*
 * Decoding takes two passes. The first reads only the picture's bounds, calculateInSampleSize
 * turns them into a power-of-two step, and the second pass decodes at that reduced size.
 * decodeThumbnailFromUri then crops the result to a square, and bitmapToBytes turns a picture into
 * JPEG bytes for upload.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures scaled down to the size they are shown at, and encodes them for upload.
 * Failures return null.
 */
public class BitmapUtils {

    /** The largest power of two that keeps the picture at least reqWidth x reqHeight. */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // A zero or negative requested size keeps the step at 1, which decodes the full picture.
        if (reqWidth > 0 && reqHeight > 0) {
            // Example: a 4000x3000 photo with 500x500 requested. Halving gives 2000x1500, then
            // 1000x750; at a step of 8 the height would be 375, below 500, so the step stays 4 and
            // the picture decodes at 1000x750.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(Context context, File file, int reqWidth, int reqHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // picture, so the file is read twice.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** A square thumbnail of thumbSize, cut from the middle of the picture decoded near cellSize. */
    public static Bitmap decodeThumbnailFromUri(Context context, Uri uri, int cellSize, int thumbSize) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            StreamUtils.closeQuietly(in);

            options.inSampleSize = calculateInSampleSize(options, cellSize, cellSize);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // A thumbSize of zero or less returns the decoded picture without cropping.
            if (bitmap == null || thumbSize <= 0) {
                return bitmap;
            }
            return ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbSize);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the second stream; the first was already closed after the bounds pass.
            StreamUtils.closeQuietly(in);
        }
    }

    /** JPEG bytes at the given quality (0-100). */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // When compress reports failure, null is returned instead of whatever bytes were written.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
