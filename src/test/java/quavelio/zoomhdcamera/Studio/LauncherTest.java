/*
 * Launches the app through AppStart.launch and checks the first screen. It must be CameraActivity,
 * with a CameraRecordGLSurfaceView preview and its capture, switch, flip, flash, effect, gallery
 * and sticker buttons shown, and more than one child in menuLinearLayout.
 */
package quavelio.zoomhdcamera.Studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.CameraRecordGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensCameraWithPreviewFiltersAndButtons() throws Exception {
        // isShown needs the view and each of its ancestors to be visible and attached, so a hidden
        // parent fails these checks.
        Activity activity = AppStart.launch();

        assertEquals(CameraActivity.class, activity.getClass());
        View preview = activity.findViewById(R.id.myGLSurfaceView);
        assertTrue(preview instanceof CameraRecordGLSurfaceView);
        assertTrue(preview.isShown());
        for (int id : new int[]{R.id.ivCapture, R.id.ivSwitchCam, R.id.ivFlipCam, R.id.ivFlash,
                R.id.ivEffect, R.id.ivGallery, R.id.ivSticker}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.menuLinearLayout)).getChildCount() > 1);
    }
}
