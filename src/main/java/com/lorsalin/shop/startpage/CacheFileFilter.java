/*
 * Filename filter that accepts only names missing from keepNames, so listing a directory with it
 * yields the files to delete.
 */
package com.lorsalin.shop.startpage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class CacheFileFilter implements FilenameFilter {
    final CleanCacheTask task;
    final Set keepNames;

    CacheFileFilter(CleanCacheTask task, Set keepNames) {
        this.task = task;
        this.keepNames = keepNames;
    }

    public boolean accept(File file, String name) {
        return !this.keepNames.contains(name);
    }
}
