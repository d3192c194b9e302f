/*
 * One object serves as both the touch and the click listener of a view. onTouch saves the last
 * ACTION_UP position, and the click that follows builds a CLICK event from it for the listener.
 * The touch must come before the click for the coordinates to be current.
 */
package sdk.ad.core.render.element.listener;

import android.view.MotionEvent;
import android.view.View;

import sdk.ad.core.report.ReportConstants;
import sdk.ad.core.report.ReportEvent;

/**
 * 记录控件的抬起点，点击时把带抬起点的点击事件交给 AdWidgetClickListener
 */
public class ClickReporter implements View.OnTouchListener, View.OnClickListener {

    private final AdWidgetClickListener listener;
    /**
     * Keep the last lift-off; a click with no touch before it, such as performClick, reuses these
     * or reports zeros.
     */
    private int touchX, touchY;
    private int touchRawX, touchRawY;

    private ClickReporter(AdWidgetClickListener listener) {
        this.listener = listener;
    }

    /**
     * 让 view 的点击到达 listener
     */
    public static void attach(View view, AdWidgetClickListener listener) {
        ClickReporter reporter = new ClickReporter(listener);
        view.setOnTouchListener(reporter);
        view.setOnClickListener(reporter);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        // Returning false leaves the event to the view, so its own click handling still runs and
        // calls onClick.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view, ReportEvent.create(touchRawX, touchRawY, touchX, touchY, false, ReportConstants.Action.CLICK));
        }
    }
}
