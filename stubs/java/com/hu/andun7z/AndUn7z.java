package com.hu.andun7z;

import android.content.Context;
import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Working replacement for the AndUn7z library (com.hu.andun7z), which unpacked 7z archives with
 * native p7zip: here commons-compress unpacks them.
 */
public class AndUn7z {

    private static final String TAG = "AndUn7z";

    private AndUn7z() {
    }

    /**
     * Unpacks the 7z archive assetPath of the app's assets into outPath (see extract7z). Returns
     * false when the asset is missing or broken.
     */
    public static boolean extractAssets(Context context, String assetPath, String outPath) {
        File temp = new File(context.getCacheDir(), "un7z_" + System.nanoTime() + ".7z");
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                copy(in, new FileOutputStream(temp));
            } finally {
                in.close();
            }
            return extract7z(temp.getPath(), outPath);
        } catch (IOException e) {
            Log.e(TAG, "cannot read asset " + assetPath, e);
            return false;
        } finally {
            temp.delete();
        }
    }

    /** Unpacks the 7z archive filePath into outPath (made if missing), keeping its folders. */
    public static boolean extract7z(String filePath, String outPath) {
        File outDir = new File(outPath);
        try {
            SevenZFile archive = new SevenZFile(new File(filePath));
            try {
                SevenZArchiveEntry entry;
                while ((entry = archive.getNextEntry()) != null) {
                    File target = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    copy(archive.getInputStream(entry), new FileOutputStream(target));
                }
            } finally {
                archive.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot extract " + filePath, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
