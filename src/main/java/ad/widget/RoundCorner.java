package ad.widget;

/**
 * 圆角
 */
public class RoundCorner {

    /**
     * ALL 四角圆角，LEFT 仅左侧两角
     */
    public enum Type {
        ALL, LEFT
    }
}
