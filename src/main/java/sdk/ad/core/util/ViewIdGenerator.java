package sdk.ad.core.util;

import android.view.View;

/**
 * 生成 View id
 */
public class ViewIdGenerator {

    /**
     * @return 每次调用都是新的 id
     */
    public static int generateId() {
        // Ids from generateViewId never clash with the resource ids made at build time.
        return View.generateViewId();
    }
}
