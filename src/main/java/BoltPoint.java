/**
 * One point of a lightning bolt: its position (width, height), the index of the point it links
 * back to (mode; -1 for none), a level (-1 marks the end of a bolt) and a colour phase (flags).
 */
public final class BoltPoint {
    public int width;
    public int height;
    public byte mode;
    public short level;
    public byte flags;

    public BoltPoint(int x, int y, int parent) {
        this.width = x;
        this.height = y;
        this.mode = (byte) parent;
        // A new point is not reached yet; the bolt's own points keep -1 and draw in both colours,
        // the side branches are set to 0.
        this.level = -1;
    }
}
