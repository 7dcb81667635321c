package quavelio.zoomhdcamera.Studio.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects of the editor's effect list, each a colour matrix set on the image view.
 */
public class FilterEffects {

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void apply(ImageView view, float[] matrix) {
        apply(view, new ColorMatrix(matrix));
    }

    // Saturation, then contrast around mid grey, then a scale and an offset per channel.
    private static void tone(ImageView view, float saturation, float contrast,
                             float r, float g, float b, float ro, float go, float bo) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        float t = 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t, 0, contrast, 0, 0, t, 0, 0, contrast, 0, t, 0, 0, 0, 1, 0}));
        matrix.postConcat(new ColorMatrix(new float[]{
                r, 0, 0, 0, ro, 0, g, 0, 0, go, 0, 0, b, 0, bo, 0, 0, 0, 1, 0}));
        apply(view, matrix);
    }

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    // Grey
    public static void applyEffect1(ImageView view) {
        tone(view, 0, 1, 1, 1, 1, 0, 0, 0);
    }

    // Sepia
    public static void applyEffect2(ImageView view) {
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative
    public static void applyEffect3(ImageView view) {
        apply(view, new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
    }

    // Akkao: strong contrast, warm
    public static void applyEffect4(ImageView view) {
        tone(view, 1.2f, 1.3f, 1.1f, 1, 0.85f, 10, 0, 0);
    }

    // Old: faded, yellowed, lifted blacks
    public static void applyEffect5(ImageView view) {
        tone(view, 0.3f, 0.8f, 1, 0.95f, 0.7f, 30, 20, 0);
    }

    // Moon: hard black and white
    public static void applyEffect6(ImageView view) {
        tone(view, 0, 1.5f, 1, 1, 1, 0, 0, 0);
    }

    // Blue
    public static void applyEffect7(ImageView view) {
        tone(view, 1, 1, 0.7f, 0.85f, 1.2f, 0, 0, 40);
    }

    // Red and blue swapped
    public static void applyEffect8(ImageView view) {
        apply(view, new float[]{
                0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
    }

    // Charm: soft rosy warmth
    public static void applyEffect9(ImageView view) {
        tone(view, 1.1f, 0.9f, 1.1f, 0.95f, 1, 25, 5, 15);
    }

    // Happy: bright and saturated
    public static void applyEffect10(ImageView view) {
        tone(view, 1.6f, 1.1f, 1.05f, 1.05f, 1, 25, 25, 10);
    }

    // Brighter
    public static void applyEffect11(ImageView view) {
        tone(view, 1, 1, 1, 1, 1, 60, 60, 60);
    }

    // Candy: pink and purple
    public static void applyEffect12(ImageView view) {
        tone(view, 1.4f, 1, 1.2f, 0.85f, 1.15f, 30, 0, 35);
    }

    // Vivid
    public static void applyEffect13(ImageView view) {
        tone(view, 2, 1, 1, 1, 1, 0, 0, 0);
    }

    // Smoky: washed out and dim
    public static void applyEffect14(ImageView view) {
        tone(view, 0.3f, 0.7f, 0.85f, 0.85f, 0.9f, 0, 0, 5);
    }

    // Green
    public static void applyEffect15(ImageView view) {
        tone(view, 1, 1, 0.8f, 1.2f, 0.8f, 0, 30, 0);
    }

    // Toon: saturated, hard edges of colour
    public static void applyEffect16(ImageView view) {
        tone(view, 1.9f, 1.6f, 1, 1, 1, 0, 0, 0);
    }

    // Moonrise: cool and faded
    public static void applyEffect17(ImageView view) {
        tone(view, 0.6f, 0.85f, 0.9f, 1, 1.1f, 10, 15, 35);
    }

    // Midnight: dark blue night
    public static void applyEffect18(ImageView view) {
        tone(view, 0.7f, 1.1f, 0.45f, 0.55f, 0.85f, 0, 0, 25);
    }

    // Red
    public static void applyEffect19(ImageView view) {
        tone(view, 1, 1, 1.3f, 0.7f, 0.7f, 30, 0, 0);
    }

    // Darker
    public static void applyEffect20(ImageView view) {
        tone(view, 1, 1, 0.6f, 0.6f, 0.6f, 0, 0, 0);
    }

    // High contrast
    public static void applyEffect21(ImageView view) {
        tone(view, 1, 2, 1, 1, 1, 0, 0, 0);
    }

    // Channels turned: red from green, green from blue, blue from red
    public static void applyEffect22(ImageView view) {
        apply(view, new float[]{
                0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
    }
}
