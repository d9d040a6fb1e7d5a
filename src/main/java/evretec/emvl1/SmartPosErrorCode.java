package evretec.emvl1;

/**
 * 返回值
 */
public class SmartPosErrorCode
{
	/**
	 * 成功
	 */
	public static final int SMART_POS_OK = 0;

	/**
	 * 错误码
	 * 打开串口
	 */
	public static final int SMART_POS_ERR_OPEN_UART = -1;
	
	/**
	 * 错误码
	 * 寻卡超时
	 */
	public static final int SMART_POS_ERR_QUERY_CARD_TIMEOUT = -2;
	
	/**
	 * 错误码
	 * 寻卡失败
	 */
	public static final int SMART_POS_ERR_QUERY_CARD_FAIL = -3;
	
	/**
	 * 错误码
	 * APDU命令错误
	 */
	public static final int SMART_POS_ERR_APDU = -4;
	
	/**
	 * 错误码
	 * 无效的卡类型
	 */
	public static final int SMART_POS_ERR_INVALID_CARD_TYPE = -5;
	
	/**
	 * 错误码
	 * 断电错误
	 */
	public static final int SMART_POS_ERR_POWER_FAIL = -6;
	
	/**
	 * 错误码
	 * 无效的参数
	 */
	public static final int SMART_POS_ERR_INVALID_PARAM = -23;
}
