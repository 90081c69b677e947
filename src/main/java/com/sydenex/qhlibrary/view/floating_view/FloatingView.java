/*
 * A process-wide singleton that keeps one FloatingMagnetView in an activity's content frame, at
 * the start edge and vertically centred. add must come before listener, because listener uses the
 * view that add created.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps one floating ball on the game's activity.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();
    private FloatingMagnetView magnetView;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView add(Context context) {
        // The context must be an Activity, or the cast fails.
        ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
        // A ball already in this content frame is kept. One attached elsewhere is taken from its
        // old parent, and a new ball is built for this frame.
        if (magnetView == null || magnetView.getParent() != container) {
            if (magnetView != null && magnetView.getParent() != null) {
                ((ViewGroup) magnetView.getParent()).removeView(magnetView);
            }
            magnetView = new FloatingMagnetView(context);
            container.addView(magnetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        magnetView.setMagnetViewListener(listener);
        return this;
    }
}
