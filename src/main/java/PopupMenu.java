/**
 * A list of commands shown over the current screen (GameCanvas.menu): up and down choose, fire or
 * the left soft key performs the chosen one, the right soft key closes the list.
 */
public final class PopupMenu {
    private MessageList items = new MessageList();
    private int selectedIndex;
    /** The first row shown: a list taller than the space above the soft keys shows the rows that fit, moved with the selection. */
    private int firstShown;
    private SoftKey selectKey = new SoftKey(Texts.select, 0);
    private SoftKey closeKey = new SoftKey(Texts.back, 0);

    /** Shows the commands (SoftKeys) over the current screen. */
    public final void show(MessageList items) {
        firstShown = 0;
        this.items = items;
        selectedIndex = 0;
        GameCanvas.activeDialog = this;
    }

    private int rowHeight() {
        return Fonts.menuFont.getHeight() + 6;
    }

    /** How many rows are shown: all that fit above the soft keys. */
    private int shown() {
        return Math.min(items.size(), (GameCanvas.screenHeight - Screen.softKeyHeight - 8) / rowHeight());
    }

    private int top() {
        return GameCanvas.screenHeight - Screen.softKeyHeight - shown() * rowHeight() - 4;
    }

    public final void processInput() {
        int count = items.size();
        if (GameCanvas.keys[2] && count > 0) {
            selectedIndex = (selectedIndex + count - 1) % count;
        } else if (GameCanvas.keys[8] && count > 0) {
            selectedIndex = (selectedIndex + 1) % count;
        } else if (GameCanvas.keys[5] || GameCanvas.keys[12]) {
            choose();
        } else if (GameCanvas.keys[13]) {
            GameCanvas.closeDialog();
        } else if (GameCanvas.pointerReleased) {
            int row = (GameCanvas.pointerY - top()) / rowHeight();
            if (GameCanvas.pointerY >= top() && row < shown()) {
                selectedIndex = firstShown + row;
                choose();
            } else {
                GameCanvas.closeDialog();
            }
        }
        firstShown = Math.max(Math.min(firstShown, selectedIndex), selectedIndex - shown() + 1);
    }

    private void choose() {
        GameCanvas.closeDialog();
        GameCanvas.clearKeys();
        if (selectedIndex < items.size()) {
            ((SoftKey) items.elementAt(selectedIndex)).perform();
        }
    }

    public final void paint(ScaledGraphics g) {
        int width = GameCanvas.screenWidth * 2 / 3;
        int top = top();
        Borders.drawPanel(0, top - 4, width, shown() * rowHeight() + 8, g);
        for (int i = firstShown; i < firstShown + shown(); i++) {
            int y = top + (i - firstShown) * rowHeight();
            if (i == selectedIndex) {
                g.setColor(Borders.accentColor);
                g.fillRect(2, y, width - 4, rowHeight());
            }
            Fonts font = i == selectedIndex ? Fonts.highlight : Fonts.menuFont;
            font.drawString(g, ((SoftKey) items.elementAt(i)).text, 8, y + 3, 0);
        }
        // its keys in place of the screen's
        g.setColor(Borders.fillColor);
        g.fillRect(0, GameCanvas.screenHeight - Screen.softKeyHeight, GameCanvas.screenWidth, Screen.softKeyHeight);
        Borders.drawSoftKeys(g, selectKey, null, closeKey);
    }
}
