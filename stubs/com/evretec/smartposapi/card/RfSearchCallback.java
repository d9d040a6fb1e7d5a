// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
package com.evretec.smartposapi.card;

public interface RfSearchCallback {
    void onSearchResult(int retCode, int rfCardType, byte[] bytes, byte[] bytes2);
}
