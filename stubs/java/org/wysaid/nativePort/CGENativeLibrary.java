package org.wysaid.nativePort;

/** Stand-in for the GPU camera library's native filter bindings: handles for its custom filters. */
public class CGENativeLibrary {

    private static final int CUSTOM_FILTERS = 3;

    public static int cgeGetCustomFilterNum() {
        return CUSTOM_FILTERS;
    }

    /** A handle for custom filter `index` (0 where there is no such filter). */
    public static long cgeCreateCustomNativeFilter(int index, float intensity) {
        return index >= 0 && index < CUSTOM_FILTERS ? index + 1 : 0;
    }
}
