/*
 * Wraps the terminal SDK singletons for card search, card I/O, random numbers, device info, beeper
 * and LEDs behind one process-wide instance. queryCard registers three search callbacks, starts a
 * search and polls a flag under a shared lock until one callback sets it; that callback also
 * records the card type and result code. A found stripe card then has its unencrypted tracks read.
 * Contact and contactless operations pass SDK slot 4 for CARD_TYPE_RF and 0 for any other type.
 * SDK exceptions are caught, printed and turned into null or an error code.
 */
package evretec.emvl1;

import android.content.Context;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.card.CardReader;
import com.evretec.smartposapi.card.IcCardSearchCallback;
import com.evretec.smartposapi.card.MagCardSearchCallback;
import com.evretec.smartposapi.card.RfSearchCallback;
import com.evretec.smartposapi.icc.Icc;
import com.evretec.smartposapi.magcard.CardInfo;
import com.evretec.smartposapi.magcard.Magcard;
import com.evretec.smartposapi.ped.Ped;
import com.evretec.smartposapi.terminal.DeviceInfo;
import com.evretec.smartposapi.terminal.TerminalManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 终端操作相关驱动
 */
public class SmartposDriver {
    /**
     * Lazily created; getInstance is synchronized so concurrent first calls build only one
     * instance.
     */
    private static SmartposDriver instance = null;
    /**
     * Static, so a context set by any caller makes every later beep use the context-taking
     * beepCustom overload.
     */
    private static Context context = null;
    private SmartposDriver() {}

    /**
     * cardType, querryResult and endSearch are written by the SDK callbacks and read by queryCard;
     * queryCard resets all three before each search.
     */
    private int cardType = 0;                   //卡类型
    private int querryResult = 0;               //寻卡结果
    private boolean endSearch = false;     //寻卡结束

    /**
     * Guards the three search fields between the callback thread and queryCard's polling loop;
     * each callback's unlock makes its writes visible to the poller.
     */
    private Lock lock = new ReentrantLock();

    public static synchronized SmartposDriver getInstance() {
        if (instance == null) {
            instance = new SmartposDriver();
        }
        return instance;
    }

    /**
     * 设置磁条卡寻卡回调
     */
    private MagCardSearchCallback magCardSearchCallback = new MagCardSearchCallback() {

        // Maps SDK code 0 to a found stripe card, 1 to timeout and any other value to failure;
        // cardType is set only on success, so it stays 0 otherwise.
        public void onSearchResult(int retCode) {
            lock.lock();
            if (retCode == 0) {
                cardType = CardType.CARD_TYPE_MAG;
                querryResult = SmartPosErrorCode.SMART_POS_OK;
            } else if (retCode == 1) {
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_TIMEOUT;
            } else {
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL;
            }
            // Setting the flag is what releases queryCard's wait loop; a callback that skipped it
            // would leave queryCard spinning.
            endSearch = true;
            lock.unlock();
        }
    };

    /**
     * 设置接触式IC卡寻卡回调
     */
    private IcCardSearchCallback icCardSearchCallback = new IcCardSearchCallback() {
        // Same code mapping as the stripe callback, recording CARD_TYPE_IC on success.
        public void onSearchResult(int retCode) {
            lock.lock();
            if (retCode == 0) {
                cardType = CardType.CARD_TYPE_IC;
                querryResult = SmartPosErrorCode.SMART_POS_OK;
            } else if (retCode == 1) {

                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_TIMEOUT;
            } else {
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL;
            }
            endSearch = true;
            lock.unlock();
        }
    };

    /**
     * 设置非接触式卡寻卡回调
     */
    private RfSearchCallback rfSearchCallback = new RfSearchCallback() {
        // Same code mapping again, recording CARD_TYPE_RF on success.
        public void onSearchResult(int retCode, int rfCardType, byte[] bytes, byte[] bytes2) {
            lock.lock();
            if(retCode == 0) {
                cardType = CardType.CARD_TYPE_RF;
                querryResult = SmartPosErrorCode.SMART_POS_OK;
            } else if(retCode == 1) {
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_TIMEOUT;
            } else {
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL;
            }
            endSearch = true;
            lock.unlock();
        }
    };

