/*
 * Runs a live filtered camera preview on a CameraRecordGLSurfaceView. The user can pick a filter
 * thumbnail, cycle the flash, switch cameras, tap to focus and show a sticker image over the
 * preview. A photo reaches ImageEditActivity either by capture or by a gallery pick, and both
 * routes show an interstitial ad if one has loaded, then finish this activity. The chosen filter
 * string is kept in currentFilterConfig and applied to both the preview and the captured picture.
 * A network change receiver is registered in onResume and unregistered in onPause, and the back
 * key goes through an exit prompt.
 */
package quavelio.zoomhdcamera.Studio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import quavelio.zoomhdcamera.Studio.util.FilterConfig;
import quavelio.zoomhdcamera.Studio.util.ImageRepository;
import quavelio.zoomhdcamera.Studio.util.PermissionHelper;
import quavelio.zoomhdcamera.Studio.parser.NetworkChangeReceiver;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraActivity extends AppCompatActivity {

    ImageView captureButton;
    ImageView switchCamButton;
    ImageView flipCamButton;
    ImageView flashButton;
    ImageView effectButton;
    ImageView hideFilterButton;
    ImageView galleryButton;
    ImageView emojiButton;
    ImageView stickerButton;

    LinearLayout filterLayout;
    private PermissionHelper permissionHelper;

    private String logTag = "log";
    private NetworkChangeReceiver networkReceiver;
    private int stickerIndex;
    private InterstitialAd interstitialAd;

    /**
     * Static reference to the live activity: it is set at the end of onCreate and cleared in
     * onDestroy, so it is null whenever no instance has been created or the last one was
     * destroyed.
     */
    public static CameraActivity instance = null;


    /**
     * Posts the toast through glView so it is shown on the UI thread, whatever thread calls this
     * method.
     */
    private void showMessage(final String msg) {
        glView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(CameraActivity.this, msg);
            }
        });
    }

    // Method to create Interstitial Ad
    private InterstitialAd createInterstitialAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            // The override named c calls loadAd, so another ad request goes out whenever the
            // library invokes it.
            @Override
            public void c() {
                loadAd();
            }

        });

        return interstitialAd;

    }

    // Load Interstitial Ad
    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    // Show Interstitial Ad
    private void showInterstitialAd() {

        // Shows an ad only once one has finished loading and does nothing otherwise, so callers
        // need no check of their own.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void customFilterClicked(View button) {
        customFilterIndex++;
        // Cycles through the native custom filters: with 5 filters, index 4 becomes 5 % 5 = 0. The
        // increment comes first, so the first click applies filter 1, not 0.
        customFilterIndex = customFilterIndex % CGENativeLibrary.cgeGetCustomFilterNum();
        final int filterIndex = customFilterIndex;
        // The recorder's native filter is set inside a task queued to the GL thread. filterIndex
        // is a final copy, so later clicks can't change the value an already queued task uses.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {

                final long procHandler = CGENativeLibrary.cgeCreateCustomNativeFilter(filterIndex, 1.0f);
                glView.getRecorder().setNativeFilter(procHandler);
            }
        });
    }

    public void dynamicFilterClicked(View button) {
        glView.setFilterWithConfig("#unpack @dynamic mf 10 0");
    }


    void openGalleryPicker() {
        Intent cameraPickerIntent = new Intent();
        cameraPickerIntent.setType("image/*");
        cameraPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 111 routes the chosen image back into onActivityResult.
        startActivityForResult(Intent.createChooser(cameraPickerIntent, "Select Picture"), 111);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply with null data does nothing and leaves the camera open.
                if (data != null) {
                    try {
                        // Static so the bitmap outlives this activity, which finishes right after
                        // starting the editor. An IOException prints the trace, tells the user and
                        // leaves this screen open.
                        CameraActivity.pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        Intent intent = new Intent(CameraActivity.this, ImageEditActivity.class);
                        intent.putExtra("isFrom", FilterConfig.fromGallery);
                        startActivity(intent);
                        showInterstitialAd();
                        finish();

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled pick only shows a toast, and the camera stays open.
                Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
        // 222 is the exit prompt: Yes answers RESULT_OK and the app closes.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The first ad load starts here, and showInterstitialAd later shows the ad only if loading
        // has finished by then.
        interstitialAd = createInterstitialAd();
        loadAd();

        captureButton = (ImageView) findViewById(R.id.ivCapture);
        switchCamButton = (ImageView) findViewById(R.id.ivSwitchCam);
        flipCamButton = (ImageView) findViewById(R.id.ivFlipCam);
        filterLayout = (LinearLayout) findViewById(R.id.loutFilter);
        flashButton = (ImageView) findViewById(R.id.ivFlash);
        effectButton = (ImageView) findViewById(R.id.ivEffect);
        hideFilterButton = (ImageView) findViewById(R.id.ivHideFilter);
        galleryButton = (ImageView) findViewById(R.id.ivGallery);
        emojiButton = (ImageView) findViewById(R.id.ivEmoji);
        stickerButton = (ImageView) findViewById(R.id.ivSticker);

        glView = (CameraRecordGLSurfaceView) findViewById(R.id.myGLSurfaceView);
        glView.setFitFullView(true);

        effectThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.effect_thumb);
        glView.a(false);


        // permissionHelper object to check whether all permissions has granted or not
        permissionHelper = new PermissionHelper(this);

        // Random starting index for the sticker shown on the emoji view
        stickerIndex = new Random().nextInt(29) + 0; // a number between 0-28
        Log.d(logTag, "onCreate: number " + stickerIndex);

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrays.asList is backed by mixedIds, so the shuffle reorders that shared array
                // itself on every tap, including taps that hide the emoji.
                Collections.shuffle(Arrays.asList(ImageRepository.mixedIds));

                if (emojiButton.getVisibility() == View.GONE) {
                    emojiButton.setVisibility(View.VISIBLE);

                    // The index advances before use and wraps from 28 to 0, so it stays within 0
                    // to 28. A starting value of 28 shows index 0 first.
                    if (stickerIndex == 28) {
                        stickerIndex = 0;
                    } else {
                        stickerIndex = stickerIndex + 1;
                    }

                    emojiButton.setImageResource(ImageRepository.mixedIds[stickerIndex]);
                } else {
                    emojiButton.setVisibility(View.GONE);
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission, the request's answer arrives in
                // onRequestPermissionsResult, where case 0 opens the picker once the first result
                // is granted.
                if (!permissionHelper.hasStoragePermission()) {
                    permissionHelper.requestStoragePermission(0);
                } else {
                    openGalleryPicker();
                }
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterLayout.setVisibility(View.VISIBLE);
            }
        });

        hideFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterLayout.setVisibility(View.GONE);
            }
        });

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The capture applies currentFilterConfig, which stays null until a filter
                // thumbnail is tapped.
                glView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                    @Override
                    public void takePictureOK(final Bitmap bmp) {
                        if (bmp != null) {
                            String filePath = ImageUtil.saveBitmap(bmp);

                            // Sends a media scan broadcast for the saved file so that gallery apps
                            // can list it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));

                            // Tells the editor the image came from the camera, and this activity
                            // then finishes so it is no longer on the back stack.
                            Intent intent = new Intent(CameraActivity.this, ImageEditActivity.class);
                            intent.putExtra("isFrom", FilterConfig.fromCamera);
                            startActivity(intent);
                            showInterstitialAd();
                            finish();

                        } else {
                            showMessage("Take picture failed!");
                        }

                    }
                }, null, currentFilterConfig, 1.0f, true);

            }
        });


        LinearLayout menuFilterLayout = (LinearLayout) findViewById(R.id.menuLinearLayout);
        // Adds one 150 by 150 thumbnail for each entry of FilterConfig.filterConfigs, each
        // carrying its config string. Index 0 uses the fixed f0 image and the others use
        // filterThumbs[i], so filterThumbs must be at least as long as filterConfigs.
        for (int i = 0; i != FilterConfig.filterConfigs.length; ++i) {
            FilterThumbView filterThumbView = new FilterThumbView(this, FilterConfig.filterConfigs[i]);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(150, 150);
            filterThumbView.setLayoutParams(params);
            filterThumbView.setPadding(5, 5, 5, 5);
            if (i == 0) {
                filterThumbView.setImageResource(R.mipmap.f0);
            } else {
                filterThumbView.setImageResource(FilterConfig.filterThumbs[i]);
            }

            filterThumbView.setOnClickListener(filterClickListener);
            menuFilterLayout.addView(filterThumbView);
        }

        instance = this;




        switchCamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                glView.switchCamera();
            }
        });

        flipCamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                glView.switchCamera();
            }
        });


        flashButton.setOnClickListener(new View.OnClickListener() {

            // State kept inside the anonymous listener: each tap applies the mode at flashIndex
            // with its matching icon, then advances with wraparound. Taps therefore go auto, on,
            // off, auto, and the icon always matches the mode just set.
            int flashIndex = 0;
            String[] flashModes = new String[]{
                    Camera.Parameters.FLASH_MODE_AUTO,
                    Camera.Parameters.FLASH_MODE_ON,
                    Camera.Parameters.FLASH_MODE_OFF
            };

            int[] flashIcons = new int[]{
                    R.mipmap.flash_auto,
                    R.mipmap.flash,
                    R.mipmap.flash_off
            };

            @Override
            public void onClick(View view) {
                glView.setFlashLightMode(flashModes[flashIndex]);
                flashButton.setImageResource(flashIcons[flashIndex++]);
                flashIndex = flashIndex % flashModes.length;
            }
        });

        glView.setPictureSize(2048, 2048, true);


        // The surface stays behind the window, so the buttons laid over it remain visible, while
        // the media overlay flag keeps it above other surface views.
        glView.setZOrderOnTop(false);
        glView.setZOrderMediaOverlay(true);

        glView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean isSuccess) {
                if (isSuccess) {
                    Log.i("wysaid", "view create OK");
                } else {
                    Log.e("wysaid", "view create failed!");
                }
            }
        });

        glView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.i("wysaid", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));

                        //event.getX() and event.getY() are view coordinates, so they are normalized by the view size here.
                        final float focusX = event.getX() / glView.getWidth();
                        final float focusY = event.getY() / glView.getHeight();

                        // The focus point is normalized to view size: a tap at (540, 960) on a
                        // 1080 by 1920 view gives (0.5, 0.5).
                        glView.focusAtPoint(focusX, focusY, new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    Log.e("wysaid", String.format("Focus OK, pos: %g, %g", focusX, focusY));

                                } else {
                                    Log.e("wysaid", String.format("Focus failed, pos: %g, %g", focusX, focusY));

                                    // After a failed focus, the camera is put back into continuous
                                    // video focus mode.
                                    glView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                            }
                        });
                    }
                    break;
                }

                // Returning true consumes every touch, so the view keeps receiving the later
                // events of each gesture.
                return true;
            }
        });

        glView.setPictureSize(600, 800, true);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens ExitActivity with code 222, and onActivityResult
        // finishes only on RESULT_OK.
        startActivityForResult(new Intent(this, ExitActivity.class), 222);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Holds the gallery image for ImageEditActivity and is set in onActivityResult before the
     * editor starts.
     */
    public static Bitmap pickedBitmap;

    /**
     * ImageView that carries the filter config string its click applies.
     */
    public static class FilterThumbView extends ImageView {

        public String filterConfig;

        public FilterThumbView(Context context, String config) {
            super(context);
            filterConfig = config;
        }
    }


    private Bitmap effectThumb;
    private CameraRecordGLSurfaceView glView;
    private String currentFilterConfig;

    int customFilterIndex = 0;


    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, which builds a new receiver each time, so the
        // two calls pair one to one.
        unregisterReceiver(networkReceiver);

        // The camera is stopped and the GL view released before the view's own onPause runs.
        CameraInstance.getInstance().stopCamera();

        Log.i("wysaid", "activity onPause...");

        glView.release(null);
        glView.onPause();
    }

    /**
     * Applies the tapped thumbnail's filter to the preview and stores it in currentFilterConfig so
     * the next capture uses the same filter.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final FilterThumbView thumbView = (FilterThumbView) view;
            glView.setFilterWithConfig(thumbView.filterConfig);
            currentFilterConfig = thumbView.filterConfig;
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker();
                } else {
                    Toast.makeText(this, "Permission denied to access Gallery", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is created on each resume, so onPause has the matching object to
        // unregister.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        glView.onResume();
    }
}
