/*
 * Builds a white app-promotion card in code. It stacks an icon, a one-line title, a two-line
 * description, a row with rating, download count and optional package size, and a full-width
 * button, each placed below the previous by RelativeLayout rules. The orientation checked while
 * the constructor runs picks the margins, the corner shape and whether a hidden detail strip is
 * added at the bottom, so later methods that touch that strip repeat the landscape check. Callers
 * fill the views through the setters, then bindAd wires the card click, which reports the touch
 * point captured in onTouchEvent.
 */
package ad.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.ad.core.render.element.component.button.AdButtonView;
import sdk.ad.core.render.element.listener.AdWidgetClickListener;
import sdk.ad.core.report.ReportConstants;
import sdk.ad.core.report.ReportEvent;
import sdk.ad.core.util.AdInfoUtils;
import sdk.ad.core.util.AdViewBinder;
import sdk.ad.core.util.AssetUtils;
import sdk.ad.core.util.DensityUtils;
import sdk.ad.core.util.ViewIdGenerator;
import sdk.ad.ui.model.AdInfo;

import com.vivo.mobilead.nnative.NativeManager;

import java.io.File;

/**
 * 应用广告卡片
 */
public class AdCardView extends RelativeLayout {

    /**
     * Position of the last ACTION_UP relative to this view; the next field holds the same point in
     * screen coordinates. onTouchEvent fills both and the card click listener reads them into the
     * report event.
     */
    private int touchX, touchY;
    private int touchRawX, touchRawY;
    private Context context;
    private CardIconView iconView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private ImageView starIcon;
    private View divider;
    private TextView scoreView;
    private TextView downloadView;
    private View countDivider;
    private TextView sizeView;
    /**
     * Kept as a field so setDesc can change the button's top margin after the description has been
     * laid out.
     */
    private RelativeLayout.LayoutParams buttonParams;
    private AdButtonView buttonView;
    /**
     * Created only when the card is built in landscape and null in portrait, which is why each use
     * below sits behind isLandscape.
     */
    private AdDetailView detailView;
    /**
     * Last ad passed to any bind or set method; bindAd and showDetail test it with
     * AdInfoUtils.shouldShowAppInfo.
     */
    private AdInfo adInfo;

    public AdCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initViews(Context context) {
        // Stored first because isLandscape reads this field and is called throughout the rest of
        // this method.
        this.context = context;
        // 图标
        int iconWidth = DensityUtils.dp2px(this.context, 60.f);
        int iconHeight = DensityUtils.dp2px(this.context, 60.f);
        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        // Icon is 60 by 60 dp; its top margin is 50 dp in landscape and 32 dp in portrait.
        int iconTop = DensityUtils.dp2px(this.context, isLandscape() ? 50.f : 32.f);
        int iconMargin = DensityUtils.dp2px(this.context, 16.f);
        iconParams.topMargin = iconTop;
        iconParams.bottomMargin = iconMargin;
        iconParams.addRule(CENTER_HORIZONTAL);
        this.iconView = new CardIconView(this.context, 14);
        // A generated id is needed so the title can be placed BELOW the icon; the title,
        // description and score row get ids for the same chaining.
        this.iconView.setId(ViewIdGenerator.generateId());
        addView(this.iconView, iconParams);

        // 标语
        int textLeftRight = DensityUtils.dp2px(this.context, 28.f);
        int textLeftRightLand = DensityUtils.dp2px(this.context, 43.f);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Side margins are 43 dp in landscape and 28 dp in portrait, so the centred text wraps or
        // ellipsizes inside that inset.
        textParams.leftMargin = isLandscape() ? textLeftRightLand : textLeftRight;
        textParams.rightMargin = isLandscape() ? textLeftRightLand : textLeftRight;
        textParams.bottomMargin = DensityUtils.dp2px(this.context, 13.33f);
        textParams.addRule(CENTER_HORIZONTAL);
        textParams.addRule(BELOW, iconView.getId());
        titleView = new TextView(this.context);
        titleView.setId(ViewIdGenerator.generateId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.f);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, textParams);

        // 描述
        textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = isLandscape() ? textLeftRightLand : textLeftRight;
        textParams.rightMargin = isLandscape() ? textLeftRightLand : textLeftRight;
        textParams.bottomMargin = DensityUtils.dp2px(this.context, 10.f);
        textParams.addRule(BELOW, titleView.getId());
        textParams.addRule(CENTER_HORIZONTAL);
        descView = new TextView(this.context);
        descView.setId(ViewIdGenerator.generateId());
        descView.setMaxLines(2);
        // Adds 10 px of extra spacing between the two allowed lines, with the multiplier left at
        // 1.
        descView.setLineSpacing(10.f, 1.f);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        addView(descView, textParams);

