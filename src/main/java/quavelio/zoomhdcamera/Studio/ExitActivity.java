/*
 * Shows an exit screen with Yes, No and Rate buttons above a grid of app links. loadApps picks the
 * source: with a connection it first shows any list already held in AppUtils.featuredCategories
 * and calls appLoader.loadAppList with this activity as listener, and without one it parses the
 * JSON cached under "exit_json". Every path ends in setAppList, which clears and refills appList,
 * the list the grid's item click reads by position. A NetworkChangeReceiver listens for
 * connectivity broadcasts between onResume and onPause.
 */
package quavelio.zoomhdcamera.Studio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.adapter.AppListAdapter;
import quavelio.zoomhdcamera.Studio.model.AppItem;
import quavelio.zoomhdcamera.Studio.util.AppUtils;
import quavelio.zoomhdcamera.Studio.parser.AppJsonParser;
import quavelio.zoomhdcamera.Studio.parser.ConfigLoader;
import quavelio.zoomhdcamera.Studio.parser.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements AppJsonParser.AppListListener {

    AppJsonParser appLoader;
    ExpandableGridView appGrid;
    ArrayList<AppItem> appList;
    private TextView btnNo,btnYes,btnRate;
    private LinearLayout loutApps;
    private ConfigLoader prefs;
    int appCount;
    BroadcastReceiver networkReceiver;

    /**
     * Copies the first appCount entries into appList, which setAppList has just cleared and sized,
     * so each call shows exactly the given list. The adapter is attached on the UI thread. The
     * loading and error flags are not read.
     */
    private void showApps(boolean showData, boolean dataLoading, boolean dataError, ArrayList<AppItem> appInfoList) {
        if (showData) {
            loutApps.setVisibility(View.VISIBLE);
            for (int i = 0; i < appCount; i++) {
                appList.add(appInfoList.get(i));
                Log.d("size", "setRecyclerView: " + appList.size());
            }
            final AppListAdapter adapter = new AppListAdapter(ExitActivity.this, appList, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appGrid.setAdapter(adapter);
                }
            });
            appGrid.setVisibility(View.VISIBLE);
        } else {
            appGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppsFetched(ArrayList<AppItem> appInfoList) {
        // A null or empty reply still replaces the shared list with an empty one, and setAppList
        // then shows the app section with an empty grid.
        if (appInfoList != null && appInfoList.size() > 0) {
            AppUtils.featuredCategories = appInfoList;
        } else {
            AppUtils.featuredCategories = new ArrayList<>();
        }
        setAppList(AppUtils.featuredCategories);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> appInfoList) {

    }

    @Override
    public void onBackPressed() {

    }

    private void bindViews()
    {
        btnNo = findViewById(R.id.btnNo);
        btnYes = findViewById(R.id.btnYes);
        btnRate = findViewById(R.id.btnRate);
        appGrid = findViewById(R.id.gvAppList);
        appGrid.setExpanded(true);
        loutApps = findViewById(R.id.loutApps);
        // The app section stays hidden until showApps makes it visible, so a failed or empty cache
        // load leaves it hidden.
        loutApps.setVisibility(View.GONE);
        appList = new ArrayList<AppItem>();
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The store page opens in a new, cleared task; if no app can handle the link, a
                // toast is shown instead.
                storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes returns RESULT_OK, while No finishes with no result set, so the caller sees
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAppList(ArrayList<AppItem> appList) {
        this.appList.clear();
        // Clearing first keeps a second call from stacking entries, as when loadApps shows the
        // held list and onAppsFetched later shows the new one.
        appCount = appList.size();
        showApps(true, false, false, appList);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvail = false;
        // Returns true only when the active network is connected or connecting and either the
        // mobile or the Wi-Fi network is too; any other network type gives false.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // connected to the internet
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile != null && mMobile.isConnectedOrConnecting()) {
                // connected to mobile internet
                isAvail = true;
            } else if (mWifi != null && mWifi.isConnectedOrConnecting()) {
                // connected to Wifi internet
                isAvail = true;
            }
        } else {
            // not connected to the internet
            isAvail = false;
        }
        return isAvail;
    }

    private void loadCachedApps(){
        String appList = prefs.getString("exit_json");
        // The cached text must be a JSON object with a "data" array. An empty array shows nothing,
        // and a parse error is only printed, leaving the app section hidden.
        if (!TextUtils.isEmpty(appList)) {
            try {
                JSONObject appObj = new JSONObject(appList);
                JSONArray appArr = appObj.getJSONArray("data");
                if (appArr.length() != 0) {
                    ArrayList<AppItem> exitLinks = appLoader.parseAppList(appArr);
                    setAppList(exitLinks);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadApps() {
        if (isNetworkAvailable()) {
            if (AppUtils.featuredCategories.size() > 0) {
                setAppList(AppUtils.featuredCategories);
            }
            fetchApps();
        } else {
            loadCachedApps();
        }
    }

    private void fetchApps()
    {
        appLoader.loadAppList(this, AppUtils.exitLinkPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        appLoader = new AppJsonParser();
        prefs = ConfigLoader.getInstance(this);
        bindViews();
        loadApps();
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The connection is checked again at click time, and the link comes from the
                // appList entry at the tapped position.
                if (isNetworkAvailable()) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getLink()));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume creates a new receiver, so the one
        // removed here is always the one registered last.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
