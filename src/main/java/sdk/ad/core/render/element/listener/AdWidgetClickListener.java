/*
 * Callback for ad widget clicks, receiving the clicked view and its report event.
 */
package sdk.ad.core.render.element.listener;

import android.view.View;

import sdk.ad.core.report.ReportEvent;

/**
 * 广告控件点击监听
 */
public interface AdWidgetClickListener {

    void onClick(View view, ReportEvent event);
}
