/*
 * Static holder for app-wide settings, shared lists and small helpers. Preferences live in two
 * separate files: one named after the package (int and boolean, written with apply) and one named
 * after the app_name string resource (string and boolean, written with commit, with reads that
 * accept a null context). collectImagePaths fills the shared imagePaths list from a folder, and
 * isNetworkAvailable checks for a connected default network.
 */
package quavelio.zoomhdcamera.Studio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.R;
import quavelio.zoomhdcamera.Studio.model.AppItem;

public class AppUtils {

    public static String deviceIdKey = "DEVICE_ID";
    public static String appId = "YOUR_APP_ID";
    public static String serviceUrl = "http://apps.example/dj/service";
    /**
     * splashLinkPath and exitLinkPath begin with a slash and serviceUrl has no trailing one, so
     * joining them needs no separator.
     */
    public static String splashLinkPath = "/app_link/smart_tools_studio_splash";
    public static String exitLinkPath = "/app_link/smart_tools_studio_exit";
    public static String packageName = "quavelio.zoomhdcamera.Studio";

    /**
     * Both pending fields start empty, and no method in this class reads or writes them.
     */
    public static String pendingValue = "";
    public static String pendingKey = "";

    /**
     * Starts as null, and nothing in this class assigns it.
     */
    public static Bitmap placeholderBitmap;

    /**
     * These lists are static, so their contents last for the whole process and are shared by every
     * caller.
     */
    public static ArrayList<AppItem> categories = new ArrayList<>();
    public static ArrayList<AppItem> featuredCategories = new ArrayList<>();
    public static ArrayList<String> imagePaths = new ArrayList<>();

    public static String defaultCategory= "DSLR Camera";
    public static boolean defaultFlag = true;


    /**
     * An absent key yields 1, not 0, so a fresh install reads 1 for any key such as a counter.
     */
    public static int getIntPref(Context cnt, String key) {
        SharedPreferences sharedPreferences = cnt.getSharedPreferences(cnt.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 1);
    }

    /**
     * apply writes to disk in the background, but getIntPref on the same file sees the new value
     * at once.
     */
    public static void putIntPref(Context cnt, String key, int value) {
        SharedPreferences.Editor editor = cnt.getSharedPreferences(cnt.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /**
     * Writes to the file named by app_name, not the package-name file, so getBooleanPref and
     * getIntPref never see keys set here; commit blocks until the write finishes.
     */
    public static void putAppStringPref(Context cnt, String key, String value) {
        SharedPreferences.Editor editor = cnt.getSharedPreferences(cnt.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Pairs with getBooleanPref through the package-name file; putAppBooleanPref uses the other
     * file.
     */
    public static void putBooleanPref(Context cnt, String key, boolean value) {
        SharedPreferences.Editor editor = cnt.getSharedPreferences(cnt.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns false both for a stored false and for a key never written.
     */
    public static boolean getBooleanPref(Context cnt, String key) {
        SharedPreferences sharedPreferences = cnt.getSharedPreferences(cnt.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putAppBooleanPref(Context cnt, String key, boolean value) {
        SharedPreferences.Editor editor = cnt.getSharedPreferences(cnt.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * A null context gives false, the same as a missing key, so a caller cannot tell the two
     * apart.
     */
    public static boolean getAppBooleanPref(Context cnt, String key) {
        if (cnt == null) {
            return false;
        }
        SharedPreferences sharedPreferences = cnt.getSharedPreferences(cnt.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * A null context and a missing key both return the empty string.
     */
    public static String getAppStringPref(Context cnt, String key) {
        if (cnt == null) {
            return "";
        }
        SharedPreferences sharedPreferences = cnt.getSharedPreferences(cnt.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    // Adds the folder's image files larger than 1 KB to imagePaths, last entry first.
    public static void collectImagePaths(File listFile) {
        // listFiles gives null when the path is not a directory or cannot be read; that case only
        // prints a message.
        File[] allFiles = listFile.listFiles();
        if (allFiles != null) {
            // Walks the array from its last index down to 0, so for entries [a, b, c] the
            // qualifying ones are appended as c, b, a; imagePaths is never cleared here, so a
            // second call appends again.
            for (int i = allFiles.length - 1; i >= 0; --i) {
                String path = allFiles[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // The test is strictly greater than 1024 bytes, so a file of exactly 1024 bytes is
                // skipped.
                if (file.length() > 1024) {
                    // Substring test on the whole path, case-sensitive: "x.JPG" is skipped, while
                    // "x.jpg.txt" is added.
                    if (file.toString().contains(".jpg") || file.toString().contains
                            (".png") || file.toString().contains(".jpeg")) {
                        imagePaths.add(path);
                    }
                } else {
                    // Only logs; no file is removed.
                    Log.i("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
    /**
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when there
     * is no default network, which yields false.
     */
    public static Boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
