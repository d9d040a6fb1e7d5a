// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
// Slot 0 is the IC card, slot 4 the RF card; the card's ATR is the system property smartpos.atr, in hex.
package com.evretec.smartposapi.icc;

import com.evretec.exception.SDKException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;

public class Icc {
    private static final Icc instance = new Icc();
    private final Set<Byte> powered = new HashSet<>();

    public static Icc getInstance() {
        return instance;
    }

    public synchronized byte[] init(byte slot) throws SDKException {
        String card = System.getProperty("smartpos.card");
        if (!(slot == 0 && "ic".equals(card)) && !(slot == 4 && "rf".equals(card))) {
            throw new SDKException("no card in slot " + slot);
        }
        powered.add(slot);
        return HexFormat.of().parseHex(System.getProperty("smartpos.atr", ""));
    }

    /** Answers with the command's bytes after its 5-byte header, then 90 00. */
    public synchronized byte[] IsoCommand(byte slot, byte[] apdu) throws SDKException {
        if (!powered.contains(slot)) {
            throw new SDKException("slot " + slot + " is not powered");
        }
        byte[] data = Arrays.copyOfRange(apdu, Math.min(5, apdu.length), apdu.length);
        byte[] resp = Arrays.copyOf(data, data.length + 2);
        resp[data.length] = (byte) 0x90;
        return resp;
    }

    public synchronized boolean close(byte slot) throws SDKException {
        return powered.remove(slot);
    }
}
