/*
 * Writes a zip at the given path holding one entry, named after the source file without its
 * folders, and copies the file's bytes in 8 KB chunks.
 */
package app.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs one file into a zip archive at the given path. */
public class ZipUtils {
    public static void zipFile(File src, String dstZipPath) throws IOException {
        // Both streams close when the block ends, even on error; an existing file at the path is
        // overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dstZipPath));
             InputStream in = new FileInputStream(src)) {
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
        }
    }
}
