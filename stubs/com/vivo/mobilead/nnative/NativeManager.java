/*
 * Stand-in for the ad SDK's NativeManager, the outside code that hosts these views in an app. It is
 * not that SDK: it gives a view's area on screen and makes no jump, so the card's click reports run.
 */
package com.vivo.mobilead.nnative;

import android.graphics.Rect;
import android.view.View;

public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager a() {
        return INSTANCE;
    }

    /**
     * @return the view's rectangle on screen
     */
    public Rect getArea(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * @return what jump was made: the stand-in makes none
     */
    public String handlerJump(View view) {
        return "none (stand-in: no jump made)";
    }
}
