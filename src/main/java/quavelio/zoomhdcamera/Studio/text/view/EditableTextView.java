package quavelio.zoomhdcamera.Studio.text.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import quavelio.zoomhdcamera.Studio.text.view.listener.StickerEditListener;

/**
 * A text on the picture that the user drags. A touch tells the listener it is selected and shows
 * its frame until the controls are hidden again.
 */
public class EditableTextView extends TextView {

    private final StickerEditListener listener;
    private final Paint framePaint = new Paint();
    private boolean controlsHidden = true;
    private float lastX, lastY;

    public EditableTextView(Context context, StickerEditListener listener) {
        super(context);
        this.listener = listener;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    public void setTextSize1(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlsHidden) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hides every text's controls, so this frame shows after it.
                listener.onTextSelected();
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        super.onTouchEvent(event);
        return true;
    }
}
