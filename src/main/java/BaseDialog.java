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
        if (GameCanvas.keys[12] || Screen.tapped(mainChild, 0)) {
            perform(mainChild);
        } else if (GameCanvas.keys[5] || Screen.tapped(firstChild, 1)) {
            perform(firstChild);
        } else if (GameCanvas.keys[13] || Screen.tapped(secondChild, 2)) {
            perform(secondChild);
        }
    }

    private static void perform(SoftKey key) {
        if (key != null) {
            GameCanvas.clearKeys();
            key.perform();
        }
    }
}
