package org.wysaid.a;

/** Stand-in for the GPU camera library's camera instance (shrunk name): no device, only its state. */
public class a {

    private static final a instance = new a();
    private boolean open;

    public static a a() {
        return instance;
    }

    public void open() {
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    /** Stops the camera. */
    public void f() {
        open = false;
    }

    /** Sets the focus mode: there is no lens to move. */
    public void a(String focusMode) {
    }
}
