/*
 * Wraps Android's drag start so that callers need not check the API level.
 */
package com.py.utils;

import android.content.ClipData;
import android.os.Build;
import android.view.View;

public final class ViewUtil {

    private ViewUtil() {}

    /**
     * startDragAndDrop from API 24 on, startDrag before it.
     */
    @SuppressWarnings("deprecation")
    public static boolean startDragAndDrop(View view, ClipData data, View.DragShadowBuilder shadowBuilder, Object localState, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return view.startDragAndDrop(data, shadowBuilder, localState, flags);
        }
        // The deprecated call takes the same arguments and also returns whether the drag started.
        return view.startDrag(data, shadowBuilder, localState, flags);
    }
}
