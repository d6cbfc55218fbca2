import java.util.Vector;

/**
 * The scrolling title background behind the menu screens (ResetScreen, LoginScreen). The screens
 * move scrollX each frame; GameCanvas.drawBackground paints it.
 */
public final class Background {
    /** The height it covers. */
    public static int height;
    /** What is shown over it; the screens clear it when they are entered. */
    public static Object overlay;
    public static Vector events = new Vector();
    public static int scrollX;
    private static boolean animated;

    public static void setAnimated(boolean on) {
        animated = on;
    }

    /** Sky, then a row of hills that moves with scrollX while it is animated. */
    public static void paint(ScaledGraphics g) {
        int width = GameCanvas.screenWidth;
        g.setColor(0x102040);
        g.fillRect(0, 0, width, height);
        int offset = animated ? scrollX % 64 : 0;
        g.setColor(0x204060);
        for (int x = -offset; x < width; x += 64) {
            g.fillRoundRect(x, height - 40, 56, 80, 48, 48);
        }
    }
}
