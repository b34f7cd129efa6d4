/*
 * Checks ZipUtils' extraction under Robolectric. unzipRenamed renames numbered theme frames to a
 * d-prefixed number. Both unzip methods return false for an entry that climbs out of the target
 * folder, and write nothing outside it.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a zip called name in a fresh temporary folder, one byte per entry in the given order,
     * and returns its path.
     */
    private String zip(String name, String... entries) throws Exception {
        File file = new File(tmp.newFolder(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
            }
        }
        return file.getPath();
    }

    @Test public void themeFramesAreRenamedToTheirNumber() throws Exception {
        File out = tmp.newFolder("Party");
        assertTrue(ZipUtils.unzipRenamed(zip("Party", "Party/Party_009.png", "Party/Party_010.png", "Party/Party_123.png",
                "Party/thumb.png"), out.getPath()));
        String[] names = out.list();
        Arrays.sort(names);
        // Party_009 becomes d9, losing its leading zeros, while thumb.png has no number and keeps
        // its name. The list is sorted as text, so d10 comes before d9.
        assertArrayEquals(new String[]{"d10.png", "d123.png", "d9.png", "thumb.png"}, names);
    }

    @Test public void entriesLeavingTheTargetAreRefused() throws Exception {
        String evil = zip("Evil", "Evil/../../outside.png");
        assertFalse(ZipUtils.unzipRenamed(evil, tmp.newFolder("a", "Evil").getPath()));
        assertFalse(ZipUtils.unzip(evil, tmp.newFolder("b", "Evil").getPath()));
        // Entry Evil/../../outside.png unpacked into a/Evil would resolve to a/outside.png, so
        // that file is where an escape would show.
        assertFalse(new File(tmp.getRoot(), "a/outside.png").exists() || new File(tmp.getRoot(), "b/outside.png").exists());
    }
}
