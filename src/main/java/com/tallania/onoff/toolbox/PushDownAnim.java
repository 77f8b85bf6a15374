package com.tallania.onoff.toolbox;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view while it is pressed and brings it back on release or cancel.
 */
public class PushDownAnim {

    private static final float SCALE_PUSHED = 0.9f;
    private static final long DURATION = 100;

    /**
     * The touch is not consumed, so the view's own click still arrives.
     */
    public static void setOnTouchPushDownAnim(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(SCALE_PUSHED).scaleY(SCALE_PUSHED).setDuration(DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                    break;
            }
            return false;
        });
    }
}
