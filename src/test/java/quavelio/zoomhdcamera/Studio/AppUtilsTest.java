/*
 * Tests two AppUtils helpers under Robolectric: the int preference default and the image path
 * collector, which appends into the static AppUtils.imagePaths. clearPaths resets that static list
 * after each test, so results do not carry over between tests.
 */
package quavelio.zoomhdcamera.Studio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import quavelio.zoomhdcamera.Studio.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearPaths() {
        AppUtils.imagePaths = new ArrayList<>();
    }

    private String file(String name, int size) throws IOException {
        File file = new File(folder.getRoot(), name);
        // The content is all zeros, so the test relies only on each file's name and length.
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    @Test
    public void intPrefIsOneForAKeyNeverStored() {
        Context app = RuntimeEnvironment.getApplication();
        // An unset key reads as 1, while a stored 0 must come back as 0, not as the default.
        assertEquals(1, AppUtils.getIntPref(app, "never"));
        AppUtils.putIntPref(app, "count", 0);
        assertEquals(0, AppUtils.getIntPref(app, "count"));
    }

    @Test
    public void collectImagePathsKeepsOnlyImageFilesOverOneKilobyte() throws IOException {
        String jpg = file("a.jpg", 2048);
        String png = file("b.png", 1025);
        String jpeg = file("c.jpeg", 4096);
        // A file of exactly 1024 bytes is excluded while one of 1025 is kept, so the bound is
        // strict; notes.txt checks the extension filter.
        file("small.jpg", 1024);
        file("notes.txt", 4096);

        AppUtils.collectImagePaths(folder.getRoot());
        // Sorted because directory listing order is unspecified; the names a, b and c then match
        // the expected order.
        Collections.sort(AppUtils.imagePaths);
        assertEquals(Arrays.asList(jpg, png, jpeg), AppUtils.imagePaths);
        // A missing directory must add nothing, throw nothing and keep the three earlier entries.
        AppUtils.collectImagePaths(new File(folder.getRoot(), "missing"));
        assertEquals(3, AppUtils.imagePaths.size());
    }
}
