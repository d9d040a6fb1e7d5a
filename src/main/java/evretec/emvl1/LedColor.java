package evretec.emvl1;

/**
 * LED灯
 */
public class LedColor
{

    /**
     * 蓝灯
     */
    public static final int LED_BLUE = 0x0001;

    /**
     * 绿灯
     */
    public static final int LED_GREEN = 0x0002;
    /**
     * 黄灯
     */
    public static final int LED_YELLOW = 0x0004;
    /**
     * 红灯
     */
    public static final int LED_RED = 0x0008;
}
