/** A labelled command: a soft key, a menu entry or a button, handed to its handler when chosen. */
public final class SoftKey {
    public String text;
    public CommandHandler handler;
    public int id;
    public Object data;
    public int x;
    public int y;

    public SoftKey(String text, CommandHandler handler, int id, Object data) {
        this.text = text;
        this.handler = handler;
        this.id = id;
        this.data = data;
    }

    public SoftKey(String text, int id, Object data) {
        this(text, null, id, data);
    }

    public SoftKey(String text, int id) {
        this(text, null, id, null);
    }

    /** The size of a button placed on the screen (the constructor with x, y); x, y is its top left corner. */
    public static int buttonWidth = 120;
    public static int buttonHeight = 26;
    public int width;
    public int height;

    public SoftKey(String text, CommandHandler handler, int id, Object data, int x, int y) {
        this(text, handler, id, data);
        this.x = x;
        this.y = y;
        this.width = buttonWidth;
        this.height = buttonHeight;
    }

    /** A placed button: a tap released on it performs it. */
    public final void click() {
        if (GameCanvas.pointerReleased && GameCanvas.pointerIn(x, y, width, height)) {
            GameCanvas.clearPointer();
            perform();
        }
    }

    /** A placed button: its panel with the text in the middle. */
    public final void paint(ScaledGraphics g) {
        Borders.drawPanel(x, y, width, height, g);
        Fonts.buttonFont.drawString(g, text, x + width / 2, y + (height - Fonts.buttonFont.getHeight()) / 2, 2);
    }

    public final void perform() {
        if (handler != null) {
            handler.handleEvent(id, data);
        } else if (GameCanvas.currentScreen instanceof GameScreen) {
            // a helper-menu entry (made without a handler): the game screen's helper menu takes it
            GameScreen.getInstance().showPanel(id, data);
        }
    }
}
