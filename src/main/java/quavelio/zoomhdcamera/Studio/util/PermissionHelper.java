/*
 * Checks for, and asks for, read access to external storage through the activity it was built
 * with.
 */
package quavelio.zoomhdcamera.Studio.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The storage permission the gallery picker needs; the answer reaches the activity's
 * onRequestPermissionsResult.
 */
public class PermissionHelper {

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasStoragePermission() {
        // Below API 23 permissions are granted at install, so the check passes without asking.
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission(int requestCode) {
        // requestCode comes back with the answer, so the activity can tell this request apart from
        // others.
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
