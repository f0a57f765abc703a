/*
 * Tests ZipUtil against zips built on the fly in a JUnit temporary folder. One archive, holding a
 * folder entry, nested files and two top-level folders, is unpacked and listed. Another, holding a
 * single parent-relative entry, must be refused with an IOException and leave nothing beside the
 * target.
 */
package com.taltevo.android.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Offline web apps arrive as zips: they unpack with their folders, their top-level folders are
 * what an update replaces, and an entry may not climb out of the target folder.
 */
public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one entry per name. A name ending in a slash becomes a folder entry with no data, and
     * every other entry holds its own name as UTF-8 bytes, so a test can check an unpacked file by
     * comparing its content with its path.
     */
    private File zip(String... names) throws IOException {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unpacksAndListsTopFolders() throws IOException {
        File zip = zip("app/", "app/index.html", "app/js/a.js", "lib/b.js");
        File out = tmp.newFolder();

        ZipUtil.unZipFolder(zip.getAbsolutePath(), out.getAbsolutePath());

        // The nested file must be unpacked under its folders with its content intact.
        assertEquals("app/js/a.js", new String(Files.readAllBytes(new File(out, "app/js/a.js").toPath()), StandardCharsets.UTF_8));
        // app, named by three entries, is listed only once, ahead of lib.
        assertEquals(Arrays.asList("app", "lib"), ZipUtil.getFileRootFolderName(zip.getAbsolutePath()));
        // The two boolean flags select different listings; the test pins only that the false, true
        // listing has three items and that the true, false listing includes the top folder app.
        assertEquals(3, ZipUtil.getFileList(zip.getAbsolutePath(), false, true).size());
        assertTrue(ZipUtil.getFileList(zip.getAbsolutePath(), true, false).contains(new File("app")));
    }

    @Test
    public void refusesEntriesOutsideTheTarget() throws IOException {
        File zip = zip("../evil.js");
        File out = tmp.newFolder();
        try {
            ZipUtil.unZipFolder(zip.getAbsolutePath(), out.getAbsolutePath());
            // Reaching fail means no exception was thrown, so the test fails.
            fail();
        } catch (IOException expected) {
        }
        // The target's parent is where the climbing entry would land, so nothing of that name may
        // exist there.
        assertTrue(!new File(out.getParentFile(), "evil.js").exists());
    }
}
