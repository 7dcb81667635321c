/*
 * Fits the bitmap in the view and keeps a crop frame in bitmap pixels, which a drag moves or, in
 * FREE mode only, resizes by a corner; the cropped bitmap is cut from that frame at full
 * resolution.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the SimpleCropView library's CropImageView: shows the bitmap fitted to the view
 * with a crop frame (kept in bitmap pixels) of the chosen ratio, at first the largest one centred;
 * dragging moves the frame, and in FREE mode a corner drag resizes it.
 */
public class CropImageView extends ImageView {

    /**
     * Fewer modes than the library, which also offers circle modes.
     */
    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private RectF frame;
    private CropMode mode = CropMode.FREE;
    private float customRatio = 1f;
    private float lastX, lastY;
    private int corner = -1;
    private boolean dragging;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    public void setCustomRatio(int w, int h) {
        customRatio = (float) w / h;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** The part of the bitmap under the frame, at the bitmap's own resolution. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.max(1, Math.min(Math.round(frame.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float ratio() {
        switch (mode) {
            case FIT_IMAGE: return (float) bitmap.getWidth() / bitmap.getHeight();
            case SQUARE: return 1f;
            case RATIO_3_4: return 3f / 4;
            case RATIO_4_3: return 4f / 3;
            case RATIO_9_16: return 9f / 16;
            case RATIO_16_9: return 16f / 9;
            case CUSTOM: return customRatio;
            default: return 0f;
        }
    }

    private void resetFrame() {
        if (bitmap == null) {
            frame = null;
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratio = ratio();
        if (ratio > 0 && w / h > ratio) {
            w = h * ratio;
        } else if (ratio > 0) {
            h = w / ratio;
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        frame = new RectF(left, top, left + w, top + h);
        invalidate();
    }

    /** View pixels per bitmap pixel, as FIT_CENTER draws it; before the view has a size, 1 at 0,0. */
    private float scale() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        return scale > 0 ? scale : 1f;
    }

    private float offsetX() {
        return getWidth() == 0 ? 0 : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return getHeight() == 0 ? 0 : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a white outline of the frame is drawn, whereas the library also dims the area
        // outside the frame and can draw guide lines and corner handles.
        if (frame != null) {
            float s = scale();
            canvas.drawRect(offsetX() + frame.left * s, offsetY() + frame.top * s,
                    offsetX() + frame.right * s, offsetY() + frame.bottom * s, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame == null) {
            return false;
        }
        float x = (event.getX() - offsetX()) / scale();
        float y = (event.getY() - offsetY()) / scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / scale();
                corner = -1;
                // Corners are picked only in FREE mode, so a fixed-ratio frame here can only be
                // moved; the library lets its handles resize the frame in the fixed-ratio modes
                // too, keeping the ratio.
                for (int i = 0; mode == CropMode.FREE && i < 4; i++) {
                    float cornerX = (i & 1) == 0 ? frame.left : frame.right;
                    float cornerY = (i & 2) == 0 ? frame.top : frame.bottom;
                    if (Math.abs(x - cornerX) < reach && Math.abs(y - cornerY) < reach) {
                        corner = i;
                    }
                }
                dragging = corner >= 0 || frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && corner >= 0) {
                    resize(x, y);
                } else if (dragging) {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void resize(float x, float y) {
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        if ((corner & 1) == 0) {
            frame.left = Math.max(0, Math.min(x, frame.right - min));
        } else {
            frame.right = Math.min(bitmap.getWidth(), Math.max(x, frame.left + min));
        }
        if ((corner & 2) == 0) {
            frame.top = Math.max(0, Math.min(y, frame.bottom - min));
        } else {
            frame.bottom = Math.min(bitmap.getHeight(), Math.max(y, frame.top + min));
        }
    }
}
