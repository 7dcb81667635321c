/*
 * Builds each effect cell in code from the EffectItem at its position: a square thumbnail 64 dp
 * wide, above a white, centred name of the same width, in a vertical LinearLayout. getCount reads
 * the list through the reference given to the constructor, so the cell count follows later changes
 * to that list.
 */
package quavelio.zoomhdcamera.Studio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.model.EffectItem;

/**
 * One cell per effect: its thumbnail above its name.
 */
public class EffectListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<EffectItem> items;

    public EffectListAdapter(Context context, ArrayList<EffectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 64 dp in pixels: at density 2.0 this is 128 and at 1.5 it is 96; the cast drops any
        // fraction.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // convertView is never reused, so every call builds a fresh cell.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        cell.setPadding(4, 4, 4, 4);
        ImageView thumb = new ImageView(context);
        thumb.setImageResource(items.get(position).getThumbResId());
        cell.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(items.get(position).getName());
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
