// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
package com.evretec.exception;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
