package evretec.emvl1;

/**
 * APDU执行结果
 */
public class ApduResult
{

    private int ret;
    private byte[] resp;

    /**
     * ret is a SmartPosErrorCode value; apduTransmit passes a null resp for every error code.
     */
    public ApduResult(int ret, byte[] resp)
    {
        this.ret = ret;
        this.resp = resp;
    }

    /**
     * 获得返回的数据
     * @return 卡片响应数据，失败时为null
     */
    public byte[] getResp()
    {
        return this.resp;
    }

    /**
     * 获得APDU执行的结果
     * @return 结果码 {@link SmartPosErrorCode}
     */
    public int getRet()
    {
        return this.ret;
    }
}
