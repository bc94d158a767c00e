/*
 * Builds a small 7z archive with commons-compress, unpacks it with AndUn7z.extract7z and compares
 * each extracted file's text with what was written. It then checks that a missing asset and a file
 * that is not 7z both make the extract calls return false.
 */
package com.nornenix.lifecalendar.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hu.andun7z.AndUn7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** AndUn7z unpacks a 7z archive (made here with commons-compress) into a folder. */
@RunWith(RobolectricTestRunner.class)
public class AndUn7zTest {

    private static void add(SevenZOutputFile out, String name, String text) throws IOException {
        // Writes one entry. closeArchiveEntry must end it before the next putArchiveEntry, and
        // slashes in the name give nested folders in the archive.
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeArchiveEntry();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void extractsArchiveKeepingFolders() throws Exception {
        File archive = File.createTempFile("editor", ".7z");
        SevenZOutputFile out = new SevenZOutputFile(archive);
        add(out, "editor/index.html", "<html>编辑器</html>");
        add(out, "editor/js/a.js", "var a = 1;");
        out.close();
        // Neither the files folder nor editor/js under it exists yet, so a passing run shows that
        // extraction creates the folders it needs.
        File outDir = new File(Files.createTempDirectory("un7z").toFile(), "files");

        assertTrue(AndUn7z.extract7z(archive.getPath(), outDir.getPath()));
        assertEquals("<html>编辑器</html>", read(new File(outDir, "editor/index.html")));
        assertEquals("var a = 1;", read(new File(outDir, "editor/js/a.js")));

        assertFalse("missing asset", AndUn7z.extractAssets(RuntimeEnvironment.getApplication(), "no-such.7z", outDir.getPath()));
        // A plain text file from the first extraction is not a 7z archive.
        assertFalse("not a 7z", AndUn7z.extract7z(new File(outDir, "editor/js/a.js").getPath(), outDir.getPath()));
    }
}
