/*
 * Builds one square swatch cell per ColorItem, drawing its swatch inset by a tenth of the cell so
 * that the background shows as a frame. selectedPosition starts at -1, which matches no position,
 * so nothing is framed until setSelectedPosition is called. That setter only stores the value, so
 * the frame moves when cells are next built.
 */
package quavelio.zoomhdcamera.Studio.text.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.text.model.ColorItem;

/**
 * One swatch per palette colour; the selected one has a white frame.
 */
public class ColorPickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ColorItem> items;
    private int selectedPosition = -1;

    public ColorPickerAdapter(Context context, ArrayList<ColorItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        // 44 dp; at density 2.0 this is 88 pixels, and integer division gives padding of 8 on each
        // side.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        ImageView swatch = new ImageView(context);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        swatch.setScaleType(ImageView.ScaleType.FIT_XY);
        swatch.setPadding(size / 10, size / 10, size / 10, size / 10);
        swatch.setImageDrawable(items.get(position).getSwatch());
        swatch.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        return swatch;
    }
}
