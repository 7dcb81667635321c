/*
 * Backs the exit prompt's app grid with one text cell per AppItem, in list order, and uses
 * positions as ids.
 */
package quavelio.zoomhdcamera.Studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.R;
import quavelio.zoomhdcamera.Studio.model.AppItem;

/**
 * One cell per app, showing its name.
 */
public class AppListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppItem> apps;

    // The exit prompt passes true for its grid; no other mode exists.
    public AppListAdapter(Context context, ArrayList<AppItem> apps, boolean grid) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so the root of item_app must be a TextView for both
        // this cast and the inflate below.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        // Only the name is shown; the link stays on the AppItem, which getItem returns.
        cell.setText(apps.get(position).getName());
        return cell;
    }
}
