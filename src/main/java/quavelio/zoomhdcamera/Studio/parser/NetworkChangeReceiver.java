package quavelio.zoomhdcamera.Studio.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quavelio.zoomhdcamera.Studio.ExitActivity;
import quavelio.zoomhdcamera.Studio.util.AppUtils;

/**
 * Told of connectivity changes by the screen that registers it; once a network is there, the exit
 * prompt reloads its app list.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private Context screen;

    public NetworkChangeReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (screen instanceof ExitActivity && AppUtils.isNetworkAvailable(context)) {
            ((ExitActivity) screen).loadApps();
        }
    }
}
