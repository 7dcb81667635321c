/*
 * Runs a photo editing screen: it shows a bitmap picked by the launching intent, sizes an overlay
 * FrameLayout to that image's fitted size, and lets the user place text, stickers, a crop and
 * colour filters on top. Sharing captures the whole image container, picture and overlay together,
 * as one bitmap. Each text is both an EditableTextView in the overlay and a TextItem in textItems.
 * Ids come from a counter starting at 0 and entries are never removed, so a text's id is also its
 * list index. Many listeners share visibility flags, and editModeListener.onFinished is the common
 * path that closes open panels.
 */
package quavelio.zoomhdcamera.Studio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

import org.wysaid.myUtils.ImageUtil;

import quavelio.zoomhdcamera.Studio.text.view.EditableTextView;
import quavelio.zoomhdcamera.Studio.text.view.listener.StickerEditListener;
import quavelio.zoomhdcamera.Studio.text.adapter.ColorPickerAdapter;
import quavelio.zoomhdcamera.Studio.text.adapter.FontNameAdapter;
import quavelio.zoomhdcamera.Studio.text.adapter.FontGridAdapter;
import quavelio.zoomhdcamera.Studio.text.model.ColorItem;
import quavelio.zoomhdcamera.Studio.text.model.TextItem;
import quavelio.zoomhdcamera.Studio.model.EffectItem;
import quavelio.zoomhdcamera.Studio.adapter.EffectListAdapter;
import quavelio.zoomhdcamera.Studio.util.AppUtils;
import quavelio.zoomhdcamera.Studio.util.FilterConfig;
import quavelio.zoomhdcamera.Studio.util.FilterEffects;
import quavelio.zoomhdcamera.Studio.util.ImageRepository;
import quavelio.zoomhdcamera.Studio.parser.NetworkChangeReceiver;
import quavelio.zoomhdcamera.Studio.view.HorizontalListView;
import quavelio.zoomhdcamera.Studio.view.StickerView;

