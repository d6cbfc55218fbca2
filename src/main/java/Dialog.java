/**
 * A dialog over the current screen with up to three soft keys (left, fire, right): the confirm
 * dialog shows a question, the input dialog a question and a text field (field). Choosing a key
 * closes the dialog, then performs the key.
 */
public final class Dialog {
    public TextInput field;
    /** The question, broken into lines that fit the panel. */
    private String[] lines;
    private SoftKey left;
    private SoftKey middle;
    private SoftKey right;

    /** A question with its left, middle (fire) and right keys; a null key is not offered. */
    public final void open(String text, SoftKey left, SoftKey middle, SoftKey right) {
        lines = Fonts.dialogFont.wrap(text, GameCanvas.screenWidth - 32);
        this.left = left;
        this.middle = middle;
        this.right = right;
        field = null;
        GameCanvas.activeDialog = this;
    }

    /** A question and a field to type the answer in (inputMode as TextInput's); ok takes it, the right key cancels. */
    public final void open(String text, SoftKey ok, int inputMode) {
        open(text, ok, null, new SoftKey(Texts.cancel, GameCanvas.dialogHandler, 0, null));
        field = new TextInput();
        field.setInputMode(inputMode);
        field.begin();
        field.posY = GameCanvas.centerY;
    }

    public final void processInput() {
        if (field != null) {
            field.tick();
        }
        int third = GameCanvas.screenWidth / 3;
        boolean tapped = GameCanvas.pointerReleased && GameCanvas.pointerY >= GameCanvas.screenHeight - Screen.softKeyHeight;
        if (GameCanvas.keys[12] || (tapped && GameCanvas.pointerX < third)) {
            choose(left);
        } else if (GameCanvas.keys[13] || (tapped && GameCanvas.pointerX >= 2 * third)) {
            choose(right);
        } else if (GameCanvas.keys[5] || tapped) {
            choose(middle != null ? middle : left);
        }
    }

    private static void choose(SoftKey key) {
        if (key != null) {
            GameCanvas.closeDialog();
            GameCanvas.clearKeys();
            key.perform();
        }
    }

    public final void paint(ScaledGraphics g) {
        int width = GameCanvas.screenWidth - 16;
        int height = Fonts.dialogFont.getHeight() * (lines.length + 1) + (field != null ? field.height + 8 : 0) + 16;
        int top = GameCanvas.centerY - height / 2;
        Borders.drawPanel(8, top, width, height, g);
        for (int i = 0; i < lines.length; i++) {
            Fonts.dialogFont.drawString(g, lines[i], GameCanvas.centerX, top + 8 + i * Fonts.dialogFont.getHeight(), 2);
        }
        if (field != null) {
            field.posY = top + 8 + Fonts.dialogFont.getHeight() * (lines.length + 1);
            field.paint(g);
            g.setScaledClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // its keys in place of the screen's
        g.setColor(Borders.fillColor);
        g.fillRect(0, GameCanvas.screenHeight - Screen.softKeyHeight, GameCanvas.screenWidth, Screen.softKeyHeight);
        Borders.drawSoftKeys(g, left, middle, right);
    }
}
