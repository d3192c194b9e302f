/*
 * Builds a dialog in code with three tabs (privacy, permissions, introduction), a content text and
 * a source line. The constructor copies the three texts from the ad's app info once. A tab tap and
 * showTab both go through selectTab, which greys every tab but the chosen one and shows its text.
 * Until a tab is selected, the content stays empty.
 */
package sdk.ad.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.ad.core.util.DensityUtils;
import sdk.ad.ui.model.AdInfo;
import sdk.ad.ui.model.AppInfo;

/**
 * 应用信息浮层：隐私、权限、介绍三个标签，可切换，并显示来源
 */
public class AppInfoDialog extends Dialog {

    private static final String[] TAB_NAMES = {"隐私", "权限", "介绍"};
    private final String[] tabTexts;
    /**
     * Sized from TAB_NAMES so tab i, its view and tabTexts[i] line up by index.
     */
    private final TextView[] tabViews = new TextView[TAB_NAMES.length];
    private final TextView contentView;

    public AppInfoDialog(Context context, AdInfo adInfo, String source) {
        super(context);
        AppInfo appInfo = adInfo.getAppInfo();
        // No app info gives three empty texts, so indexes 0 to 2 stay valid; adInfo itself must be
        // non-null.
        tabTexts = appInfo == null ? new String[]{"", "", ""}
                : new String[]{appInfo.getPrivacy(), appInfo.getPermissions(), appInfo.getIntroduction()};
        int padding = DensityUtils.dp2px(context, 16.f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout tabLayout = new LinearLayout(context);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            tabViews[i] = new TextView(context);
            tabViews[i].setText(TAB_NAMES[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 splits the row into three equal tabs.
            tabLayout.addView(tabViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
        }
        root.addView(tabLayout);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, padding, 0, padding);
        root.addView(contentView);
        TextView sourceView = new TextView(context);
        sourceView.setTextColor(Color.GRAY);
        sourceView.setText(source);
        root.addView(sourceView);
        setContentView(root);
    }

    /**
     * 显示浮层并选中标签
     *
     * @param index 0 隐私，1 权限，2 介绍
     */
    public void showTab(int index) {
        selectTab(index);
        show();
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        // index must be 0 to 2, or this line throws.
        contentView.setText(tabTexts[index]);
    }
}
