/**
 * The chat screen: the current tab's lines, newest at the bottom, over a text field. Send (left
 * soft key or fire) gives the typed line to the server on the tab's slot; the server's echo comes
 * back into the tab. Back returns to the screen the chat was opened from.
 */
public final class ChatCanvas extends Screen implements CommandHandler {
    /** True while the chat screen is the one shown. */
    public static boolean isShown;
    /** The line shown at the bottom of the view. */
    public static int cursorLine;
    private static ChatCanvas instance;
    public TextInput input;
    private Screen previous;

    public static ChatCanvas getInstance() {
        if (instance == null) {
            instance = new ChatCanvas();
        }
        return instance;
    }

    private ChatCanvas() {
        input = new TextInput();
        input.setMaxLength(100);
        leftSoftKey = new SoftKey(Texts.sendLabel, this, 1, null);
        fireKey = leftSoftKey;
        rightSoftKey = new SoftKey(Texts.back, this, 2, null);
    }

    public final void enter() {
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
        }
        input.height = Fonts.current.getHeight() + 4;
        input.posX = 2;
        input.posY = GameCanvas.screenHeight - softKeyHeight - input.height - 2;
        input.width = GameCanvas.screenWidth - 4;
        input.active = true;
        isShown = true;
        scrollToEnd();
        super.enter();
    }

    public final void onExit() {
        isShown = false;
    }

    public final void scrollToEnd() {
        cursorLine = TabBar.getInstance().getCurrentTab().lines.size() - 1;
    }

    public final void update() {
        input.tick();
    }

    public final void onKeyPressed(int keyCode) {
        input.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    public final void paint(ScaledGraphics g) {
        ChatTab tab = TabBar.getInstance().getCurrentTab();
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int lineHeight = Fonts.chatFont.getHeight();
        Borders.drawPanel(0, 0, GameCanvas.screenWidth, lineHeight + 4, g);
        Fonts.titleFont.drawString(g, tab.name, GameCanvas.centerX, 2, 2);
        int y = input.posY - lineHeight - 2;
        for (int i = Math.min(cursorLine, tab.lines.size() - 1); i >= 0 && y > lineHeight + 4; i--) {
            Fonts.chatFont.drawString(g, (String) tab.lines.elementAt(i), 2, y, 0);
            y -= lineHeight;
        }
        input.paint(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Borders.drawSoftKeys(g, leftSoftKey, null, rightSoftKey);
    }

    public final void handleEvent(int id, Object data) {
        if (id == 1) {
            String line = input.getText();
            if (line.length() > 0) {
                PacketSender.getInstance().sendByteString((byte) TabBar.getInstance().getCurrentTab().slot, line);
                input.setText("");
            }
        } else if (id == 2 && previous != null) {
            previous.enter();
        }
    }
}
