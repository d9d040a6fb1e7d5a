// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
package com.evretec.smartposapi.magcard;

public class CardInfo {
    private final String tk1;
    private final String tk2;
    private final String tk3;

    public CardInfo(String tk1, String tk2, String tk3) {
        this.tk1 = tk1;
        this.tk2 = tk2;
        this.tk3 = tk3;
    }

    public String getTk1() {
        return tk1;
    }

    public String getTk2() {
        return tk2;
    }

    public String getTk3() {
        return tk3;
    }
}