    /**
     * 寻卡
     *
     * @param type    卡类型 {@see:CardType}
     * @param timeout 寻卡超时时间
     * @return 寻卡结果，{@see:SmartPosErrorCode}
     */
    public QueryCardResult queryCard(int type, int timeout) {
        // Stays null unless a stripe card is found and its tracks are read.
        MagData magData = null;

        // Reset before starting so a previous query's end flag or result cannot end this wait at
        // once.
        cardType = 0;                   //卡类型
        querryResult = 0;               //寻卡结果
        endSearch = false;

        // All three callbacks are registered on every call, whatever type is asked for, so
        // whichever one the SDK fires ends the wait.
        CardReader.getInstance().setMagCardSearchCallback(magCardSearchCallback);
        CardReader.getInstance().setIcCardSearchCallback(icCardSearchCallback);
        CardReader.getInstance().setRfSearchCallback(rfSearchCallback);

        // type and timeout go to the SDK unchecked.
        CardReader.getInstance().searchCard(type, timeout);
        // 等待任一寻卡回调结束
        while (true) {
            // Spins without sleeping and has no deadline of its own; a callback with code 1 is
            // what ends it after the SDK timeout.
            boolean isEndSearch = false;

            lock.lock();
            isEndSearch = endSearch;
            lock.unlock();
            if (isEndSearch) {
                break;
            }
        }

        // Only a successful stripe find triggers a track read; IC and RF finds return with null
        // magData.
        if (querryResult == SmartPosErrorCode.SMART_POS_OK
                && cardType == CardType.CARD_TYPE_MAG) {
            try {
                // If the track read throws, magData stays null and the query reports failure.
                CardInfo cardInfo = Magcard.getInstance().readUnEncryptTrack();
                // Each track string is converted with getBytes, which uses the platform default
                // charset.
                magData = new MagData(cardInfo.getTk1().getBytes(), cardInfo.getTk2().getBytes(), cardInfo.getTk3().getBytes());
            } catch (SDKException e) {
                e.printStackTrace();
                querryResult = SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL;
            }
        }

        // On timeout or failure cardType is still 0, so callers check getRet before relying on
        // getType.
        return new QueryCardResult(querryResult, cardType, magData);
    }

    /**
     * IC卡或者RF通讯
     *
     * @param type          CardType.CARD_TYPE_IC 或者  CardType.CARD_TYPE_RF
     * @param apduCmdString 要发送的APDU命令
     * @return APDU执行结果
     * @see ApduResult
     * @see SmartPosErrorCode
     */
    public ApduResult apduTransmit(int type, byte[] apduCmdString) {
        byte[] res = null;
        // Any type other than IC or RF, including MAG or 0, or a null command, is rejected before
        // the SDK is touched.
        if ((type != CardType.CARD_TYPE_RF && type != CardType.CARD_TYPE_IC)
                || apduCmdString == null) {
            return new ApduResult(SmartPosErrorCode.SMART_POS_ERR_INVALID_PARAM, null);
        }

        try {
            // Slot byte 4 selects the contactless reader and 0 the contact one; the response array
            // is passed back as the SDK returns it.
            res = Icc.getInstance().IsoCommand(type == CardType.CARD_TYPE_RF ? (byte) 4 : (byte) 0, apduCmdString);

        } catch (SDKException e) {
            e.printStackTrace();
            // SDK errors become SMART_POS_ERR_APDU with a null response, distinct from the -23
            // parameter error above.
            return new ApduResult(SmartPosErrorCode.SMART_POS_ERR_APDU, null);
        }

        return new ApduResult(SmartPosErrorCode.SMART_POS_OK, res);
    }

