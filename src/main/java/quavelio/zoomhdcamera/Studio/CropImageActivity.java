/*
 * Lets the user crop the bitmap held in ImageEditActivity.sourceBitmap and writes the crop back to
 * that same static field. onCreate binds the views, sizes the image frame from the bitmap through
 * fitBitmap, then hands the bitmap to the CropImageView. The ratio options share one highlight:
 * each click clears every tint through resetTints, tints the chosen icon and label with the accent
 * color and sets the matching crop mode on the view. Done stores the cropped bitmap and returns
 * RESULT_OK, while Cancel and Back finish without setting a result.
 */
package quavelio.zoomhdcamera.Studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * One onClick serves every button and ratio option, told apart by view id.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    CropImageView cropView;
    private ImageView buttonDone;
    private ImageView buttonCancel;
    private ImageView buttonRotateLeft;
    private ImageView buttonRotateRight;
    /**
     * Fitted image size; fitBitmap first sets it to the source bitmap's size, then rewrites it on
     * each scaling step.
     */
    int imageWidth;
    int imageHeight;

    private FrameLayout frameImage;

    /**
     * Screen size in pixels, read from the display metrics each time fitBitmap runs.
     */
    int screenWidth;
    int screenHeight;
    private Bitmap originalBitmap;
    private LinearLayout llFree,llOriginal,llSquare,llRatio3_4,llRatio4_3,llRatio4_6,llRatio6_4,llRatio9_16,llRatio16_9;
    private ImageView ivFree,ivOriginal,ivSquare,ivRatio3_4,ivRatio4_3,ivRatio4_6,ivRatio6_4,ivRatio9_16,ivRatio16_9;
    private TextView tvFree,tvOriginal,tvRatio1_1,tvRatio3_4,tvRatio4_3,tvRatio4_6,tvRatio6_4,tvRatio9_16,tvRatio16_9;

    // Scales the bitmap down (or up) in steps until it fits the screen area and sizes the frame to match
    private Bitmap fitBitmap(Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float scale = getResources().getDisplayMetrics().density;
        System.out.println("************" + scale);
        // The fit area is the screen less 1dp of width and 60dp of height, converted with the
        // density; on a 1080x1920 screen at density 3 that gives 1077 by 1740 pixels.
        int restrictedWidth = screenWidth - (int) (1f * scale);
        int restrictedHeight = screenHeight - (int) (60f * scale);
        // The test here uses >= but the loop below uses >, so an image exactly at a limit takes
        // this branch, runs no shrink step and is rescaled to its own size.
        if (imageWidth >= restrictedWidth || imageHeight >= restrictedHeight) {
            // Each step multiplies the already truncated size by 0.9, so rounding losses add up.
            // Against a 1077x1740 area, 4000x3000 takes 14 steps and ends at 1013x760, the first
            // size with both sides inside.
            while (imageWidth > restrictedWidth || imageHeight > restrictedHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // The bounds are checked before each 10% growth, so the last step can overshoot the
            // height limit, or the width by up to 10%. The width stops 20px short so the image
            // does not fill the frame edge to edge. Both sides grow from the source size by one
            // factor, so tiny sides still grow and keep their ratio.
            int sourceWidth = imageWidth, sourceHeight = imageHeight;
            double growth = 1;
            // Against the same 1077x1740 area, 500x400 grows through growth 1.1, 1.21 and so on;
            // at 2.14358881 it reaches 1071x857, whose width is no longer below 1057, so the loop
            // ends there.
            while (imageWidth < restrictedWidth - 20 && imageHeight < restrictedHeight) {
                growth *= 1.1;
                imageWidth = (int) (sourceWidth * growth);
                imageHeight = (int) (sourceHeight * growth);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        // frameImage must already be bound, so bindViews has to run first, and the cast needs the
        // frame's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameImage.getLayoutParams();
        params.height = bitmap.getHeight();
        params.width = bitmap.getWidth();
        frameImage.setLayoutParams(params);
        return bitmap;
    }

    /**
     * Each ratio row (the lll_ ids) gets this activity as click listener, while the ll_ icons and
     * tv_ labels are only kept for tinting.
     */
    private void bindViews() {
        frameImage = findViewById(R.id.fl_main);
        cropView = findViewById(R.id.cropImageView);
        llFree = findViewById(R.id.lll_free);
        llFree.setOnClickListener(this);
        llOriginal = findViewById(R.id.lll_Original);
        llOriginal.setOnClickListener(this);
        llSquare = findViewById(R.id.lll_1_1);
        llSquare.setOnClickListener(this);
        llRatio3_4 = findViewById(R.id.lll_3_4);
        llRatio3_4.setOnClickListener(this);
        llRatio4_3 = findViewById(R.id.lll_4_3);
        llRatio4_3.setOnClickListener(this);
        llRatio4_6 = findViewById(R.id.lll_4_6);
        llRatio4_6.setOnClickListener(this);
        llRatio6_4 = findViewById(R.id.lll_6_4);
        llRatio6_4.setOnClickListener(this);
        llRatio9_16 = findViewById(R.id.lll_9_16);
        llRatio9_16.setOnClickListener(this);
        llRatio16_9 = findViewById(R.id.lll_16_9);
        llRatio16_9.setOnClickListener(this);
        ivFree = findViewById(R.id.ll_free);
        ivOriginal = findViewById(R.id.ll_Original);
        ivSquare = findViewById(R.id.ll_1_1);
        ivRatio3_4 = findViewById(R.id.ll_3_4);
        ivRatio4_3 = findViewById(R.id.ll_4_3);
        ivRatio4_6 = findViewById(R.id.ll_4_6);
        ivRatio6_4 = findViewById(R.id.ll_6_4);
        ivRatio9_16 = findViewById(R.id.ll_9_16);
        ivRatio16_9 = findViewById(R.id.ll_16_9);
        tvFree = findViewById(R.id.tv_free);
        tvOriginal = findViewById(R.id.tv_Original);
        tvRatio1_1 = findViewById(R.id.tv_1_1);
        tvRatio3_4 = findViewById(R.id.tv_3_4);
        tvRatio4_3 = findViewById(R.id.tv_4_3);
        tvRatio4_6 = findViewById(R.id.tv_4_6);
        tvRatio6_4 = findViewById(R.id.tv_6_4);
        tvRatio9_16 = findViewById(R.id.tv_9_16);
        tvRatio16_9 = findViewById(R.id.tv_16_9);
        // resetTints touches every icon and label, so it can only run after all of them are found
        // above; Free then starts as the highlighted option and mode.
        resetTints();
        ivFree.setColorFilter(getResources().getColor(R.color.colorAccent));
        tvFree.setTextColor(getResources().getColor(R.color.colorAccent));
        cropView.setCropMode(CropImageView.CropMode.FREE);

        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);
        buttonRotateRight = findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    /**
     * Clears the color filter from every ratio icon and paints every label white, so after a click
     * only the option tinted next stands out.
     */
    private void resetTints() {
        ivFree.setColorFilter(null);
        ivOriginal.setColorFilter(null);
        ivSquare.setColorFilter(null);
        ivRatio3_4.setColorFilter(null);
        ivRatio4_3.setColorFilter(null);
        ivRatio4_6.setColorFilter(null);
        ivRatio6_4.setColorFilter(null);
        ivRatio9_16.setColorFilter(null);
        ivRatio16_9.setColorFilter(null);

        tvFree.setTextColor(Color.WHITE);
        tvOriginal.setTextColor(Color.WHITE);
        tvRatio1_1.setTextColor(Color.WHITE);
        tvRatio3_4.setTextColor(Color.WHITE);
        tvRatio4_3.setTextColor(Color.WHITE);
        tvRatio4_6.setTextColor(Color.WHITE);
        tvRatio6_4.setTextColor(Color.WHITE);
        tvRatio9_16.setTextColor(Color.WHITE);
        tvRatio16_9.setTextColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 111 is passed on; it finishes this screen
        // with RESULT_OK, and any other code or result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                // Finishes with no result, leaving sourceBitmap as it came in.
                finish();
                break;
            case R.id.buttonRotateLeft:
                // Rotation is applied inside the crop view, so the cropped bitmap taken on Done
                // reflects it.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                // The crop is handed back through the shared static field rather than the result
                // Intent. It replaces the source bitmap.
                ImageEditActivity.sourceBitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.lll_free:
                resetTints();
                ivFree.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvFree.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.FREE);

                break;
            case R.id.lll_Original:
                resetTints();
                ivOriginal.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvOriginal.setTextColor(getResources().getColor(R.color.colorAccent));
                // The Original option uses the FIT_IMAGE mode, which ties the frame to the image's
                // own proportions.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_1_1:
                resetTints();
                ivSquare.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio1_1.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                resetTints();
                ivRatio3_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio3_4.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);                break;
            case R.id.lll_4_3:
                resetTints();
                ivRatio4_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio4_3.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                resetTints();
                ivRatio4_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio4_6.setTextColor(getResources().getColor(R.color.colorAccent));
                // The 4:6 and 6:4 options set a custom ratio instead of a named crop mode.
                cropView.setCustomRatio(4,6);

                break;
            case R.id.lll_6_4:
                resetTints();

                ivRatio6_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio6_4.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCustomRatio(6,4);

                break;
            case R.id.lll_9_16:
                resetTints();
                ivRatio9_16.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio9_16.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                resetTints();
                ivRatio16_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvRatio16_9.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bindViews();
        // fitBitmap runs here so the frame gets its size. The shared field keeps the unscaled
        // bitmap, so Cancel leaves the caller's image as it was.
        this.originalBitmap = ImageEditActivity.sourceBitmap;
        // The rescaled bitmap this returns is not kept; only the frame size and the size and
        // screen fields it sets remain.
        fitBitmap(originalBitmap);
        // The bitmap is set only when the view holds none, so an image already in the view is not
        // replaced.
        if (cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(originalBitmap);
        }
    }
}
