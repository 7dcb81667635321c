package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: a FrameLayout whose child with
 * layout_gravity start (or left) is its drawer, hidden until openDrawer(gravity) opens it.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isStart(((LayoutParams) child.getLayoutParams()).gravity)) {
            child.setVisibility(GONE);
        }
    }

    /** Opens the start drawer (Gravity.LEFT and Gravity.START both mean start). */
    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
        }
    }

    /** Closes the start drawer. */
    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    /** Tells whether the start drawer is open. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    private View drawer(int gravity) {
        for (int i = 0; isStart(gravity) && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStart(((LayoutParams) child.getLayoutParams()).gravity)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isStart(int gravity) {
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }
}
