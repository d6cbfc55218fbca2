/**
 * One raindrop or snowflake of a weather effect, in tenths of a pixel: its position (startX,
 * startY), its sideways drift (endX), its depth layer (endY), and for rain the length of its
 * frame cycle (currentSize) and where it is in it (maxSize).
 */
public final class Particle {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int currentSize;
    public int maxSize;

    public Particle(int x, int y) {
        this.startX = x;
        this.startY = y;
    }
}
