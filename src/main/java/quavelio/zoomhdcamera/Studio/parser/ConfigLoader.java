package quavelio.zoomhdcamera.Studio.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Kept settings, such as the last app list fetched ("exit_json"), over SharedPreferences.
 */
public class ConfigLoader {

    private SharedPreferences prefs;

    private ConfigLoader(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    // The context keeps its preference files, so each loader reads the same values.
    public static ConfigLoader getInstance(Context context) {
        return new ConfigLoader(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
