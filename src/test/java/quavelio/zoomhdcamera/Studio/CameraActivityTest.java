/*
 * Exercises CameraActivity under Robolectric. Each test builds a fresh, fully set-up activity and
 * finds its GL preview, then clicks buttons by id and checks the preview's filter, flash and
 * facing, the broadcasts and activities started, and the image handed to ImageEditActivity. click
 * also asserts that each button has a listener, since performClick returns false without one.
 * openEditor checks that an intent targets the editor and starts the editor with it, so the tests
 * can compare what it shows after a capture with what it shows after a gallery pick.
 */
package quavelio.zoomhdcamera.Studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import quavelio.zoomhdcamera.Studio.util.FilterConfig;
import quavelio.zoomhdcamera.Studio.util.ImageRepository;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private CameraActivity camera;
    private CameraRecordGLSurfaceView preview;

    @Before
    public void openCamera() {
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        preview = camera.findViewById(R.id.myGLSurfaceView);
    }

    private void click(int id) {
        assertTrue(camera.findViewById(id).performClick());
    }

    private static ImageEditActivity openEditor(Intent intent) {
        assertEquals(ImageEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
    }

    private static Bitmap mainImage(ImageEditActivity editor) {
        // This assumes the editor's main image holds a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivMainImage)).getDrawable()).getBitmap();
    }

    @Test
    public void filterButtonsSetThePreviewFilterAndTheThumbnailOneIsKeptForTheCapture() throws Exception {
        LinearLayout thumbs = camera.findViewById(R.id.menuLinearLayout);
        // There is one thumbnail per filter config, so the child index matches the config index:
        // the child at index 3 selects filterConfigs[3].
        assertEquals(FilterConfig.filterConfigs.length, thumbs.getChildCount());
        thumbs.getChildAt(3).performClick();
        assertEquals(FilterConfig.filterConfigs[3], preview.getFilterConfig());
        // The stand-in drops the capture's config; this is the field the capture passes it from.
        Field kept = CameraActivity.class.getDeclaredField("currentFilterConfig");
        // The field is private, so renaming it breaks this test at run time rather than at compile
        // time.
        kept.setAccessible(true);
        assertEquals(FilterConfig.filterConfigs[3], kept.get(camera));

        // The hide and effect buttons toggle the filter panel between GONE and VISIBLE.
        click(R.id.ivHideFilter);
        assertEquals(View.GONE, camera.findViewById(R.id.loutFilter).getVisibility());
        click(R.id.ivEffect);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.loutFilter).getVisibility());

        click(R.id.ivDynamicFilter);
        assertEquals("#unpack @dynamic mf 10 0", preview.getFilterConfig());
        click(R.id.ivCustomFilter);
        // The test expects the recorder's native filter to equal what the library returns for the
        // arguments 1 and 1f.
        assertEquals(org.wysaid.nativePort.CGENativeLibrary.cgeCreateCustomNativeFilter(1, 1f),
                preview.getRecorder().getNativeFilter());
    }

    @Test
    public void captureSavesThePictureScansItAndOpensTheEditorFromTheCamera() {
        click(R.id.ivCapture);

        // The first broadcast after a capture must be a media scan whose path names a non-empty
        // file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        assertTrue(camera.isFinishing());

        ImageEditActivity editor = openEditor(shadowOf(camera).getNextStartedActivity());
        // Identity, not equality, is checked, so the editor must show that very object and not a
        // copy; the effect panel is hidden after a capture but shown after a gallery pick.
        assertSame(org.wysaid.myUtils.ImageUtil.b(), mainImage(editor));
        assertEquals(View.GONE, editor.findViewById(R.id.loutEffect).getVisibility());
    }

    @Test
    public void galleryAsksForStorageThenPicksAnImageForTheEditor() {
        click(R.id.ivGallery);
        // Without storage permission, the button requests it with code 0 instead of opening the
        // picker.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; taking it off the
        // queue means the null check below sees only what the denial started.
        shadowOf(camera).getNextStartedActivityForResult(); // the system's permission screen

        camera.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to access Gallery", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        camera.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
        // Granting starts request 111, and the actual get-content intent is carried in the started
        // intent's EXTRA_INTENT extra.
        assertEquals(111, picker.requestCode);
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult delivers the result for the request that matches picker.intent; a cancel
        // only shows a toast.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // Robolectric's MediaStore decodes any content Uri into a bitmap.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(camera.isFinishing());
        ImageEditActivity editor = openEditor(shadowOf(camera).getNextStartedActivity());
        // The editor must show the same object that is held in the static
        // CameraActivity.pickedBitmap.
        assertSame(CameraActivity.pickedBitmap, mainImage(editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.loutEffect).getVisibility());
    }

    @Test
    public void galleryWithStorageGrantedOpensThePickerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted beforehand, no request is recorded and the picker starts at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.ivGallery);
        assertNull(shadowOf(camera).getLastRequestedPermission());
        assertEquals(111, shadowOf(camera).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void stickerTogglesTheEmojiAndFlashCyclesAutoOnOff() {
        ImageView emoji = camera.findViewById(R.id.ivEmoji);
        click(R.id.ivSticker);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // Only membership in ImageRepository.mixedIds is checked, so any of those resources
        // passes.
        assertTrue(Arrays.asList(ImageRepository.mixedIds).contains(shadowOf(emoji.getDrawable()).getCreatedFromResId()));
        click(R.id.ivSticker);
        assertEquals(View.GONE, emoji.getVisibility());

        ImageView flash = camera.findViewById(R.id.ivFlash);
        // The first click must give auto, and the four entries cover auto, on, off and the wrap
        // back to auto, with the icon following each mode.
        String[] modes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO};
        int[] icons = {R.mipmap.flash_auto, R.mipmap.flash, R.mipmap.flash_off, R.mipmap.flash_auto};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.ivFlash);
            assertEquals(modes[i], preview.getFlashMode());
            assertEquals(icons[i], shadowOf(flash.getDrawable()).getCreatedFromResId());
        }

        // The test only needs the facing to flip, whichever side the preview opened on.
        boolean front = preview.isFrontFacing();
        click(R.id.ivSwitchCam);
        assertEquals(!front, preview.isFrontFacing());
    }
}
