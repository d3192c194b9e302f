/*
 * Carries one report: the lift-off point on screen and inside the view, whether the click was
 * automatic, and the action, all set together by create. Area and jump are added later through
 * chained setters. toString writes every field on one line, which the click log embeds.
 */
package sdk.ad.core.report;

import android.graphics.Rect;

/**
 * 一次上报的数据：抬起点（屏幕与控件内坐标）、动作、控件区域与跳转
 */
public class ReportEvent {

    private int rawX, rawY;
    private int x, y;
    /**
     * 是否为非手指触发的点击
     */
    private boolean auto;
    private ReportConstants.Action action;
    private Rect area;
    private String jump;

    public static ReportEvent create(int rawX, int rawY, int x, int y, boolean auto, ReportConstants.Action action) {
        ReportEvent event = new ReportEvent();
        event.rawX = rawX;
        event.rawY = rawY;
        event.x = x;
        event.y = y;
        event.auto = auto;
        event.action = action;
        return event;
    }

    /**
     * Returns this so setArea and setJump can chain on one event.
     */
    public ReportEvent setArea(Rect area) {
        this.area = area;
        return this;
    }

    public ReportEvent setJump(String jump) {
        this.jump = jump;
        return this;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ReportConstants.Action getAction() {
        return action;
    }

    public Rect getArea() {
        return area;
    }

    public String getJump() {
        return jump;
    }

    @Override
    public String toString() {
        // Starts with action=, so a click log line reads like "click ad=ad-1 appKey=key-9
        // action=CLICK raw=...".
        return "action=" + action + " raw=(" + rawX + "," + rawY + ") local=(" + x + "," + y + ") auto=" + auto
                + " area=" + area + " jump=" + jump;
    }
}
