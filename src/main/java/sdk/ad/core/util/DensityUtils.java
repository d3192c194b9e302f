package sdk.ad.core.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    /**
     * dp 转 px，按屏幕密度
     */
    public static int dp2px(Context context, float dp) {
        // The result is rounded to the nearest pixel: 16dp at density 2.75 is 44 px, and 1.5dp at
        // density 2.0 is 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp 转 px，按字体缩放后的密度
     */
    public static int dp2pxScaled(Context context, float dp) {
        // scaledDensity includes the user's font scale, so use this for sizes that go with text.
        return Math.round(dp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
