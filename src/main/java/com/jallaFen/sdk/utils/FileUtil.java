/*
 * Two static file helpers: a size lookup, which like File.length gives 0 for a missing file, and a
 * merge that concatenates parts in array order.
 */
package com.jallaFen.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtil {
    public static long getFileSizes(File file) {
        return file.length();
    }

    /**
     * Writes the sources one after another into target, replacing what target held.
     */
    public static void combine(File target, File[] sources) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            for (File source : sources) {
                // The array order decides the byte order in target; a missing source throws after
                // target has already been truncated.
                Files.copy(source.toPath(), out);
            }
        }
    }
}
