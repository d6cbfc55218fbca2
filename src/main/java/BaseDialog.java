/**
 * Base of the dialogs drawn over the current screen (LoginDialog) with up to three buttons:
 * mainChild on the left soft key, firstChild on fire, secondChild on the right soft key, or a tap
 * on a button's label.
 */
public abstract class BaseDialog {
    public SoftKey mainChild;
    public SoftKey firstChild;
    public SoftKey secondChild;

    public void drawFrame(ScaledGraphics g) {
        Borders.drawSoftKeys(g, mainChild, firstChild, secondChild);
    }

    public void onKeyPressed(int keyCode) {
        GameCanvas.setKey(keyCode, true);
    }

    /** Performs the button that was chosen. */
    public void updateChildren() {
        if (GameCanvas.keys[12] || tapped(mainChild, 0)) {
            perform(mainChild);
        } else if (GameCanvas.keys[5] || tapped(firstChild, 1)) {
            perform(firstChild);
        } else if (GameCanvas.keys[13] || tapped(secondChild, 2)) {
            perform(secondChild);
        }
    }

    /** A key placed at x, y is hit around that point; one left at 0, 0 where drawSoftKeys puts it. */
    private static boolean tapped(SoftKey key, int place) {
        int w = GameCanvas.screenWidth / 3;
        return key != null && GameCanvas.pointerReleased
                && GameCanvas.pointerIn(key.x != 0 ? key.x - w / 2 : place * w, key.y != 0 ? key.y - Screen.softKeyHeight / 2 : GameCanvas.screenHeight - Screen.softKeyHeight, w, Screen.softKeyHeight);
    }

    private static void perform(SoftKey key) {
        if (key != null) {
            GameCanvas.clearKeys();
            key.perform();
        }
    }
}
