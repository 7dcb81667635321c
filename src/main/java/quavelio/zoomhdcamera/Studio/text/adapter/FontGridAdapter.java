/*
 * Reuses the rows of FontNameAdapter and only sets each to the full cell width and a fixed 56 dp
 * height, so the rows line up as equal cells.
 */
package quavelio.zoomhdcamera.Studio.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * The font rows of FontNameAdapter as cells of the font grid.
 */
public class FontGridAdapter extends FontNameAdapter {

    public FontGridAdapter(Context context, String[] fontFileNames, ArrayList<String> fontNames) {
        super(context, fontFileNames, fontNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Changing only the layout params after the parent builds the row keeps its typeface, text
        // and selection colour.
        View cell = super.getView(position, convertView, parent);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (56 * context.getResources().getDisplayMetrics().density)));
        return cell;
    }
}
