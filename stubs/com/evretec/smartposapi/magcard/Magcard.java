// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
// A magnetic card's tracks are the system properties smartpos.track1 to smartpos.track3.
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
        return new CardInfo(System.getProperty("smartpos.track1", ""),
                System.getProperty("smartpos.track2", ""), System.getProperty("smartpos.track3", ""));
    }
}
