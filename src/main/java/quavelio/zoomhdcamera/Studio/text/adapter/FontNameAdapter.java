/*
 * Keeps one Typeface per font file, loaded from the app's assets the first time its row is drawn
 * and reused on later calls, so the file is not read again. Every call builds a new TextView, and
 * the row for selectedPosition takes the accent colour.
 */
package quavelio.zoomhdcamera.Studio.text.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.R;

/**
 * One row per font file, in the order of the file names (the click handlers index that array),
 * showing the file's name without its extension in its own typeface. The selected row is marked.
 */
public class FontNameAdapter extends BaseAdapter {

    /**
     * Package-visible so that FontGridAdapter can read its display metrics.
     */
    final Context context;
    private final String[] fontFileNames;
    private final Typeface[] typefaces;
    private int selectedPosition = -1;

    public FontNameAdapter(Context context, String[] fontFileNames, ArrayList<String> fontNames) {
        this.context = context;
        this.fontFileNames = fontFileNames;
        // Same length as fontFileNames; an entry stays null until its position is first drawn.
        typefaces = new Typeface[fontFileNames.length];
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return fontFileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontFileNames[position]);
        }
        String name = fontFileNames[position];
        TextView row = new TextView(context);
        // Cuts at the last dot, so "my.font.ttf" shows "my.font"; each file name is expected to
        // contain a dot.
        row.setText(name.substring(0, name.lastIndexOf('.')));
        row.setTypeface(typefaces[position]);
        // 18 in TextView's default unit, sp.
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER);
        row.setPadding(16, 8, 16, 8);
        // selectedPosition -1 matches no row, so all rows stay white until a selection is set.
        row.setTextColor(position == selectedPosition
                ? context.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        return row;
    }
}