        // 星级与下载量 载体
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(CENTER_HORIZONTAL);
        scoreParams.addRule(BELOW, descView.getId());
        scoreLayout = new LinearLayout(this.context);
        scoreLayout.setId(ViewIdGenerator.generateId());
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayout.setLayoutParams(scoreParams);

        // 星级
        Bitmap starBitmap = AssetUtils.getBitmap(context, "vivo_module_biz_ui_rating_press.png");
        starIcon = new ImageView(context);
        int starWidth = DensityUtils.dp2pxScaled(context, 11.f);
        int starHeight = DensityUtils.dp2pxScaled(context, 11.f);
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starWidth, starHeight);
        starIcon.setImageBitmap(starBitmap);
        scoreLayout.addView(starIcon, starParams);
        // 评分
        scoreView = new TextView(this.context);
        scoreView.setTextColor(Color.parseColor("#FDAB19"));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f);
        LinearLayout.LayoutParams scoreTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreTextParams.setMargins(DensityUtils.dp2px(this.context, 1.f), 0, 0, 0);
        scoreLayout.addView(scoreView, scoreTextParams);

        // 分割线
        int lineHeight = DensityUtils.dp2px(this.context, 8.f);
        int lineMargin = DensityUtils.dp2px(this.context, 6.f);
        divider = new View(this.context);
        divider.setBackgroundColor(Color.parseColor("#ECECEC"));
        // Divider is 1 dp wide and 8 dp tall, with 6 dp on each side; countDivider below uses the
        // same sizes.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this.context, 1.f), lineHeight);
        dividerParams.setMargins(lineMargin, 0, lineMargin, 0);
        scoreLayout.addView(divider, dividerParams);

        // 下载量
        downloadView = new TextView(this.context);
        downloadView.setTextColor(Color.parseColor("#888888"));
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f);
        downloadView.setLines(1);
        Drawable downloadDrawable = AssetUtils.getDrawable(context, "vivo_module_biz_ui_download_gray.png");
        if (downloadDrawable != null) {
            // 设置此信息必不可少，否则等于没设置
            downloadDrawable.setBounds(0, 0, DensityUtils.dp2px(this.context, downloadDrawable.getMinimumWidth()), DensityUtils.dp2px(this.context, downloadDrawable.getIntrinsicHeight()));
            downloadView.setCompoundDrawables(downloadDrawable, null, null, null);
            downloadView.setCompoundDrawablePadding(DensityUtils.dp2px(this.context, 2.f));
        }
        scoreLayout.addView(downloadView);

        // 分割线
        countDivider = new View(this.context);
        countDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
        // countDivider and sizeView start GONE and only appear in setAppSize, so without a size
        // the row ends at the download count.
        countDivider.setVisibility(GONE);
        LinearLayout.LayoutParams countDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this.context, 1.f), lineHeight);
        countDividerParams.setMargins(lineMargin, 0, lineMargin, 0);
        scoreLayout.addView(countDivider, countDividerParams);

        // 安装包大小
        sizeView = new TextView(this.context);
        sizeView.setTextColor(Color.parseColor("#888888"));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f);
        sizeView.setLines(1);
        sizeView.setVisibility(GONE);
        scoreLayout.addView(sizeView);
        addView(scoreLayout, scoreParams);

        // 按钮
        int buttonLeftSide = DensityUtils.dp2px(this.context, 22.f);
        int buttonLeftSideLand = DensityUtils.dp2px(this.context, 37.f);
        int buttonHeight = DensityUtils.dp2px(this.context, 48.f);
        // Width fills the card between left and right alignment; side margins are 37 dp in
        // landscape and 22 dp in portrait. The 42 dp top margin is the default that setDesc lowers
        // to 23 dp for a two-line description.
        buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        buttonParams.addRule(ALIGN_PARENT_LEFT);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(BELOW, scoreLayout.getId());
        buttonParams.leftMargin = isLandscape() ? buttonLeftSideLand : buttonLeftSide;
        buttonParams.rightMargin = isLandscape() ? buttonLeftSideLand : buttonLeftSide;
        buttonParams.bottomMargin = buttonLeftSide;
        buttonParams.topMargin = DensityUtils.dp2px(this.context, 42.f);
        buttonView = new AdButtonView(this.context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setId(ViewIdGenerator.generateId());
        buttonView.initStyle();
        addView(buttonView, buttonParams);

        // 应用详情（仅横屏）
        if (isLandscape()) {
            LayoutParams detailParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            detailParams.bottomMargin = buttonLeftSide;
            detailParams.leftMargin = buttonLeftSide;
            detailParams.rightMargin = buttonLeftSide;
            detailParams.addRule(ALIGN_PARENT_LEFT);
            detailParams.addRule(ALIGN_PARENT_RIGHT);
            detailParams.addRule(ALIGN_PARENT_BOTTOM);
            detailView = new AdDetailView(this.context);
            addView(detailView, detailParams);
            detailView.setVisibility(GONE);
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.WHITE);
        int cornerRadius = DensityUtils.dp2pxScaled(context, 30.f);
        if (isLandscape()) {
            // Corner radii come in x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so in landscape only the left corners are rounded and the right edge
            // stays square.
            float[] outerRadius = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            shape.setCornerRadii(outerRadius);
        } else {
            shape.setCornerRadius(cornerRadius);
        }
        setBackground(shape);
    }

    /**
     * 判断是否是横屏
     *
     * @return true :横屏、false：竖屏
     */
    private boolean isLandscape() {
        // Reads the current configuration on every call; the layout chosen in initViews is not
        // rebuilt if the orientation later changes.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 绑定卡片及各元素的点击监听
     */
    public void bindAd(AdInfo ad, final AdWidgetClickListener listener) {
        this.adInfo = ad;
        // The icon gets the listener directly so taps on it are reported by the icon view itself.
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(listener);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the card still consumes clicks but does nothing.
                if (listener != null) {
                    ReportEvent event = new ReportEvent();
                    // If building the event throws, the plain event created above is passed on
                    // instead.
                    try {
                        event = ReportEvent.create(touchRawX, touchRawY, touchX, touchY, false, ReportConstants.Action.CLICK)
                                .setArea(NativeManager.a().getArea(view)).setJump(NativeManager.a().handlerJump(view));
                    } catch (Throwable ignored) {
                    }
                    listener.onClick(view, event);
                }
            }
        });

        // The detail strip gets the listener only in landscape and only when the ad's app info is
        // meant to be shown; otherwise it keeps none.
        if (isLandscape() && AdInfoUtils.shouldShowAppInfo(adInfo)) {
            detailView.setOnADWidgetClickListener(listener);
        }
    }

    /**
     * 横屏时显示应用详情
     */
    public void showDetail(AdInfo ad, String source) {
        this.adInfo = ad;
        // Same landscape and app-info check as bindAd, so detailView is never touched when it was
        // not created.
        if (isLandscape() && AdInfoUtils.shouldShowAppInfo(adInfo)) {
            detailView.setAdInfo(ad, source);
            detailView.setVisibility(VISIBLE);
        }
    }

    public void loadIcon(byte iconBytes[], final File bitmapFile) {
        iconView.loadImage(iconBytes, bitmapFile);
    }

    public AdButtonView getButtonView() {
        return buttonView;
    }

    public void bindButtonView(AdInfo adInfo, String appKey) {
        this.adInfo = adInfo;
        // In landscape the button gets left-side rounding with the argument 2, matching the card's
        // left-rounded background; in portrait all corners with 0.
        AdViewBinder.bindButton(context,
                adInfo,
                titleView,
                appKey,
                buttonView,
                this,
                isLandscape() ? RoundCorner.Type.LEFT : RoundCorner.Type.ALL,
                isLandscape() ? 2 : 0);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are recorded before calling super, because super's ACTION_UP handling is
        // what triggers the click listener, which then reads these fields.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setAppSize(long sizeKb) {
        try {
            // Integer division turns kilobytes into whole megabytes, e.g. 5120 gives "5M" and 1500
            // gives "1M".
            sizeView.setText((sizeKb / 1024) + "M");
            sizeView.setVisibility(VISIBLE);
            countDivider.setVisibility(VISIBLE);
        } catch (Exception ignored) {

        }
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        buttonView.setOnAWClickListener(listener);
    }

    public void setBtnText(AdInfo adData) {
        this.adInfo = adData;
        buttonView.setText(adData);
    }

    public void setDesc(String des) {
        descView.setText(des);
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout, when the description's line count is known: more than one
                // line gives a 23 dp top margin, one line keeps 42 dp.
                buttonParams.topMargin = DensityUtils.dp2px(context, descView.getLineCount() > 1 ? 23.f : 42.f);
                buttonView.setLayoutParams(buttonParams);
                // The listener removes itself so it fires once per setDesc call.
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setDownloadCount(String count) {
        downloadView.setText(count);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setScore(float grade) {
        // The float is shown as is, e.g. 4.5f becomes "4.5".
        scoreView.setText(String.valueOf(grade));
    }

    public void setScoreState(boolean isShowScore) {
        // Hides the whole row, including the download count and package size.
        scoreLayout.setVisibility(isShowScore ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
