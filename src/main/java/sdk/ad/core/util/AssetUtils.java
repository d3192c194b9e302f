/*
 * Loads images bundled under assets/ on the class path, not through the app's AssetManager.
 * getDrawable wraps getBitmap's result with the context's resources.
 */
package sdk.ad.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 读取本库自带的图片（jar 内的 assets/ 目录，经类加载器读取）
 */
public class AssetUtils {

    /**
     * @return 图片，读不到时为 null
     */
    public static Bitmap getBitmap(Context context, String name) {
        // A missing resource gives a null stream, and any read or close error is caught, so
        // callers only ever see null.
        try (InputStream in = AssetUtils.class.getClassLoader().getResourceAsStream("assets/" + name)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 图片，读不到时为 null
     */
    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
