package quavelio.zoomhdcamera.Studio.util;

import quavelio.zoomhdcamera.Studio.R;

/**
 * Where the editor's picture comes from, and the camera's live filters.
 */
public class FilterConfig {

    public static String fromCamera = "camera";
    public static String fromGallery = "gallery";
    // The editor tests this name; it must be the camera's value.
    public static String FROM_FILTER = fromCamera;

    // Rules of the camera library's filter language; the first means no filter.
    public static String[] filterConfigs = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.2",
            "@adjust contrast 1.5",
            "@adjust hsl -0.3 0.2 0",
            "@curve R(0, 0)(128, 150)(255, 255) B(0, 30)(255, 220)",
            "@adjust exposure 0.5",
            "@curve RGB(0, 40)(255, 215) @adjust saturation 0.6"
    };

    // Index 0 is not read: the camera shows R.mipmap.f0 for no filter.
    public static int[] filterThumbs = {
            R.mipmap.f0,
            R.mipmap.filter1,
            R.mipmap.filter2,
            R.mipmap.filter3,
            R.mipmap.filter4,
            R.mipmap.filter5,
            R.mipmap.filter6,
            R.mipmap.filter7
    };
}