    /**
     * IC卡或者RF卡通电
     *
     * @param type CardType.CARD_TYPE_IC 或者  CardType.CARD_TYPE_RF
     * @return 卡片ATR
     */
    public byte[] iccPowerup(int type) {

        byte[] res = null;
        try {
            // Unlike apduTransmit, type is not checked here: MAG or 0 also opens slot 0. The ATR
            // is returned, or null if the SDK throws.
            res = Icc.getInstance().init(type == CardType.CARD_TYPE_RF ? (byte) 4 : (byte) 0);
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * IC卡或者RF卡断电
     *
     * @param type CardType.CARD_TYPE_IC 或者  CardType.CARD_TYPE_RF
     * @return 0: 断电成功 其他：断电失败
     */
    public int iccPowerdown(int type) {
        try {
            // The boolean from close maps to OK or SMART_POS_ERR_POWER_FAIL; an exception falls
            // through to the same failure code.
            boolean isSuc = Icc.getInstance().
                    close(type == CardType.CARD_TYPE_RF ? (byte) 4 : (byte) 0);
            return isSuc ? SmartPosErrorCode.SMART_POS_OK : SmartPosErrorCode.SMART_POS_ERR_POWER_FAIL;
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return SmartPosErrorCode.SMART_POS_ERR_POWER_FAIL;
    }

    /**
     * 获取随机数
     *
     * @param randomSize 随机数长度
     * @return 随机数， null表示失败
     */
    public byte[] getRand(int randomSize) {
        byte[] res = null;
        try {
            // randomSize is narrowed to a byte, so values over 127 wrap: 200 becomes -56 and 256
            // becomes 0.
            res = Ped.getInstance().getRandom((byte) randomSize);
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 获取固件版本号
     *
     * @return 固件版本号字符串，null表示失败
     */
    public String getFirmwareVersion() {
        String versionInfo = null;
        try {
            DeviceInfo deviceInfo = TerminalManager.getInstance().getDeviceInfo();
            // The SDK's app version string from the device info is what is reported as the
            // firmware version; null if the SDK throws.
            versionInfo = deviceInfo.getAppVersion();
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return versionInfo;
    }

    /**
     * 获取终端序列号
     *
     * @return 序列号字符串，null表示失败
     */
    public String getSN() {
        String sn = null;
        try {
            // Reads the serial string via getProductCmd with selector 1; null if the SDK throws.
            sn = TerminalManager.getInstance().getProductCmd((byte) 1);
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return sn;
    }

    /**
     * 蜂鸣设置前的初始化
     *
     * @param c 应用程序上下文
     */
    public void setBeepContext(Context c) {
        // Stored statically and never cleared here, so it stays in effect for the rest of the
        // process.
        context =  c;
    }

    /**
     * 蜂鸣
     *
     * @param times     响声的次数
     * @param frequency 频率
     * @param duty      占空比
     * @param interval  间隔
     */
    public void beep(int times, int frequency, int duty, int interval) {
        // Both branches only print SDK errors, so the caller gets no signal when the beep fails.
        if(context != null) {
            try {
                TerminalManager.getInstance().beepCustom(context, times, frequency, duty, interval);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        } else {
            try {
                TerminalManager.getInstance().beepCustom(times, frequency, duty, interval);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *
     * indicatorLight(byte nIndicatorType, byte nStatus);
     * 指示灯控制
     * 输入：
     * 第一个参数 类型为byte型
     * 01:蓝灯
     * 02:绿灯
     * 04:黄灯
     * 08:红灯
     * 第二个参数 类型为byte型，
     * 值0：表示关闭灯；
     * 值1：表示打开灯；
     * @param led     LED灯组合 {@link LedColor}
     * @param onOrOff true: 打开 false: 关闭
     */
    public void ledControl(int led, boolean onOrOff) {

        // Each of the four bits is tested and switched with its own SDK call, so mask 0x0003 turns
        // blue then green; one failing light does not stop the rest, and bits above 0x0008 are
        // ignored.
        if ((led & LedColor.LED_BLUE) != 0) {
            try {
                // The LedColor bit value doubles as the SDK light id, matching the 01/02/04/08
                // table above.
                TerminalManager.getInstance().indicatorLight((byte) LedColor.LED_BLUE, onOrOff ? (byte) 1 : (byte)0);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        }

        if ((led & LedColor.LED_GREEN) != 0) {
            try {
                TerminalManager.getInstance().indicatorLight((byte) LedColor.LED_GREEN, onOrOff ? (byte) 1 : (byte)0);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        }

        if ((led & LedColor.LED_YELLOW) != 0) {
            try {
                TerminalManager.getInstance().indicatorLight((byte) LedColor.LED_YELLOW, onOrOff ? (byte) 1 : (byte)0);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        }

        if ((led & LedColor.LED_RED) != 0) {
            try {
                TerminalManager.getInstance().indicatorLight((byte) LedColor.LED_RED, onOrOff ? (byte) 1 : (byte)0);
            } catch (SDKException e) {
                e.printStackTrace();
            }
        }
    }
}
