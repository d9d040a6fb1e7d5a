// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
package com.evretec.smartposapi.ped;

import com.evretec.exception.SDKException;

import java.security.SecureRandom;

public class Ped {
    private static final Ped instance = new Ped();
    private final SecureRandom random = new SecureRandom();

    public static Ped getInstance() {
        return instance;
    }

    public byte[] getRandom(byte len) throws SDKException {
        if (len < 1) {
            throw new SDKException("invalid random length " + len);
        }
        byte[] res = new byte[len];
        random.nextBytes(res);
        return res;
    }
}
