package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's ContextCompat (shrunk name): gives a drawable resource. */
public class a_2 {

    public static Drawable a(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}
