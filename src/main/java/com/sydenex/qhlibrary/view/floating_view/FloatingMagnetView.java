/*
 * A FrameLayout that inflates its own content and forwards its clicks to a MagnetViewListener. The
 * listener may be set at any time after construction.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sydenex.qhlibrary.utils.ResourceUtils;

/**
 * The floating ball, from layout sdk_floating_view; a click goes to the listener.
 */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children of the ball
        // itself.
        inflate(context, ResourceUtils.getLayoutIdByName("sdk_floating_view"), this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setMagnetViewListener runs, a click does nothing.
                if (magnetViewListener != null) {
                    magnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }
}
