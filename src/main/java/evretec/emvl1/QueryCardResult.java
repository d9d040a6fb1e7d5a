/*
 * Bundles one card search outcome: the result code, the detected card type, and track data that
 * queryCard fills only for a successfully read stripe card.
 */
package evretec.emvl1;

public class QueryCardResult
{

    private int ret;

    private int type;

    private MagData magData = null;

    public QueryCardResult(int ret, int type, MagData md)
    {
        this.ret = ret;
        this.type = type;
        this.magData = md;
    }

    public int getType()
    {
        return this.type;
    }

    public int getRet()
    {
        return this.ret;
    }

    public MagData getMagData()
    {
        return this.magData;
    }
}
