package org.wysaid.nativePort;

/** Stand-in for the GPU camera library's frame recorder: keeps the native filter it is given. */
public class CGEFrameRecorder {

    private long nativeFilter;

    public void setNativeFilter(long handle) {
        nativeFilter = handle;
    }

    public long getNativeFilter() {
        return nativeFilter;
    }
}
