/*
 * Runs one smoke start. launch() applies the optional service address, resolves the package's
 * launch intent, loads the component class it names and takes that activity through Robolectric's
 * full setup. start() then prints the visible view tree below the window's decor view to standard
 * output, with no assertion.
 */
package quavelio.zoomhdcamera.Studio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quavelio.zoomhdcamera.Studio.util.AppUtils;

/**
 * Starts the app as its host would: resolves the MAIN/LAUNCHER activity from the manifest, starts
 * it under Robolectric and prints what is on screen. Run with {@code mvn -B test -Dtest=AppStart};
 * {@code -DserviceUrl=...} points the app-list service at another address.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity launch() throws ClassNotFoundException {
        String url = System.getProperty("serviceUrl");
        if (url != null) {
            // The address is set before the activity is built, so code that runs during setup
            // already sees it.
            AppUtils.serviceUrl = url;
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no launch intent resolves, launcher is null and getComponent throws; asSubclass
        // throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private static void print(View view, String indent) {
        // Stopping here skips the whole subtree of a hidden or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a resource id or a click listener get a line, but children are still
        // walked, so unnamed containers add indentation without a line of their own.
        if (view.getId() > 0 || view.isClickable()) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("On screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }
}
