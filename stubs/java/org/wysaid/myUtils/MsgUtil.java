package org.wysaid.myUtils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the GPU camera library's message helper: shows a toast. */
public class MsgUtil {

    public static void toastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
