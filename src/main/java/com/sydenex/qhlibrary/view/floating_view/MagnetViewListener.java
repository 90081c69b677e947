/*
 * Click and removal callbacks from the floating ball.
 */
package com.sydenex.qhlibrary.view.floating_view;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
