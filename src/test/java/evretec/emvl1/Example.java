/*
 * Runs the driver once as a script: it waits up to 3000 ms for a card of any of the three kinds
 * and prints whatever track data was read. For a chip or contactless card it then powers it up,
 * sends one command and powers it down. Finally it reads the serial number, version and eight
 * random bytes and drives the beeper and green lamp, printing each result as is, with null where a
 * call failed.
 */
package evretec.emvl1;

import java.util.HexFormat;

/** Queries a card on the stand-in terminal, talks to it, and reads and drives the terminal. */
public class Example {
    public static void main(String[] args) {
        HexFormat hex = HexFormat.of();
        SmartposDriver driver = SmartposDriver.getInstance();
        QueryCardResult card = driver.queryCard(CardType.CARD_TYPE_MAG | CardType.CARD_TYPE_IC | CardType.CARD_TYPE_RF, 3000);
        System.out.println("query: ret=" + card.getRet() + " type=" + card.getType());
        // Track data is present only after a successful magnetic read; chip and contactless cards
        // and failed queries leave it null.
        if (card.getMagData() != null) {
            System.out.println("track1=" + new String(card.getMagData().getTrack1()));
            System.out.println("track2=" + new String(card.getMagData().getTrack2()));
            System.out.println("track3=" + new String(card.getMagData().getTrack3()));
        }
        // Only chip and contactless cards take the power-up, command and power-down sequence, and
        // in that order, since a command to an unpowered slot gets an error.
        if (card.getType() == CardType.CARD_TYPE_IC || card.getType() == CardType.CARD_TYPE_RF) {
            byte[] atr = driver.iccPowerup(card.getType());
            System.out.println("ATR=" + (atr == null ? null : hex.formatHex(atr)));
            ApduResult answer = driver.apduTransmit(card.getType(), hex.parseHex("00A404000E315041592E5359532E4444463031"));
            System.out.println("APDU: ret=" + answer.getRet() + " answer=" + (answer.getResp() == null ? null : hex.formatHex(answer.getResp())));
            System.out.println("power down: " + driver.iccPowerdown(card.getType()));
        }
        System.out.println("SN=" + driver.getSN());
        System.out.println("version=" + driver.getFirmwareVersion());
        byte[] rand = driver.getRand(8);
        System.out.println("random=" + (rand == null ? null : hex.formatHex(rand)));
        // No context has been set on the driver here, so the beeper gets the variant without one.
        driver.beep(1, 2700, 50, 100);
        driver.ledControl(LedColor.LED_GREEN, true);
        driver.ledControl(LedColor.LED_GREEN, false);
    }
}
