/*
 * Reads a whole stream into a string and closes a resource while discarding any error from close.
 */
package com.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /** Reads the whole stream as UTF-8; the stream is left open. */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks, writing only the n bytes each read filled.
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // The IOException from close is dropped on purpose, so cleanup in a finally block
                // cannot replace an earlier result or exception.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
