// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
// The version and serial number are the system properties smartpos.version and smartpos.sn;
// the beeper and the lamps print a line each to standard output.
package com.evretec.smartposapi.terminal;

import android.content.Context;

import com.evretec.exception.SDKException;

public class TerminalManager {
    private static final TerminalManager instance = new TerminalManager();

    public static TerminalManager getInstance() {
        return instance;
    }

    public DeviceInfo getDeviceInfo() throws SDKException {
        return new DeviceInfo(read("smartpos.version"));
    }

    /** Command 1 reads the serial number. */
    public String getProductCmd(byte cmd) throws SDKException {
        if (cmd != 1) {
            throw new SDKException("unknown product command " + cmd);
        }
        return read("smartpos.sn");
    }

    public void beepCustom(int times, int frequency, int duty, int interval) throws SDKException {
        System.out.println(beepLine(times, frequency, duty, interval));
    }

    public void beepCustom(Context context, int times, int frequency, int duty, int interval)
            throws SDKException {
        System.out.println(beepLine(times, frequency, duty, interval) + " context=" + context.getPackageName());
    }

    /** Lamp 1 is blue, 2 green, 4 yellow and 8 red; status 0 switches it off. */
    public void indicatorLight(byte lamp, byte status) throws SDKException {
        String name;
        switch (lamp) {
            case 1: name = "blue"; break;
            case 2: name = "green"; break;
            case 4: name = "yellow"; break;
            case 8: name = "red"; break;
            default: throw new SDKException("unknown lamp " + lamp);
        }
        System.out.println("lamp " + name + (status == 0 ? " off" : " on"));
    }

    private static String beepLine(int times, int frequency, int duty, int interval) {
        return "beep times=" + times + " frequency=" + frequency + " duty=" + duty + " interval=" + interval;
    }

    private static String read(String property) throws SDKException {
        String value = System.getProperty(property);
        if (value == null) {
            throw new SDKException(property + " is not set");
        }
        return value;
    }
}
