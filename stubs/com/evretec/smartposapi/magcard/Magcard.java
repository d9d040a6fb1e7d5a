// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
// A magnetic card's tracks are the system properties smartpos.track1 to smartpos.track3; with none
// set, the swipe gave no readable track and the read fails.
package com.evretec.smartposapi.magcard;

import com.evretec.exception.SDKException;

public class Magcard {
    private static final Magcard instance = new Magcard();

    public static Magcard getInstance() {
        return instance;
    }

    public CardInfo readUnEncryptTrack() throws SDKException {
        if (!"mag".equals(System.getProperty("smartpos.card"))) {
            throw new SDKException("no magnetic card");
        }
        if (System.getProperty("smartpos.track1") == null && System.getProperty("smartpos.track2") == null
                && System.getProperty("smartpos.track3") == null) {
            throw new SDKException("no readable track");
        }
        return new CardInfo(System.getProperty("smartpos.track1", ""),
                System.getProperty("smartpos.track2", ""), System.getProperty("smartpos.track3", ""));
    }
}
