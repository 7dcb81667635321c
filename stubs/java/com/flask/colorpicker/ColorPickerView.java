/*
 * Imitates the library's colour wheel as a six-column grid of fully saturated hue swatches, with
 * the selected one outlined in white. Unlike the library's wheel, it offers no other saturation or
 * lightness.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Stand-in for the colour picker library's colour wheel view: a grid of swatches
 * around the hue circle, one child view per colour; tapping a swatch selects its colour.
 */
public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE { FLOWER }

    private final Integer[] colors;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        colors = new Integer[density];
        selectedColor = initialColor;
        setColumnCount(6);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            colors[i] = color;
            View swatch = new View(context);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                mark();
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            addView(swatch);
        }
        mark();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getColors() {
        return colors;
    }

    private void mark() {
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(colors[i]);
            swatch.setStroke(colors[i] == selectedColor ? 6 : 0, Color.WHITE);
            getChildAt(i).setBackground(swatch);
        }
    }
}
