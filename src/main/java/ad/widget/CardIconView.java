/*
 * Draws an ad icon cropped to fill the view and clipped to rounded corners. onDraw rebuilds the
 * clip from the current size before every draw. loadImage picks the image source. The click setter
 * hands taps to ClickReporter, so the listener gets the lift-off point.
 */
package ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

import sdk.ad.core.render.element.listener.AdWidgetClickListener;
import sdk.ad.core.render.element.listener.ClickReporter;
import sdk.ad.core.util.DensityUtils;

import java.io.File;

/**
 * 圆角图标
 */
public class CardIconView extends ImageView {

    private final int radius;
    private final Path clipPath = new Path();

    /**
     * @param radiusDp 圆角半径(dp)
     */
    public CardIconView(Context context, int radiusDp) {
        super(context);
        // Converted once, so radiusDp 8 at density 2 gives 16 px.
        this.radius = DensityUtils.dp2px(context, radiusDp);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset so the new round rect replaces the last draw's path instead of adding to it.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * 点击时带抬起点回调 listener
     */
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        ClickReporter.attach(this, listener);
    }

    /**
     * 显示图标：有字节时解码字节，否则读文件
     */
    public void loadImage(byte[] iconBytes, File bitmapFile) {
        Bitmap bitmap = null;
        // Empty bytes fall through to the file; with neither source, or a failed decode, the null
        // bitmap clears the image.
        if (iconBytes != null && iconBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
        } else if (bitmapFile != null) {
            bitmap = BitmapFactory.decodeFile(bitmapFile.getPath());
        }
        setImageBitmap(bitmap);
    }
}
