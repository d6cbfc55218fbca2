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
        if (GameCanvas.keys[12] || tapped(mainChild)) {
            perform(mainChild);
        } else if (GameCanvas.keys[5] || tapped(firstChild)) {
            perform(firstChild);
        } else if (GameCanvas.keys[13] || tapped(secondChild)) {
            perform(secondChild);
        }
    }

    private static boolean tapped(SoftKey key) {
        return key != null && GameCanvas.pointerReleased
                && GameCanvas.pointerIn(key.x - GameCanvas.screenWidth / 6, key.y - Screen.softKeyHeight / 2, GameCanvas.screenWidth / 3, Screen.softKeyHeight);
    }

    private static void perform(SoftKey key) {
        if (key != null) {
            GameCanvas.clearKeys();
            key.perform();
        }
    }
}
