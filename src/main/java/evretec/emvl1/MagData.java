/*
 * Holds the three track byte arrays that queryCard builds after a successful stripe read; arrays
 * are kept and returned by reference, uncopied.
 */
package evretec.emvl1;

public class MagData
{

    byte[] track1;
    byte[] track2;
    byte[] track3;

    public MagData(byte[] t1, byte[] t2, byte[] t3)
    {
        this.track1 = t1;
        this.track2 = t2;
        this.track3 = t3;
    }

    public byte[] getTrack1()
    {
        return this.track1;
    }

    public byte[] getTrack2()
    {
        return this.track2;
    }

    public byte[] getTrack3()
    {
        return this.track3;
    }

}
