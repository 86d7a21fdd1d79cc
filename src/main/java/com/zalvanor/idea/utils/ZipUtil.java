/*
 * Extracts zip archives one entry at a time, streaming each file through one reusable buffer; the
 * shared instance has no fields.
 */
package com.zalvanor.idea.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded course zips.
 */
public class ZipUtil {
    private static final ZipUtil INSTANCE = new ZipUtil();

    public static ZipUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Extracts every entry of the zip file into destDir, keeping the entries' folders and
     * overwriting files of the same name. Entries that would land outside destDir are skipped.
     * Errors are logged, not thrown.
     */
    public void unZip(String destDir, String zipFilePath) {
        ZipInputStream zip = null;
        try {
            // The canonical form resolves .. and symbolic links, so the containment check below
            // compares real paths.
            File dest = new File(destDir).getCanonicalFile();
            zip = new ZipInputStream(new FileInputStream(zipFilePath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName()).getCanonicalFile();
                // Adding the separator stops a sibling such as /data/course2 from passing as
                // inside /data/course; an entry that resolves to destDir itself, such as "./", is
                // skipped as well.
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // A directory entry only creates its folder; file entries create their own
                    // parents below, since an archive may list a file before its folder.
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // FileOutputStream truncates an existing file, which is how files with the same
                // name are overwritten.
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // zip.read returns -1 at the end of the current entry, not of the archive, so
                    // each file gets only its own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } catch (IOException e) {
            // Extraction stops at the entry that failed, and files already written stay on disk.
            Log.e("ZipUtil", "unzip " + zipFilePath + " failed", e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
