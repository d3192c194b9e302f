/*
 * Shows a landscape-only strip with two centred rows: developer, app name and version separated by
 * thin dividers, and three underlined links for privacy, permissions and introduction. setAdInfo
 * fills the texts and stores the ad and source string that the link clicks later pass to
 * ReportUtils and to a new AppInfoDialog opened on the matching tab. Until setAdInfo runs,
 * showPopup returns early because the ad is null. Clicks elsewhere on the strip go through
 * onClick, which builds a click report from inherited touch fields and passes it to the inherited
 * widget listener.
 */
package ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.ad.core.report.ReportConstants;
import sdk.ad.core.report.ReportEvent;
import sdk.ad.core.util.DensityUtils;
import sdk.ad.core.util.ReportUtils;
import sdk.ad.core.util.ViewIdGenerator;
import sdk.ad.ui.model.AdInfo;
import sdk.ad.ui.model.AppInfo;
import sdk.ad.ui.view.AdLinearLayout;
import sdk.ad.ui.view.AppInfoDialog;

import com.vivo.mobilead.nnative.NativeManager;

/**
 * 详情布局
 */
public class AdDetailView extends AdLinearLayout {

    /**
     * Replaced by a new dialog on each link click.
     */
    private AppInfoDialog dialog;
    private TextView appNameView;
    private TextView developerView;
    private TextView versionView;
    private TextView privacyView;
    private TextView permissionView;
    private TextView introView;
    private LinearLayout infoLayout;
    private LinearLayout linkLayout;
    private AdInfo adInfo;
    private String sourceText;
    /**
     * Tab the dialog opens on: 0 privacy, 1 permission, 2 introduction; starts at 0 and keeps the
     * last clicked value.
     */
    private int selectedIndex;


    public AdDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(HORIZONTAL);
        LayoutParams infoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(infoLayout, infoLayoutParams);
        // 开发主体
        developerView = new TextView(context);
        // Width caps are 90, 180 and 90 dp; the version comes last, so it gets no trailing
        // divider.
        addInfoView(context, developerView, 90, infoLayout, true, false);
        // 应用名称
        appNameView = new TextView(context);
        addInfoView(context, appNameView, 180, infoLayout, true, false);
        // 版本号
        versionView = new TextView(context);
        addInfoView(context, versionView, 90, infoLayout, false, false);

        // 链接点击
        linkLayout = new LinearLayout(context);
        LayoutParams linkLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linkLayout.setOrientation(HORIZONTAL);
        addView(linkLayout, linkLayoutParams);
        privacyView = new TextView(context);
        privacyView.setId(ViewIdGenerator.generateId());
        // tabClickListener is a field initializer, which Java runs before this constructor body,
        // so it is already set when assigned here.
        privacyView.setOnClickListener(tabClickListener);
        // A width of 0 leaves the links unlimited; only the last link, introduction, is added
        // without a divider after it.
        addInfoView(context, privacyView, 0, linkLayout, true, true);
        permissionView = new TextView(context);
        permissionView.setId(ViewIdGenerator.generateId());
        permissionView.setOnClickListener(tabClickListener);
        addInfoView(context, permissionView, 0, linkLayout, true, true);
        introView = new TextView(context);
        introView.setId(ViewIdGenerator.generateId());
        introView.setOnClickListener(tabClickListener);
        addInfoView(context, introView, 0, linkLayout, false, true);
    }

    /**
     * 内部Tab点击方法
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each link was given its own generated id, so comparing ids tells which tab was
            // tapped.
            int id = v.getId();
            if (id == privacyView.getId()) {
                // 隐私
                selectedIndex = 0;
            } else if (id == permissionView.getId()) {
                // 权限
                selectedIndex = 1;
            } else if (id == introView.getId()) {
                // 介绍
                selectedIndex = 2;
            }
            // 上报浮层显示
            ReportUtils.reportAppInfoPopup(adInfo, sourceText);
            showPopup();
        }
    };

    /**
     * 初始化浮层展示
     */
    private void showPopup() {
        // Guards against a link tap before setAdInfo has stored an ad.
        if (adInfo == null) {
            return;
        }
        dialog = new AppInfoDialog(getContext(), adInfo, sourceText);
        if (!dialog.isShowing()) {
            dialog.showTab(selectedIndex);
        }
    }

    /**
     * 添加相关信息展示
     *
     * @param maxWidthDp 最大宽度(dp)，不大于0时不限制
     * @param showSpan   是否显示分割线
     * @param underline  是否加下划线
     */
    private void addInfoView(Context context, TextView textView, int maxWidthDp, LinearLayout parent, boolean showSpan, boolean underline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Values of 0 or less leave the width unlimited, e.g. 90 caps the text at 90 dp and longer
        // text is ellipsized.
        if (maxWidthDp > 0) {
            textView.setMaxWidth(DensityUtils.dp2px(context, maxWidthDp));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.f);
        textView.setTextColor(Color.GRAY);

        if (underline) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parent.addView(textView, textViewParams);

        if (showSpan) {
            // The divider is 1 dp wide and spanSize tall, with spanSize as its left and right
            // margin.
            int spanSize = DensityUtils.dp2pxScaled(context, 6.f);
            // 竖分割线
            View span = new View(context);
            span.setBackgroundColor(Color.parseColor("#ECECEC"));
            LinearLayout.LayoutParams spanParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1.f), spanSize);
            spanParams.gravity = Gravity.CENTER;
            spanParams.setMargins(spanSize, 0, spanSize, 0);
            parent.addView(span, spanParams);
        }
    }


    /**
     * 添加广告数据
     */
    public void setAdInfo(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
        this.sourceText = source;
        // adInfo must be non-null here; when it has no app info the first row stays empty but the
        // link labels are still set.
        AppInfo appInfo = adInfo.getAppInfo();
        if (appInfo != null) {
            developerView.setText(appInfo.getDeveloper());
            appNameView.setText(appInfo.getAppName());
            // Prefixes the version name with the Chinese label for "version".
            versionView.setText("版本" + appInfo.getVersionName());
        }
        privacyView.setText("隐私");
        permissionView.setText("权限");
        introView.setText("介绍");
    }

    @Override
    public void onClick(View view) {
        // touchRawX, touchRawY, touchX, touchY and widgetClickListener come from AdLinearLayout;
        // the event is built even when no listener is set.
        ReportEvent event = ReportEvent.create(touchRawX, touchRawY, touchX, touchY, false, ReportConstants.Action.CLICK)
                .setArea(NativeManager.a().getArea(view)).setJump(NativeManager.a().handlerJump(view));
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, event);
        }
    }
}
