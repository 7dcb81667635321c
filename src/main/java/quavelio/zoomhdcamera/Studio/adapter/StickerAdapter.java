/*
 * Builds each sticker cell in code as a fixed square FrameLayout. It holds the sticker image at
 * full size, plus a picked mark in the top end corner when the StickerItem at that position
 * reports isSelected. The picked state is read on every getView, so a changed item shows its new
 * state once the grid builds that cell again.
 */
package quavelio.zoomhdcamera.Studio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.R;
import quavelio.zoomhdcamera.Studio.model.StickerItem;

/**
 * One grid cell per sticker: its image, with a mark in the corner while it is picked.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<StickerItem> items;

    public StickerAdapter(Context context, ArrayList<StickerItem> items) {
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
        // 72 dp in pixels; at density 3.0 this is 216.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(context);
        // AbsListView params fix the cell's size inside the grid, so every cell is the same square
        // whatever the drawable's own size.
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView sticker = new ImageView(context);
        sticker.setImageResource(items.get(position).getImageResId());
        cell.addView(sticker, new FrameLayout.LayoutParams(size, size));
        if (items.get(position).isSelected()) {
            ImageView mark = new ImageView(context);
            mark.setImageResource(R.drawable.ic_selected);
            // The mark is a third of the cell each way, 216 / 3 = 72 pixels at density 3.0. END
            // puts it on the trailing side, which is the left in right-to-left layouts.
            cell.addView(mark, new FrameLayout.LayoutParams(size / 3, size / 3,
                    Gravity.TOP | Gravity.END));
        }
        return cell;
    }
}
