// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
// The card at the reader is the system property smartpos.card: mag, ic or rf; unset, no card.
package com.evretec.smartposapi.card;

public class CardReader {
    private static final CardReader instance = new CardReader();
    private MagCardSearchCallback magCallback;
    private IcCardSearchCallback icCallback;
    private RfSearchCallback rfCallback;

    public static CardReader getInstance() {
        return instance;
    }

    public void setMagCardSearchCallback(MagCardSearchCallback callback) {
        magCallback = callback;
    }

    public void setIcCardSearchCallback(IcCardSearchCallback callback) {
        icCallback = callback;
    }

    public void setRfSearchCallback(RfSearchCallback callback) {
        rfCallback = callback;
    }

    /**
     * Returns at once; one callback reports on another thread: 0 for a card of an asked kind,
     * -1 when no kind is asked, else 1 to the first asked kind after timeout milliseconds.
     */
    public void searchCard(final int type, final int timeout) {
        final String card = System.getProperty("smartpos.card");
        final MagCardSearchCallback mag = magCallback;
        final IcCardSearchCallback ic = icCallback;
        final RfSearchCallback rf = rfCallback;
        new Thread(() -> {
            if ((type & 1) != 0 && "mag".equals(card)) {
                mag.onSearchResult(0);
            } else if ((type & 2) != 0 && "ic".equals(card)) {
                ic.onSearchResult(0);
            } else if ((type & 4) != 0 && "rf".equals(card)) {
                rf.onSearchResult(0, 0, null, null);
            } else if ((type & 7) == 0) {
                mag.onSearchResult(-1);
            } else {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if ((type & 1) != 0) {
                    mag.onSearchResult(1);
                } else if ((type & 2) != 0) {
                    ic.onSearchResult(1);
                } else {
                    rf.onSearchResult(1, 0, null, null);
                }
            }
        }).start();
    }
}