/**
 * Serves as the click listener for the footer items, back, save and effect-done views registered
 * in initViews; all other views get their own anonymous listeners set up in initTextTools and
 * initEffectList.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so other classes in the process can reach it; onCreate fills it from one of two
     * sources chosen by the isFrom extra, and a crop result redisplays whatever it holds then.
     */
    public static Bitmap sourceBitmap;
    /**
     * Id of the text the text tools act on; because ids equal textItems indexes, it also indexes
     * textItems directly. Being static, like currentText and isEdited, its value outlives one
     * activity instance.
     */
    public static int selectedViewId;
    public static CharSequence currentText;
    /**
     * True while a text edit is pending; the save button then shows ic_done_text, and its first
     * tap only commits the edit instead of sharing.
     */
    private static boolean isEdited = false;
    int textColor;
    Dialog textDialog;
    FrameLayout imageContainer;
    HorizontalListView effectList;
    /**
     * Size of the scaled copy computed in onCreate, which is also applied to the overlay
     * container.
     */
    int bitmapHeight, screenHeight;
    int bitmapWidth, screenWidth;
    private LinearLayout textSizePanel;
    private LinearLayout bottomPanel;
    private SeekBar textSizeSeekBar;
    /**
     * Target of colour and font changes; refreshed from textItems when a text is selected, when
     * the colour button is pressed and on each commit.
     */
    private EditableTextView currentTextView;
    private HorizontalListView colorPicker;
    private ColorPickerAdapter colorAdapter;
    private ArrayList<EffectItem> effectItems;
    /**
     * Last filter id passed to setFilter; null until the first effect tap.
     */
    private String currentFilter;
    private EffectListAdapter effectAdapter;
    private InterstitialAd interstitialAd;
    private BroadcastReceiver networkReceiver;
    private LinearLayout textLayout;
    /**
     * Text id for which the bottom panels were last opened; compared with selectedViewId to decide
     * whether the panels open again or stay as they are.
     */
    private int lastSelectedId;
    private FontNameAdapter fontNameAdapter;
    private FontGridAdapter fontGridAdapter;
    private HorizontalListView fontList;
    private Typeface currentTypeface;
    private GridView fontGrid;
    private LinearLayout fontDrawer;
    private TextView textLabel;
    private ImageView alignButton;
    private LinearLayout bottomPanel2;
    private LinearLayout doneDialogButton;
    private LinearLayout closeDialogButton;
    private FrameLayout stickerContainer;
    /**
     * Sticker currently in edit mode, or null before any sticker is added; onFinished and
     * saveAndShare switch it off.
     */
    private StickerView activeSticker;
    private int stickerResId;
    private LinearLayout stickerPanel;
    private LinearLayout footerPanel;
    private LinearLayout effectPanel, effectListPanel, effectDonePanel;
    ImageView mainImage, backButton, saveButton;
    LinearLayout cropPanel;
    LinearLayout textPanel;
    ArrayList<String> fontNames;
    /**
     * View that applyTextEdit writes into when editing; reassigned on each commit and whenever a
     * text is tapped.
     */
    EditableTextView currentTextItemView;
    EditText textEditor;
    /**
     * Asset file names loaded with Typeface.createFromAsset; the font list and grid pass the
     * tapped position straight into this array, so each position they show needs a file at the
     * same index.
     */
    String[] fontFileNames = new String[]{"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf",
            "vevey.ttf", "font22.ttf", "4.ttf", "font26.ttf", "font27.ttf", "font30.ttf", "font31.otf", "font36.TTF",
            "font2.ttf", "3.ttf", "font9.ttf", "font12.ttf", "font16.TTF", "font20.ttf"};
    /**
     * Id for the next new text; starts at 0 and grows by one per added text, in step with
     * textItems.size() before each add.
     */
    int nextTextId = 0;
    ArrayList<TextItem> textItems = new ArrayList<>();
    ArrayList<ColorItem> colorItems = new ArrayList<>();
    /**
     * Exactly one of these two mode flags is set by the colour and background buttons, and it
     * decides whether a swatch tap colours the text itself or the selected view's background.
     */
    private boolean colorModeActive = false;
    private boolean bgColorModeActive = false;
    private boolean isEditingText = false;
    /**
     * Set once a swatch has been applied; while set, tapping the same swatch again opens the full
     * colour wheel instead.
     */
    private boolean colorSelectionActive = false;
    private boolean bgSelectionActive = false;
    /**
     * Read by the font drawer: true means its next tap hides the grid, false means it shows it.
     */
    private boolean fontGridVisible = true;
    /**
     * Whether the two bottom panels are treated as hidden; starts true.
     */
    private boolean isBottomHidden = true;
    /**
     * Position of the swatch last applied, compared on the next tap to detect a repeat.
     */
    int selectedColorIndex = 0;
    /**
     * dialogTag, dialogAction and dialogTitle describe the open tool: applyTextEdit dispatches on
     * dialogAction, the close button on dialogTag, and an empty tag hides the close and done
     * icons.
     */
    String dialogAction = "";
    String dialogTag = "";
    String dialogTitle = "";
    /**
     * 0 is left, 1 centre, 2 right; the align button cycles 1, 2, 0, 1 and showTextEditor resets
     * it to 1.
     */
    private int textAlignMode = 1;
    /**
     * Stickers in the order they were added, with onTop moving an entry to the end; a sticker's
     * delete removes it here and from the overlay.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();


    /**
     * Renders the view's current drawing, children included, into a new ARGB_8888 bitmap of its
     * current size; a view not yet laid out has width or height 0, and Bitmap.createBitmap then
     * throws IllegalArgumentException, which saveAndShare catches.
     */
    private Bitmap captureView(View view) {

        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;

    }

    /**
     * Opens the full-screen text dialog preloaded with the given text, empty for a new text and
     * the selected text's content for an edit; isEditingText, set by the caller beforehand,
     * decides later whether applyTextEdit replaces or adds. Each call resets size to 30 and
     * alignment to centre and rebinds the close and done buttons, replacing earlier listeners.
     */
    private void showTextEditor(CharSequence currentText) {
        textSizePanel.setVisibility(View.VISIBLE);
        textSizePanel.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_up_out));
        // Progress 30 matches the editor's setTextSize(30) below, so slider and preview agree when
        // the dialog opens.
        textSizeSeekBar.setProgress(30);
        closeDialogButton = (LinearLayout) textDialog
                .findViewById(R.id.ll_closedialog);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        doneDialogButton = (LinearLayout) textDialog.findViewById(R.id.ll_donedialog);
        doneDialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyTextEdit();
            }
        });

        // Sets dialogAction to textdialogdone, which both the dialog's done button and the Enter
        // key route through applyTextEdit.
        setDialogState("textDialogclose", "textdialogdone", "Text");
        textEditor = (EditText) textDialog.findViewById(R.id.edittext);
        textEditor.setTextSize(30);

        textEditor.requestFocus();
        textEditor.setGravity(Gravity.CENTER);
        textAlignMode = 1;
        alignButton.setImageResource(R.drawable.ic_align_center);
        textEditor.setText(currentText);
        // Places the cursor after the existing text so typing appends to it.
        textEditor.setSelection(textEditor.getText().length());
        textEditor.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter commits, so the matching ACTION_UP does not run
                // applyTextEdit a second time; returning true keeps the EditText from also
                // handling that Enter press.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    applyTextEdit();
                    return true;
                }
                return false;
            }
        });

        textDialog.show();// displays dialog
        // Copies the window's current attributes and widens only width and height to MATCH_PARENT,
        // so the dialog covers the whole screen while keeping its other settings.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        textLabel.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_up_out));

        stickerContainer.invalidate();

    }


    /**
     * Records which tool is open and retitles the header. Tags and actions are compared elsewhere
     * with String.matches, which treats them as regular expressions; the values used contain only
     * letters, so matching behaves like exact equality.
     */
    private void setDialogState(String tag, String action, String title) {
        dialogTag = tag;
        dialogAction = action;
        dialogTitle = title;
        textLabel.setText(dialogTitle);
        textLabel.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_up_out));
        // An empty pattern matches only the empty string, so this branch means no tool is active
        // and the header icons are hidden.
        if (dialogTag.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves at most one sticker in edit mode: the previous one is switched off before the new one
     * is switched on. The argument must be non-null, since setInEdit is called on it directly.
     */
    private void setActiveSticker(StickerView stickerView) {

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Binds the activity layout's main views and their listeners; onCreate calls it first because
     * later setup and the listeners read these fields.
     */
    private void initViews() {
        mainImage = (ImageView) findViewById(R.id.ivMainImage);
        backButton = (ImageView) findViewById(R.id.ivBack);
        cropPanel = (LinearLayout) findViewById(R.id.loutCrop);
        textLayout = (LinearLayout) findViewById(R.id.textll);
        stickerPanel = (LinearLayout) findViewById(R.id.loutSticker);
        textPanel = (LinearLayout) findViewById(R.id.loutText);
        stickerContainer = (FrameLayout) findViewById(R.id.flSticker);
        imageContainer = (FrameLayout) findViewById(R.id.flImage);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        footerPanel = (LinearLayout) findViewById(R.id.loutFooter);
        effectPanel = (LinearLayout) findViewById(R.id.loutEffect);
        effectListPanel = (LinearLayout) findViewById(R.id.loutEffectList);
        effectDonePanel = (LinearLayout) findViewById(R.id.effect_done);
        effectList = (HorizontalListView) findViewById(R.id.hlv_Effect);

        // set listeners
        saveButton.setClickable(true);
        // Save starts clickable and enabled; the share path in onClick turns both off before
        // capturing.
        saveButton.setEnabled(true);

        effectPanel.setOnClickListener(this);
        cropPanel.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textPanel.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        stickerPanel.setOnClickListener(this);
        effectDonePanel.setOnClickListener(this);

        // Any touch on the image area closes open text and sticker tools through onFinished and
        // clears the pending-edit state, so the next save tap shares instead of committing.
        // Returning false leaves the event unconsumed.
        imageContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                editModeListener.onFinished();
                isEdited = false;
                saveButton.setImageResource(R.drawable.save_selector);

                return false;
            }
        });

    }

    /**
     * Switches the active sticker out of edit mode first, so the capture is taken with no sticker
     * in edit state, then captures the image container, stores the result in
     * AppUtils.placeholderBitmap, passes it to ImageUtil.a and opens ShareActivity. Any exception
     * ends the attempt silently and leaves the save button disabled.
     */
    private void saveAndShare() {

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        try {

            Bitmap selectedImage = captureView(imageContainer);

            AppUtils.placeholderBitmap = selectedImage;
            ImageUtil.a(selectedImage);
            Intent shareIntent = new Intent(ImageEditActivity.this,
                    ShareActivity.class);

            // startActivityForResult returns without waiting for the share screen, so the
            // interstitial is shown right after the share screen is requested.
            startActivityForResult(shareIntent, 300);
            showInterstitialAd();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the interstitial with the placement id from the fb_interstitial string and starts
     * the first load. Of the listener callbacks only e has a body: it calls loadAd again, so a new
     * load starts each time that callback fires.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getResources().getString(
                R.string.fb_interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
            }

            @Override
            public void e(com.facebook.ads.Ad ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

        });

        interstitialAd.loadAd();
    }

    /**
     * Calls show() only when interstitialAd exists and isAdLoaded() returns true, so it is a no-op
     * if onCreate has not reached loadInterstitialAd.
     */
    private void showInterstitialAd() {

        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

    }

    /**
     * Builds the text tools: colour swatches, font names, the text dialog with its alignment
     * toggle and size slider, and the listeners of every text button. It must run after initViews,
     * since the listeners touch stickerContainer and saveButton, and before any text action, since
     * showTextEditor uses the dialog, panels and alignButton created here.
     */
    private void initTextTools() {

        ((ImageView) this.findViewById(R.id.iv_add_text))
                .setImageResource(R.drawable.ic_add_text2);
        ((ImageView) this.findViewById(R.id.iv_edit))
                .setImageResource(R.drawable.ic_edit);
        ((ImageView) this.findViewById(R.id.iv_flip_vert))
                .setImageResource(R.drawable.ic_flip_vert);
        ((ImageView) this.findViewById(R.id.iv_flip_hori))
                .setImageResource(R.drawable.ic_flip_hori);
        ((ImageView) this.findViewById(R.id.iv_front))
                .setImageResource(R.drawable.ic_flip_to_front);
        ((ImageView) this.findViewById(R.id.btndelete))
                .setImageResource(R.drawable.ic_delete);
        ((ImageView) this.findViewById(R.id.iv_font))
                .setImageResource(R.drawable.ic_font_new);
        ((ImageView) this.findViewById(R.id.iv_text_color))
                .setImageResource(R.drawable.format_color_fill);
        // text colors
        colorItems = new ArrayList<>();
        // Item 0 is built from a drawable plus the trans integer; every other swatch passes the
        // same colour integer twice. The list order fixes the positions the swatch listener reads,
        // for example position 4 is c4 and position 6 is c6.
        colorItems.add(new ColorItem(
                ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.ic_add_text2), this.getResources()
                .getInteger(R.integer.trans)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c3), this.getResources().getInteger(R.integer.c3)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c1), this.getResources().getInteger(R.integer.c1)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c2), this.getResources().getInteger(R.integer.c2)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c4), this.getResources().getInteger(R.integer.c4)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c5), this.getResources().getInteger(R.integer.c5)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c6), this.getResources().getInteger(R.integer.c6)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c7), this.getResources().getInteger(R.integer.c7)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c8), this.getResources().getInteger(R.integer.c8)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c9), this.getResources().getInteger(R.integer.c9)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c10), this.getResources().getInteger(R.integer.c10)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c11), this.getResources().getInteger(R.integer.c11)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c12), this.getResources().getInteger(R.integer.c12)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c13), this.getResources().getInteger(R.integer.c13)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c14), this.getResources().getInteger(R.integer.c14)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c15), this.getResources().getInteger(R.integer.c15)));
        colorItems.add(new ColorItem(this.getResources().getInteger(
                R.integer.c16), this.getResources().getInteger(R.integer.c16)));

        // Text fonts
        fontNames = new ArrayList<>();
        // Display names handed with fontFileNames to both font adapters; the list and grid load
        // the typeface from fontFileNames[position], not from these names.
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");

        // text dialog

        textDialog = new Dialog(ImageEditActivity.this);
        // The title bar is removed and the window background made transparent, so only the dialog
        // layout's own views are drawn.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog); // sets xml file
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        alignButton = (ImageView) textDialog.findViewById(R.id.iv_align);
        // Cycles the editor's alignment on each tap and shows the matching icon. Example: from the
        // default 1 (centre) a tap gives 2 (right), the next 0 (left), the next 1 again.
        alignButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textAlignMode == 0) {
                    textAlignMode = 1;
                    alignButton.setImageResource(R.drawable.ic_align_center);
                    textEditor.setGravity(Gravity.CENTER);

                } else if (textAlignMode == 1) {
                    textAlignMode = 2;
                    alignButton.setImageResource(R.drawable.ic_align_right);
                    textEditor.setGravity(Gravity.RIGHT);

                } else {
                    textAlignMode = 0;
                    alignButton.setImageResource(R.drawable.ic_align_left);
                    textEditor.setGravity(Gravity.LEFT);
                }
            }
        });

        bottomPanel = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomPanel2 = (LinearLayout) findViewById(R.id.ll_bottom2);
        colorPicker = (HorizontalListView) findViewById(R.id.text_picker);
        fontList = (HorizontalListView) findViewById(R.id.hlv_font);
        fontGrid = (GridView) findViewById(R.id.gv_font2);
        fontDrawer = (LinearLayout) findViewById(R.id.ll_drwr);
        textLabel = (TextView) findViewById(R.id.tv_text);

        // The size panel and slider live inside the text dialog's layout, not the activity's, so
        // they are found through textDialog.
        textSizePanel = (LinearLayout) textDialog.findViewById(R.id.dialog1);
        textSizeSeekBar = (SeekBar) textDialog.findViewById(R.id.seek_text_size);
        textSizeSeekBar.setProgress(30);
        textSizeSeekBar.setMax(100);
        textSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // Range is 0 to 100 and any progress up to 15 becomes 16, so the editor
                        // never goes below 16 sp. Example: progress 10 shows 16, progress 40 shows
                        // 40.
                        int textSize = progress <= 15 ? 16 : progress;
                        textEditor.setTextSize(textSize);

                    }
                });

        colorAdapter = new ColorPickerAdapter(ImageEditActivity.this,
                colorItems);
        colorPicker.setAdapter(colorAdapter);
        // A swatch tap highlights it, then colours the text or the background depending on the
        // mode flag. The first tap applies the swatch and remembers its position; tapping that
        // same position again opens the colour wheel seeded with textColor. Example in text mode:
        // tap 4 applies c4 and stores 4; tap 4 again opens the wheel; tapping 6 instead applies c6
        // and stores 6.
        colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();

                if (colorSelectionActive || bgSelectionActive) {
                    if (position == selectedColorIndex) {
                        if (colorModeActive) {
                            // Opened only on a repeat tap; the wheel's colour reaches
                            // currentTextView only when OK is pressed, while cancel and the
                            // highlight callback do nothing.
                            ColorPickerDialogBuilder.with(ImageEditActivity.this)
                                    .setTitle("Choose color").initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int selectedColor,
                                                Integer[] allColors) {

                                            currentTextView
                                                    .setTextColor(selectedColor);
                                        }
                                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).build().show();

                            // Cleared right after the wheel is shown, not when it closes, so the
                            // next swatch tap applies a swatch whatever the user does in the
                            // wheel.
                            colorSelectionActive = false;
                        } else if (bgColorModeActive) {

                            ColorPickerDialogBuilder.with(ImageEditActivity.this)
                                    .setTitle("Choose color").initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int selectedColor,
                                                Integer[] allColors) {
                                            // The background wheel's result goes to the overlay
                                            // child whose id is selectedViewId.
                                            stickerContainer.findViewById(
                                                    selectedViewId)
                                                    .setBackgroundColor(
                                                            selectedColor);
                                        }
                                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).build().show();

                            // Cleared as in the text branch, so the next background tap applies a
                            // swatch again.
                            bgSelectionActive = false;
                        }
                    } else {
                        // A different swatch while one is active: apply it directly and move the
                        // repeat check to the new position.
                        if (colorModeActive) {
                            textColor = colorItems.get(position).getColor();
                            currentTextView.setTextColor(textColor);
                            colorSelectionActive = true;
                            selectedColorIndex = position;
                        } else if (bgColorModeActive) {
                            textColor = colorItems.get(position).getColor();
                            stickerContainer.findViewById(selectedViewId)
                                    .setBackgroundColor(textColor);
                            bgSelectionActive = true;
                            selectedColorIndex = position;
                        }
                    }
                } else {
                    // No swatch applied yet in this mode: apply this one and arm the repeat check.
                    if (colorModeActive) {
                        textColor = colorItems.get(position).getColor();
                        currentTextView.setTextColor(textColor);
                        colorSelectionActive = true;
                        selectedColorIndex = position;
                    } else if (bgColorModeActive) {

                        textColor = colorItems.get(position).getColor();
                        stickerContainer.findViewById(selectedViewId)
                                .setBackgroundColor(textColor);
                        bgSelectionActive = true;
                        selectedColorIndex = position;
                    }
                }

            }
        });

        fontNameAdapter = new FontNameAdapter(ImageEditActivity.this,
                fontFileNames, fontNames);
        fontList.setAdapter(fontNameAdapter);
        // Loads the typeface from the asset file at the tapped position on every tap and applies
        // it to currentTextView, the text last selected or committed.
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                fontNameAdapter.setSelectedPosition(position);
                fontNameAdapter.notifyDataSetChanged();
                currentTypeface = Typeface.createFromAsset(getAssets(),
                        fontFileNames[position]);
                currentTextView.setTypeface(currentTypeface);
            }
        });

        fontGridAdapter = new FontGridAdapter(ImageEditActivity.this,
                fontFileNames, fontNames);
        fontGrid.setAdapter(fontGridAdapter);
        // Applies the font as the list does, then closes the grid: push_up_in plays on grid and
        // drawer, and after 300 ms the grid is set GONE, leaving time for the animation to run.
        // fontGridVisible becomes false, so the next drawer tap opens the grid again.
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                fontGridAdapter.setSelectedPosition(position);
                fontGridAdapter.notifyDataSetChanged();
                currentTypeface = Typeface.createFromAsset(getAssets(),
                        fontFileNames[position]);
                currentTextView.setTypeface(currentTypeface);
                fontGridVisible = false;
                fontGrid.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.push_up_in));
                fontDrawer.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.push_up_in));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        fontGrid.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        // Hides the other text panels, keeps the drawer and font list visible, then toggles the
        // grid by fontGridVisible: when true the grid animates out and is removed 300 ms later,
        // when false it is shown with push_up_out. The grid is made visible in both branches so
        // the closing animation can be seen before the delayed GONE.
        fontDrawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                textSizePanel.setVisibility(View.GONE);
                fontDrawer.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);

                if (fontGridVisible == true) {
                    fontGridVisible = false;
                    fontGrid.setVisibility(View.VISIBLE);
                    fontGrid.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));
                    fontDrawer.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fontGrid.setVisibility(View.GONE);

                        }
                    }, 300);
                } else {
                    fontGridVisible = true;
                    fontGrid.setVisibility(View.VISIBLE);
                    fontGrid.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                    fontDrawer.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                }

            }
        });

        // Opens both font pickers for the selected text and marks the font tool as open, so the
        // header's close and done only reset the header for it. Both adapters are notified so
        // their rows are rebuilt before being shown.
        findViewById(R.id.iv_font).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        colorPicker.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        setDialogState("fontclose", "fontdone", "Font");
                        fontNameAdapter.notifyDataSetChanged();
                        fontGridAdapter.notifyDataSetChanged();
                        // Reads the selected text through textItems, relying on the id being its
                        // list index.
                        currentText = textItems.get(selectedViewId).getText();
                        fontList.setVisibility(View.VISIBLE);
                        fontGrid.setVisibility(View.VISIBLE);
                        fontDrawer.setVisibility(View.VISIBLE);
                        fontList.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.push_up_out));
                        fontGrid.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.push_up_out));
                        fontDrawer.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.push_up_out));

                    }
                });
        // Removes only the view from the overlay; textItems keeps its entry, so later texts' ids
        // still equal their indexes and hideAllTextControls skips the missing view. The bottom
        // panels are hidden unless they are already hidden while a text other than lastSelectedId
        // is selected, and the save icon returns to its share state.
        findViewById(R.id.btndelete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        View view = stickerContainer
                                .findViewById(selectedViewId);
                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        stickerContainer.removeView(view);
                        hideAllTextControls();
                        if (isBottomHidden && selectedViewId != lastSelectedId) {

                        } else {
                            isBottomHidden = true;
                            bottomPanel.setVisibility(View.GONE);
                            colorPicker.setVisibility(View.GONE);
                            bottomPanel2.setVisibility(View.GONE);
                        }
                        textSizePanel.setVisibility(View.GONE);
                        isEdited = false;
                        saveButton
                                .setImageResource(R.drawable.save_selector);

                    }
                });

        // Starts a new text: isEditingText false makes applyTextEdit add a view instead of
        // replacing one.
        findViewById(R.id.iv_add_text).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);

                        isEditingText = false;
                        showTextEditor("");
                    }
                });

        // Switches the swatches to text colour mode and points currentTextView at the selected
        // text before showing them.
        findViewById(R.id.iv_text_color).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        colorAdapter.notifyDataSetChanged();

                        setDialogState("Colorclose", "Colordone", "Color");

                        colorModeActive = true;
                        bgColorModeActive = false;

                        currentTextView = textItems.get(selectedViewId).getTextView();

                        colorPicker.setVisibility(View.VISIBLE);
                        colorPicker.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                    }
                });
        // Switches the swatches to background mode; the background is later set on the overlay
        // child found by selectedViewId, not on currentTextView.
        findViewById(R.id.iv_text_bg).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View view = stickerContainer
                                .findViewById(selectedViewId);
                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        // A deleted text's id finds no view to colour.
                        if (view == null) {
                            return;
                        }
                        colorAdapter.notifyDataSetChanged();
                        setDialogState("BgColorclose", "BgColordone",
                                "Bg Color");
                        bgColorModeActive = true;
                        colorModeActive = false;
                        colorPicker.setVisibility(View.VISIBLE);
                        colorPicker.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));

                    }
                });
        findViewById(R.id.iv_front).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        View view = stickerContainer
                                .findViewById(selectedViewId);
                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        // A deleted text's id finds no view.
                        if (view != null) {
                            view.bringToFront();
                        }

                    }
                });
        // Negating scaleX mirrors around the vertical axis from the current state: 1 becomes -1
        // and a second tap restores 1.
        findViewById(R.id.iv_flip_hori).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        View view = stickerContainer
                                .findViewById(selectedViewId);
                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        if (view != null) {
                            view.setScaleX(-view.getScaleX());
                        }
                    }
                });

        findViewById(R.id.iv_flip_vert).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        View view = stickerContainer
                                .findViewById(selectedViewId);
                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);
                        // Each tap mirrors the selected view vertically, from its own state.
                        if (view != null) {
                            view.setScaleY(-view.getScaleY());
                        }

                    }
                });

        // Reopens the editor with currentText, the content of the text selected last;
        // isEditingText true makes applyTextEdit replace the existing TextItem instead of adding
        // one.
        findViewById(R.id.iv_edit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        textSizePanel.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);

                        isEditingText = true;
                        showTextEditor(currentText);
                    }
                });

        // Header done button; applyTextEdit acts on whichever dialogAction the current tool set.
        findViewById(R.id.ll_done).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);

                        applyTextEdit();
                    }
                });
        // Cancels the current tool by its tag: for the text dialog it also clears isEditingText
        // and hides the size panel, while font and other tools only reset the header. Colours or
        // fonts already applied are not reverted here.
        findViewById(R.id.ll_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorPicker.setVisibility(View.GONE);
                        fontList.setVisibility(View.GONE);
                        fontGrid.setVisibility(View.GONE);
                        fontDrawer.setVisibility(View.GONE);

                        if (dialogTag.matches("textDialogclose")) {

                            isEditingText = false;
                            setDialogState("", "", "Text");
                            textSizePanel.setVisibility(View.GONE);
                            textSizePanel
                                    .startAnimation(AnimationUtils.loadAnimation(
                                            getApplicationContext(),
                                            R.anim.push_up_in));

                        } else if (dialogTag.matches("fontclose")) {
                            setDialogState("", "", "Text");
                        } else {
                            setDialogState("", "", "Text");
                        }

                    }
                });
    }

    /**
     * Commits the open tool by dialogAction. For the text dialog, an empty entry shows a toast and
     * keeps the dialog open; otherwise the text goes into the selected view when editing or into a
     * new overlay view when adding, with white colour and the editor's gravity and size, and
     * textItems is updated to match. Font and other actions only reset the header.
     */
    private void applyTextEdit() {

        if (dialogAction.matches("textdialogdone")) {

            setDialogState("", "", "Text");
            if (textEditor.getText().toString().equals("")) {
                Toast.makeText(ImageEditActivity.this, "add text first",
                        Toast.LENGTH_SHORT).show();
                // setDialogState above cleared dialogAction, so it is restored here; without this
                // the dialog's done button and Enter would no longer commit on the next try.
                dialogAction = "textdialogdone";
            } else {
                // Marks an edit as pending, which switches the save icon to ic_done_text and makes
                // the next save tap commit instead of share.
                isEdited = true;
                saveButton.setImageResource(R.mipmap.ic_done_text);
                textDialog.dismiss();
                editModeListener.onFinished();
                textSizePanel.setVisibility(View.GONE);
                textSizePanel
                        .startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.push_up_in));

                final String newText = textEditor.getText().toString();

                if (isEditingText) {
                    isEditingText = false;

                    // Sizes the view to the editor's current on-screen width and height, centred
                    // in the overlay.
                    currentTextItemView
                            .setLayoutParams(new FrameLayout.LayoutParams(
                                    textEditor.getWidth(), textEditor
                                    .getHeight(), Gravity.CENTER));
                    currentTextItemView.setText(newText);
                    currentTextItemView.setGravity(textEditor.getGravity());
                    // Same floor as the slider listener: progress up to 15 becomes 16 before the
                    // size is applied, and this setProgress also fires onProgressChanged, resizing
                    // the editor.
                    if (textSizeSeekBar.getProgress() <= 15) {
                        textSizeSeekBar.setProgress(16);
                    }
                    currentTextItemView.setTextSize1(textSizeSeekBar
                            .getProgress());
                    // Colour is set to white on every commit, replacing any colour chosen for this
                    // text before.
                    currentTextItemView.setTextColor(Color.WHITE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel2.setVisibility(View.VISIBLE);
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                    bottomPanel2.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                    // Replaces the entry at index selectedViewId, which is also its id, so list
                    // size and the id-to-index match are unchanged.
                    textItems.set(selectedViewId, new TextItem(selectedViewId,
                            currentTextItemView, newText));
                    currentText = textItems.get(selectedViewId).getText();
                    currentTextView = textItems.get(selectedViewId).getTextView();
                } else {

                    // Closes the controls of existing texts before the new one is added.
                    hideAllTextControls();

                    // The new view reports its selection through textEditListener.
                    currentTextItemView = new EditableTextView(
                            getApplicationContext(), textEditListener);
                    currentTextItemView
                            .setLayoutParams(new FrameLayout.LayoutParams(
                                    textEditor.getWidth(), textEditor
                                    .getHeight(), Gravity.CENTER));
                    currentTextItemView.setText(newText);
                    currentTextItemView.setGravity(textEditor.getGravity());
                    if (textSizeSeekBar.getProgress() <= 15) {
                        textSizeSeekBar.setProgress(16);
                    }
                    currentTextItemView.setTextSize1(textSizeSeekBar
                            .getProgress());
                    currentTextItemView.setTextColor(Color.WHITE);
                    // Takes its id from the counter; with selectedViewId set to it and the
                    // TextItem appended at index nextTextId, the id-equals-index rule holds.
                    // Example: with texts 0 and 1 already in textItems, even if deleted, the new
                    // view gets id 2, lands at index 2, and nextTextId becomes 3.
                    currentTextItemView.setId(nextTextId);
                    selectedViewId = nextTextId;
                    stickerContainer.addView(currentTextItemView);
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel2.setVisibility(View.VISIBLE);
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));
                    bottomPanel2.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));
                    currentTextItemView.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.fade_out));
                    textItems.add(new TextItem(nextTextId, currentTextItemView,
                            newText));
                    currentText = textItems.get(selectedViewId).getText();
                    currentTextView = textItems.get(selectedViewId).getTextView();
                    nextTextId++;

                }

                // Set in both branches so a tapped text becomes the selected one: its id is read
                // back from the view and used directly as the textItems index, and the bottom
                // panel is shown.
                currentTextItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        bottomPanel.setVisibility(View.VISIBLE);
                        bottomPanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                        selectedViewId = v.getId();
                        currentTextItemView = (EditableTextView) v;
                        currentText = textItems.get(v.getId()).getText();
                        currentTextView = textItems.get(selectedViewId).getTextView();

                    }
                });

            }
        } else if (dialogAction.matches("fontdone")) {
            setDialogState("", "", "Text");
        } else {
            setDialogState("", "", "Text");
        }

    }

    /**
     * Walks textItems and hides the control items of each overlay view still found by its id; a
     * deleted text's id finds no view, fails the instanceof check and is skipped.
     */
    private void hideAllTextControls() {
        for (int i = 0; i < textItems.size(); i++) {
            View stickerView = stickerContainer.findViewById(textItems.get(i)
                    .getId());
            if (stickerView instanceof EditableTextView) {
                EditableTextView editTextView = (EditableTextView) stickerView;

                editTextView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Fills the effect list with 15 named entries sharing one thumbnail; their order must match
     * the position-to-id mapping in initEffectList.
     */
    private void loadEffectItems() {
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(getResources().getString(R.string.original),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.grey),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.sepia),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.akkao),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.old),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moon),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.blue),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.charm),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.happy),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.candy),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.smoky),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.green),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.toon),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.moonrise),
                R.mipmap.effect_thumb));
        effectItems.add(new EffectItem(getResources().getString(R.string.midnight),
                R.mipmap.effect_thumb));
    }

    /**
     * Builds the effect list from loadEffectItems and turns a tapped position into a filter id for
     * setFilter.
     */
    private void initEffectList() {
        loadEffectItems();
        effectAdapter = new EffectListAdapter(ImageEditActivity.this,
                effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Ids are not the positions: positions 0 to 14 give none, 1, 2, 4, 5, 6, 7, 9, 10,
                // 12, 14, 15, 16, 17 and 18. Example: position 3 runs applyEffect4 and position 7
                // runs applyEffect9.
                if (position == 0) {
                    setFilter("none");
                } else if (position == 1) {
                    setFilter("1");
                } else if (position == 2) {
                    setFilter("2");
                } else if (position == 3) {
                    setFilter("4");
                } else if (position == 4) {
                    setFilter("5");
                } else if (position == 5) {
                    setFilter("6");
                } else if (position == 6) {
                    setFilter("7");
                } else if (position == 7) {
                    setFilter("9");
                } else if (position == 8) {
                    setFilter("10");
                } else if (position == 9) {
                    setFilter("12");
                } else if (position == 10) {
                    setFilter("14");
                } else if (position == 11) {
                    setFilter("15");
                } else if (position == 12) {
                    setFilter("16");
                } else if (position == 13) {
                    setFilter("17");
                } else if (position == 14) {
                    setFilter("18");
                }

            }
        });

        effectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Dispatches currentFilter to the matching FilterEffects method on mainImage; the id must be
     * none or a number from 1 to 22, and any other value changes nothing. setFilter stores the id
     * right before each call.
     */
    private void applyFilter() {
        if (currentFilter.equals("none")) {
            FilterEffects.applyOriginal(mainImage);
        } else if (currentFilter.equals("1")) {
            FilterEffects.applyEffect1(mainImage);
        } else if (currentFilter.equals("2")) {
            FilterEffects.applyEffect2(mainImage);
        } else if (currentFilter.equals("3")) {
            FilterEffects.applyEffect3(mainImage);
        } else if (currentFilter.equals("4")) {
            FilterEffects.applyEffect4(mainImage);
        } else if (currentFilter.equals("5")) {
            FilterEffects.applyEffect5(mainImage);
        } else if (currentFilter.equals("6")) {
            FilterEffects.applyEffect6(mainImage);
        } else if (currentFilter.equals("7")) {
            FilterEffects.applyEffect7(mainImage);
        } else if (currentFilter.equals("8")) {
            FilterEffects.applyEffect8(mainImage);
        } else if (currentFilter.equals("9")) {
            FilterEffects.applyEffect9(mainImage);
        } else if (currentFilter.equals("10")) {
            FilterEffects.applyEffect10(mainImage);
        } else if (currentFilter.equals("11")) {
            FilterEffects.applyEffect11(mainImage);
        } else if (currentFilter.equals("12")) {
            FilterEffects.applyEffect12(mainImage);
        } else if (currentFilter.equals("13")) {
            FilterEffects.applyEffect13(mainImage);
        } else if (currentFilter.equals("14")) {
            FilterEffects.applyEffect14(mainImage);
        } else if (currentFilter.equals("15")) {
            FilterEffects.applyEffect15(mainImage);
        } else if (currentFilter.equals("16")) {
            FilterEffects.applyEffect16(mainImage);
        } else if (currentFilter.equals("17")) {
            FilterEffects.applyEffect17(mainImage);
        } else if (currentFilter.equals("18")) {
            FilterEffects.applyEffect18(mainImage);
        } else if (currentFilter.equals("19")) {
            FilterEffects.applyEffect19(mainImage);
        } else if (currentFilter.equals("20")) {
            FilterEffects.applyEffect20(mainImage);
        } else if (currentFilter.equals("21")) {
            FilterEffects.applyEffect21(mainImage);
        } else if (currentFilter.equals("22")) {
            FilterEffects.applyEffect22(mainImage);
        }

    }

    /**
     * Clears ImageRepository.selectedItems before launching, so the request-200 result loop only
     * sees items chosen in this visit.
     */
    private void openStickerPicker() {
        try {
            editModeListener.onFinished();
            ImageRepository.selectedItems.clear();
            // Request 200 is handled in onActivityResult, which turns every entry left in
            // ImageRepository.selectedItems into a sticker; the call returns at once, so the lines
            // below run while the picker opens.
            startActivityForResult(
                    new Intent(ImageEditActivity.this, AddStickerActivity.class),
                    200);

            hideAllTextControls();
            colorPicker.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            fontGrid.setVisibility(View.GONE);
            textSizePanel.setVisibility(View.GONE);
            fontDrawer.setVisibility(View.GONE);

            if (isBottomHidden && selectedViewId != lastSelectedId) {

            } else {
                isBottomHidden = true;
                bottomPanel.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                bottomPanel2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handed to each new EditableTextView. onTextSelected marks an edit as pending, loads the
     * selected text into currentText and currentTextView, and opens the bottom panels when they
     * are hidden or a text other than lastSelectedId is selected; any exception is swallowed.
     */
    StickerEditListener textEditListener = new StickerEditListener() {

        @Override
        public void onTextSelected() {
            try {

                editModeListener.onFinished();
                isEdited = true;
                saveButton.setImageResource(R.mipmap.ic_done_text);
                currentText = textItems.get(selectedViewId).getText();
                currentTextView = textItems.get(selectedViewId).getTextView();
                // Example: panels hidden and text 2 selected, so they open and lastSelectedId
                // becomes 2; selecting text 2 again while they are shown skips this block.
                if (isBottomHidden || selectedViewId != lastSelectedId) {
                    isBottomHidden = false;
                    lastSelectedId = selectedViewId;
                    bottomPanel2.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                    bottomPanel2.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                }
                hideAllTextControls();
            } catch (Exception e) {
            }

        }
    };

    /**
     * Common close path used by image touches, save, the sticker picker and text commits: it takes
     * the active sticker out of edit mode, hides every text control and picker, and hides the
     * bottom panels unless they are already hidden while a text other than lastSelectedId is
     * selected.
     */
    ShareCallback editModeListener = new ShareCallback() {

        @Override
        public void onFinished() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            hideAllTextControls();
            colorPicker.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            fontGrid.setVisibility(View.GONE);
            textSizePanel.setVisibility(View.GONE);
            fontDrawer.setVisibility(View.GONE);
            if (isBottomHidden && selectedViewId != lastSelectedId) {

            } else {
                isBottomHidden = true;
                bottomPanel.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                bottomPanel2.setVisibility(View.GONE);

            }

        }

    };

    /**
     * Stores the id and applies it at once; called from the effect list with ids such as none or
     * 4.
     */
    public void setFilter(String id) {
        currentFilter = id;
        applyFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled with RESULT_OK, and a share screen left without it re-enables
        // saving. Request codes are 100 for crop, 200 for stickers and 300 for share.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Re-reads the static sourceBitmap; nothing is taken from the result intent.
                    mainImage.setImageBitmap(sourceBitmap);
                    break;
                case 200:

                    for (int i = 0; i < ImageRepository.selectedItems.size(); i++) {
                        // One StickerView per picked item; each is added as the newest overlay
                        // child, tracked in stickerViews and made the active sticker, so after the
                        // loop the last one added is in edit mode.
                        final StickerView stickerView = new StickerView(this);

                        stickerResId = ImageRepository.selectedItems.get(i).getImageResId();

                        stickerView.setImageResource(stickerResId);
                        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                            @Override
                            public void onDeleteClick() {
                                stickerViews.remove(stickerView);
                                stickerContainer.removeView(stickerView);
                            }

                            @Override
                            public void onTop(StickerView view) {
                                // Moves the sticker's entry to the end of stickerViews unless it
                                // is already last; only the list order changes here.
                                int currentIndex = stickerViews.indexOf(view);
                                if (currentIndex != stickerViews.size() - 1) {
                                    StickerView sticker = (StickerView) stickerViews
                                            .remove(currentIndex);
                                    stickerViews.add(stickerViews.size(),
                                            sticker);

                                }

                            }

                            @Override
                            public void onEdit(StickerView view) {
                                activeSticker.setInEdit(false);
                                activeSticker = view;
                                activeSticker.setInEdit(true);
                            }
                        });
                        // relativeParams is the one passed to addView, so the sticker fills the
                        // overlay; the 200 by 200 params set just before are replaced by it.
                        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER);
                        stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200,
                                Gravity.CENTER));
                        stickerContainer.addView(stickerView, relativeParams);
                        stickerViews.add(stickerView);
                        setActiveSticker(stickerView);
                        hideAllTextControls();

                    }

                    break;

                case 300:
                    // A share screen finished with RESULT_OK ends this screen too and passes
                    // RESULT_OK back to the screen that started it.
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        } else if (requestCode == 300) {
            // Back from the share screen without finishing it: saving is possible again.
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
        }

    }

    /**
     * Back first closes any open panel among the seven checked, hiding all of them and restoring
     * the footer; only when none is visible does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (bottomPanel.getVisibility() == View.VISIBLE
                || fontDrawer.getVisibility() == View.VISIBLE
                || fontGrid.getVisibility() == View.VISIBLE
                || fontList.getVisibility() == View.VISIBLE
                || bottomPanel2.getVisibility() == View.VISIBLE
                || colorPicker.getVisibility() == View.VISIBLE
                || effectListPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            fontDrawer.setVisibility(View.GONE);
            fontGrid.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            colorPicker.setVisibility(View.GONE);
            effectListPanel.setVisibility(View.GONE);
            footerPanel.setVisibility(View.VISIBLE);
        } else {
            finish();

        }

    }

    /**
     * Handles the views registered with this listener in initViews, dispatching by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:

                // Same rule as onBackPressed: the back icon closes open panels before it leaves
                // the screen.
                if (bottomPanel.getVisibility() == View.VISIBLE
                        || fontDrawer.getVisibility() == View.VISIBLE
                        || fontGrid.getVisibility() == View.VISIBLE
                        || fontList.getVisibility() == View.VISIBLE
                        || bottomPanel2.getVisibility() == View.VISIBLE
                        || colorPicker.getVisibility() == View.VISIBLE
                        || effectListPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    fontDrawer.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    fontList.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    effectListPanel.setVisibility(View.GONE);
                    footerPanel.setVisibility(View.VISIBLE);
                } else {
                    finish();

                }

                break;

            case R.id.ivSave:
                // Two-tap save: with an edit pending, this tap only commits it by closing controls
                // and resetting isEdited and the icon; the next tap, with isEdited false, shares.
                if (isEdited) {

                    hideAllTextControls();
                    isEdited = false;
                    saveButton.setImageResource(R.drawable.save_selector);
                    colorPicker.setVisibility(View.GONE);
                    fontList.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    textSizePanel.setVisibility(View.GONE);
                    fontDrawer.setVisibility(View.GONE);
                    if (isBottomHidden && selectedViewId != lastSelectedId) {

                    } else {
                        isBottomHidden = true;
                        bottomPanel.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        bottomPanel2.setVisibility(View.GONE);

                    }
                } else {
                    editModeListener.onFinished();
                    hideAllTextControls();
                    // Save is disabled before capturing, so further taps do nothing while the
                    // share screen is being opened.
                    saveButton.setClickable(false);
                    saveButton.setEnabled(false);
                    try {
                        saveAndShare();
                    } catch (Exception e) {
                    }

                }

                break;

            case R.id.loutCrop:
                Intent cropIntent = new Intent(ImageEditActivity.this,
                        CropImageActivity.class);
                // Request 100: on RESULT_OK the static sourceBitmap is shown again.
                startActivityForResult(cropIntent, 100);
                break;

            case R.id.loutEffect:
                // The effect list replaces the footer until effect_done or back hides it.
                effectListPanel.setVisibility(View.VISIBLE);
                footerPanel.setVisibility(View.GONE);
                break;

            case R.id.loutSticker:
                openStickerPicker();
                break;

            case R.id.loutText:
                isEditingText = false;
                // Same as the text tools' add button: a new text, not an edit.
                showTextEditor("");
                break;
            case R.id.effect_done:
                effectListPanel.setVisibility(View.GONE);
                footerPanel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /**
     * Sets up in a fixed order: views, the ad, the source bitmap, the overlay size, then text
     * tools and effects. The launching intent must carry an isFrom extra; without it
     * getStringExtra returns null and equals throws NullPointerException. FROM_FILTER hides the
     * effect button, and any other value takes CameraActivity.pickedBitmap and shows the button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        initViews();
        loadInterstitialAd();
        if (getIntent().getStringExtra("isFrom").equals(FilterConfig.FROM_FILTER)) {
            sourceBitmap = ImageUtil.b();
            effectPanel.setVisibility(View.GONE);

        } else {
            sourceBitmap = CameraActivity.pickedBitmap;
            effectPanel.setVisibility(View.VISIBLE);

        }

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        mainImage.setImageBitmap(sourceBitmap);

        // Already on the UI thread here, so runOnUiThread runs the block at once, before
        // initTextTools. It fits the bitmap to the screen height when taller than wide, else to
        // the screen width, keeping the aspect ratio with integer math. Example on a 1080 by 1920
        // screen: 1000 by 2000 becomes 960 by 1920, and 2000 by 1000 becomes 1080 by 540. The
        // overlay takes that size, centred.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bitmap src = sourceBitmap;
                Bitmap result;
                // A square image is not taller than wide, so it takes the width branch.
                if (src.getHeight() > src.getWidth()) {
                    result = Bitmap.createScaledBitmap(src, src.getWidth()
                                    * screenHeight / src.getHeight(), screenHeight,
                            false);
                } else {
                    result = Bitmap.createScaledBitmap(src, screenWidth,
                            sourceBitmap.getHeight() * screenWidth
                                    / src.getWidth(), false);
                }
                bitmapWidth = result.getWidth();
                bitmapHeight = result.getHeight();
                Log.e("width", " " + bitmapWidth);
                Log.e("height", " " + bitmapHeight);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        bitmapWidth, bitmapHeight, Gravity.CENTER);

                stickerContainer.setLayoutParams(lp);
            }
        });

        initTextTools();
        initEffectList();
    }

    /**
     * Unregisters the receiver registered in onResume; each resume creates a new one, so
     * registration and removal must stay paired, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Registers a fresh NetworkChangeReceiver for connectivity broadcasts each time the screen
     * comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        networkReceiver = new NetworkChangeReceiver(ImageEditActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
