/*
 * Draws one bitmap centred on a point and turns touches into dragging, scaling from the lower
 * right handle, or a tap on the delete handle. setImageResource decodes the bitmap, and place()
 * sets the first centre and scale once both the bitmap and the view size exist, whichever comes
 * last, because onSizeChanged also calls it. onDraw and onTouchEvent share the centre, the scale
 * and the handle radius, so the handles are drawn and hit-tested at the same corners of the scaled
 * box. The view never changes inEdit itself; the listener hears onTop on each accepted down,
 * onDeleteClick on the delete handle and onEdit when the sticker is touched outside edit mode.
 */
package quavelio.zoomhdcamera.Studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker drawn inside a layer as large as the picture: its bitmap is dragged around and scaled
 * from its lower right handle. In edit mode a frame, the scale handle and a delete handle in the
 * upper left corner show. Touches that miss the sticker are left to the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView view);

        /**
         * Called first on every down the view accepts, before the delete or edit callback.
         */
        void onTop(StickerView view);
    }

    /**
     * DRAG moves the centre by each move's delta, SCALE rescales by distance from the centre, and
     * NONE ignores moves.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private Bitmap bitmap;
    private float centerX, centerY;
    private float scale = 1;
    /**
     * Once set, later size changes do not re-centre a sticker the user has moved; setImageResource
     * clears it so a new image is placed again.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * startDistance and startScale are fixed at the down, so scaling is relative to the gesture's
     * start and does not compound over moves.
     */
    private float lastX, lastY, startDistance, startScale;
    private final float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // Twelve density-independent pixels, for example 24 px at density 2; used for both drawing
        // and hit-testing the handles.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // If the view has no size yet, place() returns early and onSizeChanged finishes the
        // placement.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    // Centres the sticker in the layer, at most half the layer's size, once both are known.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // A 1080x1920 view and an 800x600 bitmap give 540 / 800 = 0.675, so the longer side
        // becomes 540 px; a 200x100 bitmap gives 2.7, capped at 1, so small stickers are never
        // enlarged.
        scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private float halfWidth() {
        return bitmap.getWidth() * scale / 2;
    }

    private float halfHeight() {
        return bitmap.getHeight() * scale / 2;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The bitmap is drawn around the origin after translating and scaling; restore() lets the
        // frame and handles be drawn in unscaled view pixels.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
        if (inEdit) {
            float l = centerX - halfWidth(), t = centerY - halfHeight();
            float r = centerX + halfWidth(), b = centerY + halfHeight();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(l, t, r, b, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(r, b, handleRadius, paint);
            paint.setColor(Color.RED);
            canvas.drawCircle(l, t, handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is computed before the branches because the delete circle reaches outside
                // the box, where a down would otherwise be rejected.
                boolean onDelete = inEdit && near(x, y, centerX - halfWidth(), centerY - halfHeight());
                if (inEdit && near(x, y, centerX + halfWidth(), centerY + halfHeight())) {
                    mode = SCALE;
                    // At the corner this is half the box diagonal: a 200x100 box gives about
                    // 111.8, and dragging to 223.6 doubles the scale.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startScale = scale;
                } else if (Math.abs(x - centerX) <= halfWidth() && Math.abs(y - centerY) <= halfHeight()) {
                    mode = DRAG;
                } else if (!onDelete) {
                    // Declining the down means this view gets no more events of the gesture, so
                    // the views below receive it.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                    if (onDelete) {
                        // Delete overrides whatever mode was chosen, even SCALE when the handles
                        // overlap on a tiny sticker, so the following moves do nothing.
                        mode = NONE;
                        operationListener.onDeleteClick();
                    } else if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == SCALE && startDistance > 0) {
                    scale = Math.max(0.1f, startScale
                            * (float) Math.hypot(x - centerX, y - centerY) / startDistance);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            // Up, cancel and any other action, including a second finger going down, end the
            // gesture.
            default:
                mode = NONE;
                return true;
        }
    }
}
