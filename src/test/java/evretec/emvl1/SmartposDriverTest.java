package evretec.emvl1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application Context that beepUsesContextOnceSet hands to the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartposDriverTest {
    private static final int ALL = CardType.CARD_TYPE_MAG | CardType.CARD_TYPE_IC | CardType.CARD_TYPE_RF;
    private final SmartposDriver driver = SmartposDriver.getInstance();

    @After
    public void clearTerminal() {
        for (String p : new String[] {"card", "track1", "track2", "track3", "atr", "sn", "version"}) {
            System.clearProperty("smartpos." + p);
        }
    }

    @Test
    public void queryCardReadsMagneticTracks() {
        System.setProperty("smartpos.card", "mag");
        System.setProperty("smartpos.track1", "B4761;CARD");
        System.setProperty("smartpos.track2", "4761=2512");
        QueryCardResult r = driver.queryCard(ALL, 5000);
        assertEquals(SmartPosErrorCode.SMART_POS_OK, r.getRet());
        assertEquals(CardType.CARD_TYPE_MAG, r.getType());
        assertArrayEquals("B4761;CARD".getBytes(), r.getMagData().getTrack1());
        assertArrayEquals("4761=2512".getBytes(), r.getMagData().getTrack2());
        assertArrayEquals(new byte[0], r.getMagData().getTrack3());

        System.clearProperty("smartpos.track1");
        System.clearProperty("smartpos.track2");
        QueryCardResult unread = driver.queryCard(ALL, 5000);
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL, unread.getRet());
        assertNull(unread.getMagData());
    }

    @Test
    public void queryCardFindsIcCardWithoutMagData() {
        System.setProperty("smartpos.card", "ic");
        QueryCardResult r = driver.queryCard(ALL, 5000);
        assertEquals(SmartPosErrorCode.SMART_POS_OK, r.getRet());
        assertEquals(CardType.CARD_TYPE_IC, r.getType());
        assertNull(r.getMagData());
    }

    @Test
    public void queryCardTimesOutOrFails() {
        QueryCardResult timeout = driver.queryCard(ALL, 50);
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_TIMEOUT, timeout.getRet());
        assertEquals(0, timeout.getType());
        assertNull(timeout.getMagData());
        System.setProperty("smartpos.card", "rf");
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_QUERY_CARD_FAIL, driver.queryCard(8, 50).getRet());
    }

    @Test
    public void rfCardPowersUpExchangesApduAndPowersDown() {
        System.setProperty("smartpos.card", "rf");
        System.setProperty("smartpos.atr", "3B8F8001");
        assertArrayEquals(new byte[] {0x3B, (byte) 0x8F, (byte) 0x80, 0x01}, driver.iccPowerup(CardType.CARD_TYPE_RF));
        ApduResult r = driver.apduTransmit(CardType.CARD_TYPE_RF, new byte[] {0, (byte) 0xA4, 4, 0, 2, 0x3F, 0});
        assertEquals(SmartPosErrorCode.SMART_POS_OK, r.getRet());
        assertArrayEquals(new byte[] {0x3F, 0, (byte) 0x90, 0}, r.getResp());
        assertEquals(0, driver.iccPowerdown(CardType.CARD_TYPE_RF));
    }

    @Test
    public void iccErrorPaths() {
        assertNull(driver.iccPowerup(CardType.CARD_TYPE_IC));
        byte[] select = {0, (byte) 0xA4, 4, 0, 0};
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_INVALID_PARAM, driver.apduTransmit(CardType.CARD_TYPE_IC, null).getRet());
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_INVALID_PARAM, driver.apduTransmit(CardType.CARD_TYPE_MAG, select).getRet());
        ApduResult unpowered = driver.apduTransmit(CardType.CARD_TYPE_IC, select);
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_APDU, unpowered.getRet());
        assertNull(unpowered.getResp());

        System.setProperty("smartpos.card", "ic");
        System.setProperty("smartpos.atr", "3B00");
        assertArrayEquals(new byte[] {0x3B, 0}, driver.iccPowerup(CardType.CARD_TYPE_IC));
        assertEquals(0, driver.iccPowerdown(CardType.CARD_TYPE_IC));
        assertEquals(SmartPosErrorCode.SMART_POS_ERR_POWER_FAIL, driver.iccPowerdown(CardType.CARD_TYPE_IC));
    }

    @Test
    public void getRandGivesBytesOrNullOnWrappedLength() {
        assertEquals(8, driver.getRand(8).length);
        assertNull(driver.getRand(200));
    }

    @Test
    public void serialNumberAndVersionOrNull() {
        assertNull(driver.getSN());
        assertNull(driver.getFirmwareVersion());
        System.setProperty("smartpos.sn", "N86012345");
        System.setProperty("smartpos.version", "V1.2.3");
        assertEquals("N86012345", driver.getSN());
        assertEquals("V1.2.3", driver.getFirmwareVersion());
    }

    @Test
    public void beepUsesContextOnceSet() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> lines = printed(() -> {
            driver.beep(1, 2700, 50, 100);
            driver.setBeepContext(context);
            driver.beep(2, 3000, 40, 200);
            // The driver keeps the context between calls, so it is cleared again to keep the
            // shared driver from using it in later tests.
            driver.setBeepContext(null);
        });
        // The first beep, made before any context was set, prints without the context suffix.
        assertEquals(Arrays.asList("beep times=1 frequency=2700 duty=50 interval=100",
                "beep times=2 frequency=3000 duty=40 interval=200 context=" + context.getPackageName()), lines);
    }

    @Test
    public void ledControlSwitchesOnlyTheMaskedLamps() {
        List<String> lines = printed(() -> driver.ledControl(LedColor.LED_GREEN | LedColor.LED_RED, true));
        // Only the two masked lamps switch on, green before red.
        assertEquals(Arrays.asList("lamp green on", "lamp red on"), lines);
    }

    /**
     * Swaps System.out for an auto-flushing buffer while the action runs and restores it in
     * finally, even if the action throws, then splits the output into lines. With no output, the
     * list holds one empty string, since splitting an empty string gives one element.
     */
    private static List<String> printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return Arrays.asList(buffer.toString().split(System.lineSeparator()));
    }
}
