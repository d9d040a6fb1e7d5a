/*
 * Integer codes for magnetic stripe, contact IC and contactless cards, each a distinct power of
 * two.
 */
package evretec.emvl1;

public class CardType {
    
    /**
     * 磁条卡
     */
    public static final int CARD_TYPE_MAG = 1;

    /**
     * 接触式IC卡 
     * 即 金属面IC卡
     */
    public static final  int CARD_TYPE_IC = 2;

    /**
     * 非接触式卡
     */
    public static final int CARD_TYPE_RF = 4;

}
