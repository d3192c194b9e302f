/*
 * Robolectric tests of the ad card and its parts, each run against a freshly built Activity. Views
 * are shown by setting them as content and idling the main looper. Taps go through the decor view
 * as down and up pairs, so the views' own touch handlers record lift-off points. record serves as
 * the click listener and keeps views and events in order. Reports are checked through ShadowLog
 * under ReportUtils.TAG, and landscape cases use the land qualifier.
 */
package ad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sdk.ad.core.report.ReportConstants;
import sdk.ad.core.report.ReportEvent;
import sdk.ad.core.util.DensityUtils;
import sdk.ad.core.util.ReportUtils;
import sdk.ad.ui.model.AdInfo;
import sdk.ad.ui.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    /**
     * Asset names under assets/ on the test class path; the star decodes 33 px wide and the
     * download image 12 px, as the loadIcon test expects.
     */
    private static final String STAR = "vivo_module_biz_ui_rating_press.png";
    private static final String DOWNLOAD = "vivo_module_biz_ui_download_gray.png";

    /**
     * appAd carries app info and plainAd has none; they drive the button label and whether the
     * detail shows.
     */
    private final AdInfo appAd = new AdInfo("ad-1",
            new AppInfo("Dev Co", "Demo", "1.2", "privacy text", "permission text", "intro text"));
    private final AdInfo plainAd = new AdInfo("ad-2", null);
    private final List<View> clickedViews = new ArrayList<>();
    private final List<ReportEvent> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdCardView show(AdCardView card) {
        activity.setContentView(card);
        // Idling runs queued layout and posted work, so sizes and margins are final before
        // assertions.
        idle();
        return card;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int dp(float dp) {
        return DensityUtils.dp2px(activity, dp);
    }

    /** Taps through the window at (x, y) inside the view; returns the view's place on screen. */
    private int[] tap(View view, int x, int y) {
        int[] at = new int[2];
        // Window coordinates, because the events are fed to the decor view, which offsets them
        // into each child.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // Up 50 ms after down keeps this a plain tap rather than a long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
        // Returned so callers can check raw coordinates: raw x is at[0] plus the local x.
        return at;
    }

    private void record(View view, ReportEvent event) {
        clickedViews.add(view);
        events.add(event);
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Collects TextView texts depth first, in child order, for assertions on a subtree.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Checks shared by both orientations: the icon comes first, children 1 to 4 each sit below the
     * previous one, the title and button margins match, the score row has six items with the last
     * two hidden, and the background color is set.
     */
    private void assertChainedLayout(AdCardView card, int textMargin, int buttonMargin) {
        assertTrue(card.getChildAt(0) instanceof CardIconView);
        for (int i = 1; i <= 4; i++) {
            // getRule returns the anchor id, so each child must be anchored on the one before it.
            assertEquals(card.getChildAt(i - 1).getId(), params(card.getChildAt(i)).getRule(RelativeLayout.BELOW));
        }
        assertEquals(textMargin, params(card.getChildAt(1)).leftMargin);
        assertEquals(buttonMargin, params(card.getButtonView()).rightMargin);
        LinearLayout row = (LinearLayout) card.getChildAt(3);
        assertEquals(6, row.getChildCount());
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        assertEquals(View.GONE, row.getChildAt(4).getVisibility());
        assertEquals(View.GONE, row.getChildAt(5).getVisibility());
        assertEquals(-1, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void portraitCardIsChainedAndRoundedAllRound() {
        AdCardView card = show(new AdCardView(activity));
        // Portrait margins are 28dp for the title and 22dp for the button, against 43dp and 37dp
        // in landscape.
        assertChainedLayout(card, dp(28), dp(22));
        assertEquals(5, card.getChildCount());
        // A single corner radius leaves getCornerRadii null, meaning all four corners are rounded
        // alike.
        assertNull(((GradientDrawable) card.getBackground()).getCornerRadii());
        assertTrue(((GradientDrawable) card.getBackground()).getCornerRadius() > 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCardRoundsLeftCornersAndHidesDetail() {
        AdCardView card = show(new AdCardView(activity));
        assertChainedLayout(card, dp(43), dp(37));
        assertTrue(card.getChildAt(5) instanceof AdDetailView);
        assertEquals(View.GONE, card.getChildAt(5).getVisibility());
        // Radii come in x,y pairs clockwise from top-left, so 0 and 7 belong to the left corners
        // and 2 and 5 to the right ones; only the left side may be rounded.
        float[] radii = ((GradientDrawable) card.getBackground()).getCornerRadii();
        assertTrue(radii[0] > 0 && radii[7] > 0);
        assertEquals(0, radii[2] + radii[5], 0);
    }

    /**
     * Runs with native graphics so text is measured for real, which the line-count check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fillingTheCardSetsTextsSizeRowAndButtonGap() {
        AdCardView card = show(new AdCardView(activity));
        LinearLayout row = (LinearLayout) card.getChildAt(3);
        card.setTitle("Title");
        card.setScore(4.5f);
        card.setDownloadCount("100万");
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        card.setIcon(icon);
        assertEquals("Title", ((TextView) card.getChildAt(1)).getText().toString());
        assertEquals("4.5", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("100万", ((TextView) row.getChildAt(3)).getText().toString());
        assertSame(icon, ((BitmapDrawable) ((ImageView) card.getChildAt(0)).getDrawable()).getBitmap());

        // 1536 is expected to read 1M and to reveal the last two row items.
        card.setAppSize(1536);
        assertEquals("1M", ((TextView) row.getChildAt(5)).getText().toString());
        assertEquals(View.VISIBLE, row.getChildAt(4).getVisibility());
        assertEquals(View.VISIBLE, row.getChildAt(5).getVisibility());

        // false hides the whole score row, and true brings it back.
        card.setScoreState(false);
        assertEquals(View.GONE, row.getVisibility());
        card.setScoreState(true);
        assertEquals(View.VISIBLE, row.getVisibility());

        card.setDesc("short");
        idle();
        // A short description leaves a 42dp gap above the button.
        assertEquals(dp(42), params(card.getButtonView()).topMargin);
        // new char[400] is all NUL, so the replace gives 400 w's, which wrap to two lines and
        // shrink the gap to 23dp.
        card.setDesc(new String(new char[400]).replace('\0', 'w'));
        idle();
        assertEquals(2, ((TextView) card.getChildAt(2)).getLineCount());
        assertEquals(dp(23), params(card.getButtonView()).topMargin);
    }

    @Test
    public void downloadRowShowsIconFromAssetsOrTextAlone() throws Exception {
        // A fresh card finds the download asset, so the count gets a left icon.
        TextView download = (TextView) ((LinearLayout) new AdCardView(activity).getChildAt(3)).getChildAt(3);
        assertNotNull(download.getCompoundDrawables()[0]);

        // Renaming the asset on disk makes the class-path lookup fail; the finally block renames
        // it back whatever happens, so later tests still find it.
        File asset = new File(getClass().getClassLoader().getResource("assets/" + DOWNLOAD).toURI());
        File moved = new File(asset.getPath() + ".moved");
        assertTrue(asset.renameTo(moved));
        try {
            download = (TextView) ((LinearLayout) new AdCardView(activity).getChildAt(3)).getChildAt(3);
        } finally {
            assertTrue(moved.renameTo(asset));
        }
        // With no asset, the download count shows text alone, with no left drawable.
        assertNull(download.getCompoundDrawables()[0]);
    }

    @Test
    public void loadIconDecodesBytesOrElseTheFile() throws Exception {
        AdCardView card = new AdCardView(activity);
        ImageView icon = (ImageView) card.getChildAt(0);
        byte[] star;
        // The star's bytes and a temp file holding the download image give two sources that decode
        // to different widths.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + STAR)) {
            star = in.readAllBytes();
        }
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + DOWNLOAD)) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        card.loadIcon(star, file);
        // Bytes win when both are given (33 wide); with null bytes the file is decoded instead (12
        // wide).
        assertEquals(33, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        card.loadIcon(null, file);
        assertEquals(12, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tapsOnCardAndIconReachTheListenerWithTheLiftOffPoint() {
        AdCardView card = show(new AdCardView(activity));
        card.bindAd(appAd, this::record);
        int[] at = tap(card, 5, 7);
        assertSame(card, clickedViews.get(0));
        ReportEvent event = events.get(0);
        // A tap at (5, 7) gives local (5, 7) and raw (at[0] + 5, at[1] + 7).
        assertEquals(5, event.getX());
        assertEquals(7, event.getY());
        assertEquals(at[0] + 5, event.getRawX());
        assertEquals(at[1] + 7, event.getRawY());
        assertEquals(ReportConstants.Action.CLICK, event.getAction());
        // The area is expected to span the card's width; the jump only needs to be set.
        assertEquals(card.getWidth(), event.getArea().width());
        assertNotNull(event.getJump());

        // The icon reports its own taps, with coordinates local to the icon.
        tap(card.getChildAt(0), 3, 4);
        assertSame(card.getChildAt(0), clickedViews.get(1));
        assertEquals(3, events.get(1).getX());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeDetailShowsAppInfoAndReportsTaps() {
        AdCardView card = show(new AdCardView(activity));
        AdDetailView detail = (AdDetailView) card.getChildAt(5);
        // An ad with no app info keeps the detail hidden.
        card.showDetail(plainAd, "feed");
        assertEquals(View.GONE, detail.getVisibility());

        // bindAd comes before the tap so that the detail's click reaches record.
        card.bindAd(appAd, this::record);
        card.showDetail(appAd, "feed");
        idle();
        assertEquals(View.VISIBLE, detail.getVisibility());
        // Developer, name and version prefixed with 版本, then the three tab labels.
        assertEquals(List.of("Dev Co", "Demo", "版本1.2", "隐私", "权限", "介绍"), texts(detail));
        tap(detail, 1, 1);
        assertSame(detail, clickedViews.get(0));
        assertEquals(1, events.get(0).getX());
        // The detail reports its own area, not the card's.
        assertEquals(detail.getWidth(), events.get(0).getArea().width());
    }

    @Test
    public void showDetailInPortraitChangesNothing() {
        AdCardView card = show(new AdCardView(activity));
        // Portrait has no detail child, so the call must leave five children and add no tab
        // labels.
        card.showDetail(appAd, "feed");
        assertEquals(5, card.getChildCount());
        assertFalse(texts(card).contains("隐私"));
    }

    @Test
    public void detailLinksReportAndOpenTheDialogOnTheirTab() {
        AdDetailView detail = new AdDetailView(activity);
        LinearLayout links = (LinearLayout) detail.getChildAt(1);
        // Without ad info a link still logs one report but opens no dialog.
        links.getChildAt(0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowLog.getLogsForTag(ReportUtils.TAG).size());

        detail.setAdInfo(appAd, "feed");
        String[] shown = {"privacy text", "permission text", "intro text"};
        for (int tab = 0; tab < 3; tab++) {
            // Links sit at the even indexes 0, 2 and 4; each opens the dialog on its own tab, with
            // the source shown.
            links.getChildAt(tab * 2).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            List<String> texts = texts(dialog.getWindow().getDecorView());
            assertTrue(texts.contains(shown[tab]) && texts.contains("feed"));
            dialog.dismiss();
        }
        // Entry 0 is the ad-less click and entries 1 to 3 are the tab opens, so entry 3 comes from
        // the last one, in reportAppInfoPopup's "ad=... source=..." form.
        assertTrue(ShadowLog.getLogsForTag(ReportUtils.TAG).get(3).msg.contains("ad-1 source=feed"));
    }

    @Test
    public void buttonLabelFollowsTheAdAndTapsReachTheListener() {
        AdCardView card = show(new AdCardView(activity));
        // Labels follow AdInfoUtils: no app info gives 查看详情, and app info gives 立即下载.
        card.setBtnText(plainAd);
        assertEquals("查看详情", card.getButtonView().getText().toString());
        card.setBtnText(appAd);
        assertEquals("立即下载", card.getButtonView().getText().toString());
        card.setBtnClick(this::record);
        tap(card.getButtonView(), 6, 9);
        assertSame(card.getButtonView(), clickedViews.get(0));
        assertEquals(6, events.get(0).getX());
        assertEquals(9, events.get(0).getY());
    }

    @Test
    public void boundButtonReportsEachClickWithTheAppKey() {
        AdCardView card = show(new AdCardView(activity));
        // Binding sets the label and a click reporter keyed by key-9.
        card.bindButtonView(appAd, "key-9");
        assertEquals("立即下载", card.getButtonView().getText().toString());
        tap(card.getButtonView(), 6, 9);
        // Two taps must give two log lines, one per click.
        tap(card.getButtonView(), 6, 9);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ReportUtils.TAG);
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains("ad=ad-1 appKey=key-9 action=CLICK"));
        // Rect's text starts with its left edge, so this expects the area to begin at x 0.
        assertTrue(logs.get(0).msg.contains("area=Rect(0, "));
    }
}
