/*
 * Binds the ad button: sets its label from the ad, then installs a listener that on each click
 * fills the event's area and jump from root and logs it with appKey.
 */
package sdk.ad.core.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ad.widget.RoundCorner;
import sdk.ad.core.render.element.component.button.AdButtonView;
import sdk.ad.core.render.element.listener.AdWidgetClickListener;
import sdk.ad.core.report.ReportEvent;
import sdk.ad.ui.model.AdInfo;

import com.vivo.mobilead.nnative.NativeManager;

/**
 * 绑定按钮：文案与点击上报
 */
public class AdViewBinder {

    /**
     * 设置按钮文案，按钮的每次点击带 appKey 上报，区域与跳转取自 root
     */
    public static void bindButton(Context context, final AdInfo adInfo, TextView titleView, final String appKey,
                                  AdButtonView buttonView, final View root, RoundCorner.Type cornerType, int style) {
        buttonView.setText(adInfo);
        buttonView.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, ReportEvent event) {
                // Area and jump are read at click time, so they reflect where root is then, not
                // when it was bound.
                event.setArea(NativeManager.a().getArea(root)).setJump(NativeManager.a().handlerJump(root));
                ReportUtils.reportClick(adInfo, appKey, event);
            }
        });
    }
}
