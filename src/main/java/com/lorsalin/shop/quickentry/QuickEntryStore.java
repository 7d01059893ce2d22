/*
 * Static holder for the quick-entry JSON, kept in the file preset/quick_entry under the app's
 * files directory. It also holds a shared Observable that QuickContainer registers with.
 */
package com.lorsalin.shop.quickentry;

import android.content.Context;

import com.util.FileUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class QuickEntryStore {

    /**
     * One instance shared by every caller in the process.
     */
    private static Observable observable = new Observable();

    public static String loadContent(Context context) {
        File file = getStoreFile(context);
        return FileUtils.readString(file);
    }

    public static void saveContent(Context context, String content) {
        File file = getStoreFile(context);
        FileUtils.writeString(file, content);
    }

    public static void addObserver(Observer o) {
        observable.addObserver(o);
    }

    /**
     * Every load and save goes through here, so ensureFile runs before each read or write.
     */
    private static File getStoreFile(Context context) {
        File dir = new File(context.getFilesDir(), "preset");
        File file = new File(dir, "quick_entry");
        FileUtils.ensureFile(file);
        return file;
    }

    public static void removeObserver(Observer o) {
        observable.deleteObserver(o);
    }
}
