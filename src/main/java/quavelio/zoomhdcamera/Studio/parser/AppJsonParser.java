/*
 * Turns the service's app lists into AppItem lists, either from a JSONArray already in hand
 * through parseAppList or from the network through loadAppList. loadAppList runs fetch and then
 * parseAppList on a new background thread. It stores the raw body only after it has parsed, and
 * posts the result to the host on the main looper, so the host's callback may touch views.
 */
package quavelio.zoomhdcamera.Studio.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.model.AppItem;
import quavelio.zoomhdcamera.Studio.util.AppUtils;

/**
 * Fetches and reads the app lists of the app-list service: {"data": [{"name": ..., "link": ...}]}.
 */
public class AppJsonParser {

    public interface AppListListener {
        void onAppsFetched(ArrayList<AppItem> appList);

        void onAppsLoaded(ArrayList<AppItem> appList);
    }

    /**
     * Reads the entries in array order. A missing name or link throws JSONException, and no
     * partial list is returned.
     */
    public ArrayList<AppItem> parseAppList(JSONArray array) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return apps;
    }

    /**
     * Gets AppUtils.serviceUrl + path off the main thread, keeps a readable answer under
     * "exit_json" for offline use and hands its list to onAppsFetched on the main thread (null when
     * the fetch or the answer fails).
     */
    public <T extends Context & AppListListener> void loadAppList(final T host, final String path) {
        // The config and the main-thread handler are made on the calling thread before the worker
        // starts.
        final ConfigLoader config = ConfigLoader.getInstance(host);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    String body = fetch(AppUtils.serviceUrl + path);
                    apps = parseAppList(new JSONObject(body).getJSONArray("data"));
                    // Saving comes after parsing, so a body without a readable data array never
                    // replaces the stored copy.
                    config.putString("exit_json", body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so that the posted Runnable can capture it.
                final ArrayList<AppItem> result = apps;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        host.onAppsFetched(result);
                    }
                });
            }
        }).start();
    }

    private String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading, so a stalled server ends in an
        // exception instead of holding the thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB blocks until end of stream. The bytes are decoded as UTF-8 only once all
            // of them are in, so a character split across two blocks stays whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, the non-200 case included.
            connection.disconnect();
        }
    }
}
