package com.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small text files under the app's own directories. Failures are printed, never thrown.
 */
public class FileUtils {

    /** Creates the parent folders and the empty file when missing. */
    public static void ensureFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void prepare(File file) {
        ensureFile(file);
    }

    /** The whole file as UTF-8; null when it cannot be read. */
    public static String readString(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return StreamUtils.readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** Replaces the file's content; a null content leaves the file empty. */
    public static void writeString(File file, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (content != null) {
                out.write(content.getBytes("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
