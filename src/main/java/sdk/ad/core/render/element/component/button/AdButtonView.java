/*
 * Builds the ad's call-to-action button: white 16dp text on a 24dp-radius pill whose color darkens
 * while pressed, a label chosen by whether the ad carries app info, and click delivery through
 * ClickReporter. The constructor sets no style, so initStyle must be called for the look to apply.
 */
package sdk.ad.core.render.element.component.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import sdk.ad.core.render.element.listener.AdWidgetClickListener;
import sdk.ad.core.render.element.listener.ClickReporter;
import sdk.ad.core.util.AdInfoUtils;
import sdk.ad.core.util.DensityUtils;
import sdk.ad.ui.model.AdInfo;

/**
 * 广告按钮
 */
public class AdButtonView extends TextView {

    public AdButtonView(Context context) {
        super(context);
    }

    /**
     * 按钮样式：浅色文字，纯色圆角背景，按下时颜色加深
     */
    public void initStyle() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.f);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(Color.parseColor("#2C5FD9")));
        // The empty state set matches any state, so it must come after the pressed entry, because
        // StateListDrawable uses the first entry that matches.
        background.addState(new int[]{}, roundRect(Color.parseColor("#456FFF")));
        setBackground(background);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(DensityUtils.dp2px(getContext(), 24.f));
        return shape;
    }

    /**
     * 按广告设置文案：有应用信息时为“立即下载”，否则为“查看详情”
     */
    public void setText(AdInfo adInfo) {
        // A null ad or null app info gives 查看详情.
        setText(AdInfoUtils.shouldShowAppInfo(adInfo) ? "立即下载" : "查看详情");
    }

    /**
     * 点击时带抬起点回调 listener
     */
    public void setOnAWClickListener(AdWidgetClickListener listener) {
        ClickReporter.attach(this, listener);
    }
}
