package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.b.a.c_2;
import com.b.a.e;

/**
 * Stand-in for the colour picker library's dialog builder (shrunk name): an AlertDialog showing a
 * c_2 of `density` colours; the positive button hands the selected colour to the ok listener.
 */
public class b {

    private final Context context;
    private String title;
    private int initialColor;
    private int density = 12;
    private e listener;
    private String okText;
    private a okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public b a(c_2.a type) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(e listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, a okListener) {
        okText = text;
        this.okListener = okListener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener cancel) {
        cancelText = text;
        cancelListener = cancel;
        return this;
    }

    public AlertDialog a() {
        final c_2 wheel = new c_2(context, density, initialColor, listener);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.onClick(dialog, wheel.getSelectedColor(), wheel.getColors());
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }
}
