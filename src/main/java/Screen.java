import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the self-drawn screens. GameCanvas draws the current screen and hands it the keys; a
 * screen is also a Canvas, so a form-style caller may show it with Display.setCurrent.
 */
public abstract class Screen extends Canvas {
    public static int originX = 16;
    public static int softKeyHeight = 20;
    public SoftKey leftSoftKey;
    public SoftKey rightSoftKey;
    public SoftKey fireKey;
    public int offsetY;
    /** The width of the screen's placed buttons (SoftKey's constructor with x, y). */
    public int cellWidth = SoftKey.buttonWidth;

    public void enter() {
        if (GameCanvas.currentScreen != null && GameCanvas.currentScreen != this) {
            GameCanvas.currentScreen.onExit();
        }
        GameCanvas.instance.setScreen(this);
    }

    public void show() {
        enter();
    }

    public void onExit() {
    }

    public void update() {
    }

    /** Soft keys: left (key 12), fire (key 5) and right (key 13), or a tap on their labels. */
    public void processInput() {
        if (GameCanvas.activeDialog != null) {
            return;
        }
        if (GameCanvas.keys[12] || tapped(leftSoftKey, 0)) {
            press(leftSoftKey);
        } else if (GameCanvas.keys[13] || tapped(rightSoftKey, 2)) {
            press(rightSoftKey);
        } else if (GameCanvas.keys[5] || tapped(fireKey, 1)) {
            press(fireKey);
        }
    }

    private static void press(SoftKey key) {
        if (key != null) {
            GameCanvas.clearKeys();
            key.perform();
        }
    }

    static boolean tapped(SoftKey key, int place) {
        if (key == null || !GameCanvas.pointerReleased) {
            return false;
        }
        int w = GameCanvas.screenWidth / 3;
        int x = key.x != 0 ? key.x - w / 2 : place * w;
        int y = key.y != 0 ? key.y - softKeyHeight / 2 : GameCanvas.screenHeight - softKeyHeight;
        return GameCanvas.pointerIn(x, y, w, softKeyHeight);
    }

    /** The base painting: the soft-key labels, over what the screen has drawn. */
    public void paint(ScaledGraphics g) {
        // over the whole screen, whatever clip the screen's fields have left (TextInput.paint)
        g.setScaledClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Borders.drawSoftKeys(g, leftSoftKey, fireKey, rightSoftKey);
    }

    public void onKeyPressed(int keyCode) {
        GameCanvas.setKey(keyCode, true);
    }

    public void onKeyReleased(int keyCode) {
        GameCanvas.setKey(keyCode, false);
    }

    public void onPointerPressed(int x, int y) {
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        GameCanvas.pointerActive = true;
        GameCanvas.pointerPressed = true;
    }

    public void onPointerDragged(int x, int y) {
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    public void onPointerReleased(int x, int y) {
        GameCanvas.releaseX = GameCanvas.pointerX = x;
        GameCanvas.releaseY = GameCanvas.pointerY = y;
        GameCanvas.pointerActive = false;
        GameCanvas.pointerReleased = true;
    }

    public void render(Graphics graphics) {
        ScaledGraphics g = new ScaledGraphics(graphics);
        paint(g);
        GameCanvas.paintDialog(g);
        // the notice ticker's strip, in screen coordinates
        g.translate(-g.getOriginX(), -g.getOriginY());
        NotificationTicker.render(g);
    }

    protected void paint(Graphics graphics) {
        render(graphics);
    }

    /**
     * Shown with Display.setCurrent (ActionHandler shows the world map so): the screen is entered,
     * so that the frame loop ticks it, and the game canvas, which draws the current screen and
     * takes the keys, goes back on the display.
     */
    protected void showNotify() {
        enter();
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    protected void keyPressed(int keyCode) {
        onKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        onPointerPressed(x, y);
    }

    protected void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    protected void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }
}
