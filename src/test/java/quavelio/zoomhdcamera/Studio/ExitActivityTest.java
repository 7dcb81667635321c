/*
 * Tests the exit prompt against a local AppListServer. startServer starts the server on port 0
 * over a temporary folder, reads its port and points AppUtils.serviceUrl at it; stopServer
 * restores the address. serve writes an answer body to a file named after the last segment of
 * exitLinkPath. List fetches finish asynchronously, so awaitFetch idles the main looper until
 * AppUtils.featuredCategories has been replaced. Cached answers are read and written through
 * ConfigLoader under exit_json, and setOnline switches the connectivity shadow between online and
 * offline.
 */
package quavelio.zoomhdcamera.Studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavelio.zoomhdcamera.Studio.model.AppItem;
import quavelio.zoomhdcamera.Studio.parser.ConfigLoader;
import quavelio.zoomhdcamera.Studio.util.AppUtils;
import stubs.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private static final String TWO_APPS = "{\"data\":[{\"name\":\"Level\",\"link\":\"https://example.com/level\"},"
            + "{\"name\":\"Notes\",\"link\":\"https://example.com/notes\"}]}";
    private static final String THREE_APPS = TWO_APPS.replace("]}",
            ",{\"name\":\"Torch\",\"link\":\"https://example.com/torch\"}]}");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppListServer server;
    /**
     * The field is initialised before startServer overwrites the address, so stopServer can put
     * the original back.
     */
    private String serviceUrl = AppUtils.serviceUrl;

    @Before
    public void startServer() throws IOException {
        server = new AppListServer(0, folder.getRoot());
        server.start();
        AppUtils.serviceUrl = "http://127.0.0.1:" + server.getPort() + "/dj/service";
        // A fresh list gives awaitFetch a known object to compare against and keeps lists from
        // leaking between tests.
        AppUtils.featuredCategories = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
        AppUtils.serviceUrl = serviceUrl;
        AppUtils.featuredCategories = new ArrayList<>();
    }

    private void serve(String body) throws IOException {
        // If exitLinkPath ended in /exit, for example, the body would be written to exit.json.
        String name = AppUtils.exitLinkPath.substring(AppUtils.exitLinkPath.lastIndexOf('/') + 1);
        Files.write(new File(folder.getRoot(), name + ".json").toPath(), body.getBytes("UTF-8"));
    }

    /** Runs the main thread until a list fetch has handed its answer over (it always sets a new list). */
    private static void awaitFetch(List<AppItem> before) throws InterruptedException {
        // The loop allows up to 1000 rounds of 10 ms, about ten seconds, each running queued
        // main-thread work; the == check detects a new list even when its contents are equal.
        for (int i = 0; i < 1000 && AppUtils.featuredCategories == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(before, AppUtils.featuredCategories);
    }

    private static ExitActivity openPrompt(Intent intent) throws InterruptedException {
        // The current list is read before building, since the fetch may finish during setup.
        List<AppItem> before = AppUtils.featuredCategories;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        awaitFetch(before);
        return exit;
    }

    private static List<String> shownApps(ExitActivity exit) {
        GridView grid = exit.findViewById(R.id.gvAppList);
        List<String> names = new ArrayList<>();
        // Idling first lets queued main-thread work, such as an adapter update, run before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static void tapApp(ExitActivity exit, int position) {
        GridView grid = exit.findViewById(R.id.gvAppList);
        // The position is passed as both the position and the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void setOnline(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        // Passing null leaves no active network, which is the offline case these tests use.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void backOpensTheExitPromptWhereNoStaysAndYesFinishesTheCamera() throws Exception {
        serve(TWO_APPS);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The same camera goes through the prompt twice: No must leave it running, Yes must finish
        // it, and back inside the prompt is ignored both times.
        for (int button : new int[]{R.id.btnNo, R.id.btnYes}) {
            camera.onBackPressed();
            ShadowActivity.IntentForResult prompt = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(ExitActivity.class.getName(), prompt.intent.getComponent().getClassName());
            ExitActivity exit = openPrompt(prompt.intent);
            exit.onBackPressed();
            assertFalse(exit.isFinishing());
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            // The prompt's result code is fed back to the camera through receiveResult.
            shadowOf(camera).receiveResult(prompt.intent, shadowOf(exit).getResultCode(), null);
            assertEquals(button == R.id.btnYes, camera.isFinishing());
        }
    }

    @Test
    public void promptListsAndCachesTheServersAppsAndATapOpensItsLink() throws Exception {
        serve(TWO_APPS);
        ExitActivity exit = openPrompt(null);

        assertEquals(View.VISIBLE, exit.findViewById(R.id.loutApps).getVisibility());
        assertEquals(Arrays.asList("Level", "Notes"), shownApps(exit));
        // The raw answer must be cached under exit_json exactly as it was served.
        assertEquals(TWO_APPS, ConfigLoader.getInstance(exit).getString("exit_json"));

        tapApp(exit, 1);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/notes", store.getDataString());

        // The rate button must open the store page for this package's id.
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlinePromptListsTheCachedAppsAndReloadsWhenTheNetworkReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache is seeded before the activity starts; with no network, the list shown comes
        // from the cache alone.
        ConfigLoader.getInstance(app).putString("exit_json", TWO_APPS);
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(null);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(Arrays.asList("Level", "Notes"), shownApps(exit));

        tapApp(exit, 0);
        // Offline, tapping an app only shows a toast and starts nothing.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());

        serve(THREE_APPS);
        setOnline(network);
        List<AppItem> before = AppUtils.featuredCategories;
        // The connectivity broadcast must trigger a new fetch, which replaces the list with the
        // three-app answer.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitFetch(before);
        assertEquals(Arrays.asList("Level", "Notes", "Torch"), shownApps(exit));
    }

    @Test
    public void emptyOrBrokenAnswersListNoAppAndKeepTheCachedList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigLoader.getInstance(app).putString("exit_json", TWO_APPS);
        // A truncated body and a non-JSON body must both list no app and leave the earlier cache
        // unchanged; an empty data array also lists nothing.
        for (String answer : new String[]{"{\"data\":[", "<html>busy</html>"}) {
            serve(answer);
            assertEquals(0, shownApps(openPrompt(null)).size());
            assertEquals(TWO_APPS, ConfigLoader.getInstance(app).getString("exit_json"));
        }
        serve("{\"data\":[]}");
        assertEquals(0, shownApps(openPrompt(null)).size());

        setOnline(null);
        // Offline, an empty array, a truncated cache or an empty string must each hide the apps
        // panel.
        for (String cached : new String[]{"{\"data\":[]}", "{\"data\":", ""}) {
            ConfigLoader.getInstance(app).putString("exit_json", cached);
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            assertEquals(View.GONE, exit.findViewById(R.id.loutApps).getVisibility());
        }
    }
}
