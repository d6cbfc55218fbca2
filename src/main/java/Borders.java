/**
 * Paints the menu screens' frames, panels, text fields and soft-key labels in the UI colours.
 */
public final class Borders {
    public static int highlightColor = 0xFFCC00;
    public static int fillColor = 0x203050;
    public static int accentColor = 0x8090C0;
    /** Image anchors (lcdui Graphics): centred, top centre, left centre. */
    public static final int CENTER = 3;
    public static final int TOP_CENTER = 17;
    public static final int LEFT_CENTER = 6;

    /** A double frame around a box. */
    public static void drawBorder(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(accentColor);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(0x000000);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

    /** A cell's frame, dark at the top left and light at the bottom right, so that it looks sunken. */
    public static void drawSunkenBorder(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(0x000000);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(accentColor);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    /** A cell's plain fill. */
    public static void fillBorder(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
    }

    /** A chosen cell's fill. */
    public static void fillHighlight(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(highlightColor);
        g.fillRect(x, y, width, height);
    }

    /** A filled panel in its frame. */
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        drawBorder(x, y, width, height, g);
    }

    /** A text field: its box (framed in the highlight colour while focused) and its text. */
    public static void drawBox(ScaledGraphics g, boolean focused, int x, int y, int width, int height, int textX, int textY, String text) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? highlightColor : accentColor);
        g.drawRect(x, y, width - 1, height - 1);
        drawText(g, focused, x, y, width, textX, textY, text);
    }

    /** A field's text alone, over whatever is under it. */
    public static void drawText(ScaledGraphics g, boolean focused, int x, int y, int width, int textX, int textY, String text) {
        g.graphics.setFont(Fonts.current.font);
        g.setColor(focused ? 0x000000 : 0x404040);
        g.graphics.drawString(text, textX * ScaledGraphics.scale, textY * ScaledGraphics.scale, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    /** The labels of the left, middle and right soft keys, at their own x, y when set. */
    public static void drawSoftKeys(ScaledGraphics g, SoftKey left, SoftKey middle, SoftKey right) {
        int y = GameCanvas.screenHeight - Screen.softKeyHeight + 2;
        drawSoftKey(g, left, 2, y, 0);
        drawSoftKey(g, middle, GameCanvas.centerX, y, 2);
        drawSoftKey(g, right, GameCanvas.screenWidth - 2, y, 1);
    }

    private static void drawSoftKey(ScaledGraphics g, SoftKey key, int x, int y, int align) {
        if (key == null || key.text == null) {
            return;
        }
        if (key.x != 0) {
            Fonts.buttonFont.drawString(g, key.text, key.x, key.y - Fonts.buttonFont.getHeight() / 2, 2);
        } else {
            Fonts.buttonFont.drawString(g, key.text, x, y, align);
        }
    }
}
