/*
 * Base layout for clickable ad areas. onTouchEvent stores the last lift-off point in protected
 * fields. Setting a widget listener makes the layout its own click listener, so subclasses build
 * the report in onClick(View) from those fields.
 */
package sdk.ad.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import sdk.ad.core.render.element.listener.AdWidgetClickListener;

/**
 * 可上报点击的 LinearLayout：记录抬起点，自身的点击交给 onClick(View)
 */
public abstract class AdLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 最后一次 ACTION_UP 的控件内与屏幕坐标
     */
    protected int touchX, touchY;
    protected int touchRawX, touchRawY;
    protected AdWidgetClickListener widgetClickListener;

    public AdLinearLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        // The super call keeps normal touch handling, which raises the click only after
        // ACTION_UP's point has been stored.
        return super.onTouchEvent(event);
    }
}
