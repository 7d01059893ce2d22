/*
 * Static logging front end around one lazily created instance. Each static a/b/c/d/e call fetches
 * that instance through a() and forwards a fixed level code (1, 2, 4, 8 or 16), a tag, a message
 * and an optional throwable to the instance method a(int, …). The instance method always passes
 * the entry to e_2.a. It also passes the entry to its own b_3, but only when d.a.a(c_2.b, level)
 * is true. Right after the instance is created, one extra line at code 32 carries the package
 * name. b() closes b_3 and clears the instance, so the next call builds a fresh one and writes
 * that line again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
    public static f a_3 = null;
    private static boolean d_3 = false;
    /**
     * Built once, when the class loads, from the directory c() returns at that moment; resetting
     * the singleton through b() does not choose the directory again.
     */
    protected static final b_2 c;
    /**
     * Each new instance wraps the same static c in its own a_2, so after b() the new instance gets
     * a new a_2 over the unchanged c.
     */
    protected a_2 b_3 = new a_2(f.c);

    static {
        c = new b_2(c(), c_2.m, c_2.g, c_2.h, c_2.c, c_2.i, 10, c_2.e, c_2.n);
    }

    private f() {
    }

    /**
     * Double-checked creation under the class lock. Setting d_3 on creation is what makes the next
     * logged entry emit the package-name line first.
     */
    public static f a() {
        f instance = a_3;
        if (instance == null) {
            synchronized (f.class) {
                instance = a_3;
                if (instance == null) {
                    instance = a_3 = new f();
                    d_3 = true;
                }
            }
        }
        return instance;
    }

    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    public static final void a(String tag, String msg, Throwable throwable) {
        a().a(2, tag, msg, throwable);
    }

    /**
     * Calls a() before the check, so if no instance exists yet one is created only to be shut down
     * by d() and then dropped.
     */
    public static void b() {
        synchronized (f.class) {
            a().d();
            if (a_3 != null) {
                a_3 = null;
            }
        }
    }

    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    public static final void b(String tag, String msg, Throwable throwable) {
        a().a(16, tag, msg, throwable);
    }

    // Logs go to external storage when it reports enough space, otherwise to the app's files dir.
    protected static File c() {
        String dirName = c_2.d;
        d.c storage = d.b.b();
        // External storage is used only when d.b.b() returns a non-null result whose c() exceeds
        // c_2.f; a null result falls back to Global.getFilesDir().
        return storage != null && storage.c() > c_2.f
                ? new File(Environment.getExternalStorageDirectory(), dirName)
                : new File(Global.getFilesDir(), dirName);
    }

    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    protected void a(int level, String tag, String msg, Throwable throwable) {
        // The package name and SDK version are logged once, before the first entry.
        if (d_3) {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String versionInfo = packageName + " SDK_VERSION:2.9.4.lite";
                if (b_3 == null) {
                    return;
                }
                e_2.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
                b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
                d_3 = false;
            }
        }
        e_2.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        // e_2.a gets every entry; b_3 gets only the levels that pass d.a.a against c_2.b, and
        // nothing once d() has set b_3 to null.
        if (d.a.a(c_2.b, level) && b_3 != null) {
            b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        }
    }

    /**
     * Calls b_3.a() and then b_3.b() before dropping the reference. Running it a second time does
     * nothing because of the null check.
     */
    protected void d() {
        if (b_3 != null) {
            b_3.a();
            b_3.b();
            b_3 = null;
        }
    }
}
