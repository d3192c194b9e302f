/*
 * Action holds report actions; CLICK is its only value.
 */
package sdk.ad.core.report;

/**
 * 上报常量
 */
public class ReportConstants {

    /**
     * 上报的动作
     */
    public enum Action {
        CLICK
    }
}
