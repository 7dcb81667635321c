/*
 * Drives ImageEditActivity under Robolectric as if it were opened from the gallery with a 400x300
 * picture, through its effect list, crop screen, sticker picker, text layer and save-and-share
 * flow. setUp clears the static fields that the editor and ImageRepository keep between tests,
 * then starts a fresh editor and runs the main looper. A tool that opens another screen is
 * followed in four steps: take the started intent with its request code (100 crop, 200 stickers,
 * 300 save), build that activity from it, act there, and hand the result back through
 * receiveResult. Sticker and text views are found as children of the flSticker layer.
 */
package quavelio.zoomhdcamera.Studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quavelio.zoomhdcamera.Studio.text.view.EditableTextView;
import quavelio.zoomhdcamera.Studio.util.AppUtils;
import quavelio.zoomhdcamera.Studio.util.FilterConfig;
import quavelio.zoomhdcamera.Studio.util.FilterEffects;
import quavelio.zoomhdcamera.Studio.util.ImageRepository;
import quavelio.zoomhdcamera.Studio.view.HorizontalListView;
import quavelio.zoomhdcamera.Studio.view.StickerView;

/**
 * What the editor does from the gallery path: effects, crop, stickers, text, save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    private ImageEditActivity editor;

    @Before
    public void setUp() throws Exception {
        // These statics outlive each test in the same JVM, so without this a sticker selection,
        // cropped bitmap or selected text left by an earlier test would leak into this one.
        ImageRepository.selectedItems.clear();
        ImageEditActivity.sourceBitmap = null;
        ImageEditActivity.selectedViewId = 0;
        ImageEditActivity.currentText = null;
        // isEdited is private and static, so it is reached by reflection and set with a null
        // target.
        Field edited = ImageEditActivity.class.getDeclaredField("isEdited");
        edited.setAccessible(true);
        edited.set(null, false);
        // The editor's picture, and with it ImageEditActivity.sourceBitmap, comes out 400x300, and
        // the crop tests assert against those sides.
        CameraActivity.pickedBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("isFrom", FilterConfig.fromGallery);
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // lets tasks the activity posted run before a test begins.
        editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI updates land before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean touch(View view, int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, and x and y
        // are in the view's own coordinates. The return value says whether the view consumed the
        // event; the sticker test uses it to check that a missed touch is let through.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point with no move between them, so lists and stickers read
        // it as a tap rather than a drag.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private void tapRow(int listId, int position) {
        // Idles first so the list has laid out its rows. The tap lands at the centre of the child
        // at that index, and row edges are already in the list's coordinates. getChildAt counts
        // visible children, so the index equals the adapter position only while the list is not
        // scrolled.
        idle();
        HorizontalListView list = editor.findViewById(listId);
        View row = list.getChildAt(position);
        tap(list, (row.getLeft() + row.getRight()) / 2f, row.getHeight() / 2f);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    // The colour a filter makes of the given red, green and blue, as {r, g, b}.
    private static float[] filtered(ImageView view, float r, float g, float b) {
        // The view must carry a ColorMatrixColorFilter; with no filter, getColorMatrix is called
        // on null and throws.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        float[] out = new float[3];
        // A ColorMatrix array is 4 rows of 5, each row holding red, green, blue and alpha factors
        // and then an offset. Output channel i is therefore m[5i]*r + m[5i+1]*g + m[5i+2]*b +
        // m[5i+4], with the alpha factor m[5i+3] left out. For the identity matrix, (200, 40, 90)
        // comes back unchanged.
        for (int i = 0; i < 3; i++) {
            out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 4];
        }
        return out;
    }

    private Intent startedIntent(int requestCode) {
        // Takes the oldest intent started for a result and fails unless it used the expected
        // request code. If nothing was started, next is null and the test fails with a
        // NullPointerException.
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /**
     * flSticker holds stickers and text views side by side. This keeps the children of one class,
     * subclasses included, in child order, so the view added last comes last.
     */
    private List<View> layer(Class<?> type) {
        ViewGroup stickers = editor.findViewById(R.id.flSticker);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < stickers.getChildCount(); i++) {
            if (type.isInstance(stickers.getChildAt(i))) {
                found.add(stickers.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void effectListAppliesTappedEffectAndRowZeroRestores() {
        ImageView image = editor.findViewById(R.id.ivMainImage);
        click(R.id.loutEffect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.loutEffectList).getVisibility());

        // Row 1 must turn the colour (200, 40, 90) into a grey, with all three output channels
        // equal to within 0.01; row 0 then removes the filter altogether.
        tapRow(R.id.hlv_Effect, 1);
        float[] grey = filtered(image, 200, 40, 90);
        assertEquals(grey[0], grey[1], 0.01);
        assertEquals(grey[1], grey[2], 0.01);

        tapRow(R.id.hlv_Effect, 0);
        assertNull(image.getColorFilter());
        click(R.id.effect_done);
        assertEquals(View.GONE, editor.findViewById(R.id.loutEffectList).getVisibility());
    }

    @Test
    public void effectListScrollsOnDragWithoutApplying() {
        click(R.id.loutEffect);
        idle();
        HorizontalListView list = editor.findViewById(R.id.hlv_Effect);
        // A drag from x 200 to 50 moves the list's content 150 px left, so its first row starts at
        // -150. No tap happened, so the picture stays unfiltered.
        touch(list, MotionEvent.ACTION_DOWN, 200, 10);
        touch(list, MotionEvent.ACTION_MOVE, 120, 10);
        touch(list, MotionEvent.ACTION_MOVE, 50, 10);
        touch(list, MotionEvent.ACTION_UP, 50, 10);
        idle();
        assertEquals(-150, list.getChildAt(0).getLeft());
        assertNull(((ImageView) editor.findViewById(R.id.ivMainImage)).getColorFilter());
    }

    @Test
    public void effectsAreDistinctAndLookLikeTheirNames() throws Exception {
        // A detached ImageView is enough, as the effects are static methods that set a colour
        // filter on the view they are given.
        ImageView view = new ImageView(editor);
        Set<String> results = new HashSet<>();
        // Sized 23 so that index i matches applyEffect i for 1 to 22; index 0 stays empty.
        float[][] out = new float[23][];
        for (int i = 1; i <= 22; i++) {
            // Each effect is looked up by name, so a missing applyEffect method fails the test
            // with NoSuchMethodException.
            FilterEffects.class.getMethod("applyEffect" + i, ImageView.class).invoke(null, view);
            out[i] = filtered(view, 180, 120, 90);
            // Each result is rounded to whole numbers and keyed as r,g,b. Twenty-two distinct keys
            // means no two effects turn (180, 120, 90) into the same rounded colour.
            results.add(Math.round(out[i][0]) + "," + Math.round(out[i][1]) + "," + Math.round(out[i][2]));
        }
        assertEquals(22, results.size());
        // Effect 2 must keep red over green over blue. Effect 7 must make blue dominant and above
        // the input's 90. Effect 15 must make green dominant. Effect 18 must give a dark result
        // summing under 300 (the input sums to 390) with blue over red. Effect 6 must give equal
        // red and blue.
        float[] sepia = out[2], blue = out[7], green = out[15], midnight = out[18];
        assertTrue(sepia[0] > sepia[1] && sepia[1] > sepia[2]);
        assertTrue(blue[2] > blue[0] && blue[2] > 90);
        assertTrue(green[1] > green[0] && green[1] > green[2]);
        assertTrue(midnight[0] + midnight[1] + midnight[2] < 300 && midnight[2] > midnight[0]);
        assertEquals(out[6][0], out[6][2], 0.01);
        FilterEffects.applyOriginal(view);
        assertNull(view.getColorFilter());
    }

    @Test
    public void cropRatioIsDoneIntoEditor() {
        // The crop tool starts CropImageActivity with code 100. Robolectric does not run that
        // activity, so the test builds it from the same intent.
        click(R.id.loutCrop);
        Intent intent = startedIntent(100);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // A 1:1 ratio on the 400x300 picture keeps the shorter side, giving 300x300. Done writes
        // the cut into the static sourceBitmap and sets RESULT_OK.
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();

        Bitmap cropped = ImageEditActivity.sourceBitmap;
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Delivering the result makes the editor show the new sourceBitmap in ivMainImage.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        ImageView image = editor.findViewById(R.id.ivMainImage);
        assertEquals(cropped, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void cropRotationTurnsItAndCancelLeavesEditor() {
        ImageView image = editor.findViewById(R.id.ivMainImage);
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        click(R.id.loutCrop);
        Intent intent = startedIntent(100);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // A right turn swaps the sides, so the crop view yields 300 wide and 400 high. A 16:9
        // ratio on that 300 width gives a height of round(168.75) = 169.
        crop.findViewById(R.id.buttonRotateRight).performClick();
        assertEquals(300, crop.cropView.getCroppedBitmap().getWidth());
        assertEquals(400, crop.cropView.getCroppedBitmap().getHeight());
        crop.findViewById(R.id.lll_16_9).performClick();
        assertEquals(Math.round(300 * 9 / 16f), crop.cropView.getCroppedBitmap().getHeight());

        // Cancel finishes with RESULT_CANCELED and leaves the shared sourceBitmap at 400x300, so
        // the turn stayed inside the crop view. After the cancelled result, the editor still shows
        // its earlier bitmap.
        crop.findViewById(R.id.buttonCancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(400, ImageEditActivity.sourceBitmap.getWidth());
        assertEquals(300, ImageEditActivity.sourceBitmap.getHeight());
        shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void cropFitsATinyPictureToTheScreenKeepingItsShape() {
        // One side under ten pixels, then both (which used to hang the screen).
        for (int[] size : new int[][]{{4, 200}, {8, 4}}) {
            // CropImageActivity built with no intent still reads the static sourceBitmap. For each
            // size, the fitted frame fl_main must have its longer side above 200 and keep the
            // picture's shape to within 1 px. For 4x200, a height of 1000 needs a width near 20.
            ImageEditActivity.sourceBitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
            ViewGroup.LayoutParams fitted = crop.findViewById(R.id.fl_main).getLayoutParams();
            assertTrue(Math.max(fitted.width, fitted.height) > 200);
            assertEquals(fitted.height * size[0] / (float) size[1], fitted.width, 1);
        }
    }

    /**
     * Kept so the picker's result can be handed back to the editor with the intent that asked for
     * it.
     */
    private Intent stickerRequest;

    private AddStickerActivity openStickers() {
        click(R.id.loutSticker);
        stickerRequest = startedIntent(200);
        return Robolectric.buildActivity(AddStickerActivity.class, stickerRequest).setup().get();
    }

    private static void pickSet(AddStickerActivity picker, String title) {
        // The first child of nav_view is the vertical row list, built by the NavigationView stub
        // with one TextView per menu item. The row whose text equals the title is clicked; an
        // unknown title clicks nothing.
        ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    private static void pick(AddStickerActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridStickerList);
        // performItemClick gets the child at that index as its view, and the position as both
        // position and id. getChildAt gives null for a child the grid has not laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void stickersArePickedAndBroughtIntoEditorAndDeleted() {
        AddStickerActivity picker = openStickers();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nav_view).getVisibility());
        // Choosing Clipart fills the grid with one entry per clipartIds item and hides the set
        // list.
        pickSet(picker, "Clipart");
        idle();
        GridView grid = picker.findViewById(R.id.gridStickerList);
        assertEquals(ImageRepository.clipartIds.size(), grid.getAdapter().getCount());
        assertEquals(View.GONE, picker.findViewById(R.id.nav_view).getVisibility());

        TextView count = picker.findViewById(R.id.tv_Stickers);
        pick(picker, 0);
        // The label counts picks out of 9, and picking the same item again unpicks it.
        assertEquals("1/9 Stickers Selected", count.getText().toString());
        pick(picker, 0);
        assertEquals("0/9 Stickers Selected", count.getText().toString());
        // Item 0 is unpicked at this point, so positions 0 to 8 are taken. The tenth pick,
        // position 9, is refused with a toast and stays unselected.
        for (int i = 0; i < 10; i++) {
            pick(picker, i);
        }
        assertEquals("Can't select more then 9 stickers", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9 Stickers Selected", count.getText().toString());
        assertFalse(ImageRepository.filteredItems.get(9).isSelected());

        picker.findViewById(R.id.iv_Done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // On the returned result the editor adds one StickerView per picked item to flSticker,
        // nine here.
        shadowOf(editor).receiveResult(stickerRequest, Activity.RESULT_OK, null);
        idle();
        List<View> stickers = layer(StickerView.class);
        assertEquals(9, stickers.size());

        // The last sticker added is in edit mode: its delete handle is the image's upper left corner.
        View top = stickers.get(8);
        // The 32 px offsets from the view's centre put the tap on that corner handle, and deleting
        // removes the view itself from flSticker.
        tap(top, top.getWidth() / 2f - 32, top.getHeight() / 2f - 32);
        assertEquals(8, layer(StickerView.class).size());
        assertFalse(layer(StickerView.class).contains(top));
    }

    @Test
    public void pickMadeInEarlierListingOfASetCanBeUndone() {
        // Item 0 is picked in the first listing, then another set is shown and Stickers is listed
        // again. The rebuilt filteredItems still marks item 0 selected, and unpicking it brings
        // the count back to 0.
        AddStickerActivity picker = openStickers();
        pick(picker, 0);
        pickSet(picker, "Hello");
        pickSet(picker, "Stickers");
        assertTrue(ImageRepository.filteredItems.get(0).isSelected());
        pick(picker, 0);
        assertEquals("0/9 Stickers Selected",
                ((TextView) picker.findViewById(R.id.tv_Stickers)).getText().toString());
    }

    @Test
    public void stickerIsDraggedScaledAndLetsMissedTouchesThrough() {
        // Two picks give two StickerViews, and the one added second lies on top. The test takes
        // both views to be the same size, so (cx, cy) is also the centre of the one below.
        AddStickerActivity picker = openStickers();
        pick(picker, 0);
        pick(picker, 1);
        picker.findViewById(R.id.iv_Done).performClick();
        shadowOf(editor).receiveResult(stickerRequest, Activity.RESULT_OK, null);
        idle();
        List<View> stickers = layer(StickerView.class);
        View below = stickers.get(0), top = stickers.get(1);
        float cx = top.getWidth() / 2f, cy = top.getHeight() / 2f;

        // Drag the top sticker 100 px right; the centre then belongs to the one below.
        touch(top, MotionEvent.ACTION_DOWN, cx, cy);
        touch(top, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(top, MotionEvent.ACTION_UP, cx + 100, cy);
        // After the 100 px drag, a down on the old centre misses the top sticker's image and
        // returns false, so the touch can fall to the sticker below. A down on the new centre at
        // cx + 100 is claimed.
        assertFalse(touch(top, MotionEvent.ACTION_DOWN, cx, cy));
        assertTrue(touch(top, MotionEvent.ACTION_DOWN, cx + 100, cy));
        touch(top, MotionEvent.ACTION_UP, cx + 100, cy);

        // Its corner handle doubles it: a point 50 px right of its centre is now on it.
        assertFalse(touch(top, MotionEvent.ACTION_DOWN, cx + 150, cy));
        // The lower right handle sits 32 px right of and below the image centre (cx + 100, cy).
        // Dragging it another 32 px each way moves it from 32 to 64 px off the centre, so the
        // image doubles and its half width grows from 32 to 64. That half width now covers cx +
        // 150.
        touch(top, MotionEvent.ACTION_DOWN, cx + 132, cy + 32);
        touch(top, MotionEvent.ACTION_MOVE, cx + 164, cy + 64);
        touch(top, MotionEvent.ACTION_UP, cx + 164, cy + 64);
        assertTrue(touch(top, MotionEvent.ACTION_DOWN, cx + 150, cy));
        touch(top, MotionEvent.ACTION_UP, cx + 150, cy);

        // Touching the one below puts it in edit: its delete handle now works, the top one's not.
        tap(below, cx, cy);
        // The scaled top image reaches 64 px from (cx + 100, cy), so its upper left corner is near
        // (cx + 36, cy - 64). A tap there deletes nothing now that the top sticker is out of edit.
        // The lower sticker's own corner at (cx - 32, cy - 32) then deletes the lower sticker.
        tap(top, cx + 28, cy - 72);
        tap(below, cx - 32, cy - 32);
        assertEquals(1, layer(StickerView.class).size());
        assertTrue(layer(StickerView.class).contains(top));
    }

    /**
     * Fills the latest dialog's text field and size bar, idles so their listeners run, then
     * presses done and idles again.
     */
    private void writeText(String text, int size) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        ((SeekBar) dialog.findViewById(R.id.seek_text_size)).setProgress(size);
        idle();
        dialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
    }

    @Test
    public void textIsAddedEditedColouredFontedAndDeleted() {
        click(R.id.loutText);
        // An empty text is refused with a toast and the dialog stays open, so the align tap and
        // the next writeText act on that same dialog.
        writeText("", 30);
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());

        // One tap on align makes the text right-aligned, which the gravity check below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_align).performClick();
        writeText("Hello", 40);
        List<View> texts = layer(EditableTextView.class);
        assertEquals(1, texts.size());
        EditableTextView text = (EditableTextView) texts.get(0);
        assertEquals("Hello", text.getText().toString());
        // The seek bar value is a size in sp, so 40 becomes 40 times scaledDensity in pixels.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
        int layerHeight = editor.findViewById(R.id.flSticker).getHeight();
        // The text's box must lie inside the layer and be shorter than it.
        assertTrue(text.getTop() >= 0 && text.getBottom() <= layerHeight && text.getHeight() < layerHeight);

        // Edit reopens the dialog filled with the current text; done then changes that same view
        // rather than adding another.
        click(R.id.iv_edit);
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext))
                .getText().toString());
        writeText("World", 50);
        assertEquals(1, layer(EditableTextView.class).size());
        assertEquals("World", text.getText().toString());

        click(R.id.iv_text_color);
        // Row 1 of the colour list gives the colour stored as integer resource c3.
        tapRow(R.id.text_picker, 1);
        assertEquals(editor.getResources().getInteger(R.integer.c3), text.getCurrentTextColor());

        click(R.id.iv_font);
        // Row 1 of the font list loads MavenProLight-200.otf, which Robolectric's shadow typeface
        // reports as the family name.
        tapRow(R.id.hlv_font, 1);
        assertEquals("MavenProLight-200.otf",
                shadowOf(text.getTypeface()).getFontDescription().getFamilyName());

        // A horizontal flip mirrors the text through scaleX -1 and does not rotate it.
        click(R.id.iv_flip_hori);
        assertEquals(-1, text.getScaleX(), 0);
        assertEquals(0, text.getRotation(), 0);

        click(R.id.btndelete);
        assertEquals(0, layer(EditableTextView.class).size());
    }

    @Test
    public void editingChangesTheTappedTextOnly() {
        click(R.id.loutText);
        writeText("First", 30);
        click(R.id.loutText);
        writeText("Second", 30);
        List<View> texts = layer(EditableTextView.class);
        // Clicking the first text selects it, so the edit that follows changes it and not the
        // second, which was added last.
        texts.get(0).performClick();
        click(R.id.iv_edit);
        writeText("Changed", 30);
        assertEquals("Changed", ((TextView) texts.get(0)).getText().toString());
        assertEquals("Second", ((TextView) texts.get(1)).getText().toString());

        click(R.id.iv_edit);
        // Closing the edit dialog without done ends editing. The next text tool call therefore
        // adds a third view instead of overwriting the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_closedialog).performClick();
        click(R.id.loutText);
        writeText("Third", 30);
        assertEquals(3, layer(EditableTextView.class).size());
        assertEquals("Changed", ((TextView) texts.get(0)).getText().toString());
    }

    @Test
    public void toolsOfADeletedTextLeaveTheOthersAlone() {
        click(R.id.loutText);
        writeText("First", 30);
        click(R.id.loutText);
        writeText("Second", 30);
        // Delete removes the selected text, which is the second. The text tools stay visible, yet
        // front, both flips and a background colour picked straight on text_picker row 1 must
        // leave the remaining text unflipped and without a background.
        click(R.id.btndelete);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottom2).getVisibility());
        click(R.id.iv_front);
        click(R.id.iv_flip_hori);
        click(R.id.iv_flip_vert);
        click(R.id.iv_text_bg);
        ((HorizontalListView) editor.findViewById(R.id.text_picker)).performItemClick(null, 1, 1);
        List<View> texts = layer(EditableTextView.class);
        assertEquals(1, texts.size());
        assertEquals(1, texts.get(0).getScaleX(), 0);
        assertNull(texts.get(0).getBackground());
    }

    @Test
    public void touchingATextSelectsAndDragsIt() {
        click(R.id.loutText);
        writeText("Drag", 30);
        // Saving hides the bottom bar, and touching a text brings it back.
        click(R.id.ivSave);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bottom).getVisibility());
        View text = layer(EditableTextView.class).get(0);
        float x = text.getX(), y = text.getY();
        // The text follows the finger: a down at (5, 5) and a move to (45, 25) shift it by 40 and
        // 20.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_MOVE, 45, 25);
        touch(text, MotionEvent.ACTION_UP, 45, 25);
        assertEquals(x + 40, text.getX(), 0.01);
        assertEquals(y + 20, text.getY(), 0.01);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void saveOpensShareWhichSharesAndDoneClosesEditor() {
        click(R.id.ivSave);
        // The save tool starts ShareActivity with code 300, and a cancelled share leaves ivSave
        // enabled for another save.
        shadowOf(editor).receiveResult(startedIntent(300), Activity.RESULT_CANCELED, null);
        assertTrue(editor.findViewById(R.id.ivSave).isEnabled());
        click(R.id.ivSave);
        Intent intent = startedIntent(300);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        View picture = editor.findViewById(R.id.flImage);
        // AppUtils.placeholderBitmap holds the saved picture, rendered at the size of the flImage
        // frame.
        Bitmap saved = AppUtils.placeholderBitmap;
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ImageView shown = share.findViewById(R.id.ivSharedImage);
        assertEquals(saved, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // The picture goes to the media store, which under Robolectric writes to a stream we give.
        shadowOf(share).clearNextStartedActivities();
        // The test expects the first insert into the external images collection to come back as id
        // 1.
        Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Registering the stream makes writes to that uri land in jpeg, so a non-empty stream
        // shows the picture was compressed and written.
        shadowOf(share.getContentResolver()).registerOutputStream(stored, jpeg);
        share.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(jpeg.size() > 0);

        // Done on the share screen returns RESULT_OK, and delivering that result finishes the
        // editor.
        share.findViewById(R.id.ivShareDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }
}
