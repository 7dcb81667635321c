/*
 * Rebuilds all child views from the adapter whenever one is set or it reports a change, measures
 * them side by side, and lays them out shifted left by offset. Touch handling and layout share
 * offset: a drag changes it and requests a layout, and onLayout clamps it to the scrollable range
 * before placing the children. Child index equals adapter position, which the tap hit test relies
 * on.
 */
package quavelio.zoomhdcamera.Studio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays every view of its adapter in one row that the user drags sideways. A tap that is not a
 * drag goes to the OnItemClickListener with the tapped position. The lists are short, so every
 * item keeps its own view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels by which the row is scrolled left; onLayout keeps it between 0 and the row width
     * minus the view width.
     */
    private int offset;
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;

    /**
     * Any data change rebuilds every child from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    /**
     * No item is ever reported as selected, and selection requests are ignored.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void reload() {
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // convertView is passed as null, so the adapter builds a new view for each position.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout does not request a layout per child; the single requestLayout below
            // covers them all.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = 0, rowHeight = 0;
        // Children get unlimited width so each reports its natural width; their height follows
        // this view's own spec.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, unbounded, heightMeasureSpec);
            rowWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps the row's width and height unless the parent's spec limits them.
        setMeasuredDimension(resolveSize(rowWidth, widthMeasureSpec),
                resolveSize(rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChildAt(i).getMeasuredWidth();
        }
        // With a row 900 pixels wide in a 600 pixel view, offset stays within 0..300. A row
        // narrower than the view gives a negative upper bound, so offset becomes 0.
        offset = Math.max(0, Math.min(offset, rowWidth - getWidth()));
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                // Claiming the press makes the rest of the gesture come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once movement passes the touch slop, dragging stays true until the next press.
                dragging |= Math.abs(event.getX() - downX) > touchSlop;
                if (dragging) {
                    // A finger moving left makes lastX minus x positive, so offset grows and the
                    // row slides left. Until the slop is passed lastX stays at downX, so the first
                    // step covers the whole distance from the press.
                    offset += (int) (lastX - event.getX());
                    lastX = event.getX();
                    // onLayout applies the new offset and clamps it.
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Child bounds already include the -offset shift, so the event's x in view
                        // coordinates compares directly.
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            // i is also the adapter position, since reload adds children in
                            // adapter order.
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
