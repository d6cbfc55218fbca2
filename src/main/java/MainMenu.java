/**
 * The main menu (GameCanvas.mainMenu): the game servers of RecordTable to choose from, the way to
 * the account screen, and the commands the account screen handles (register, options, exit, ...).
 * It reads the server list again each time it is entered, as the data loops enter it when a new
 * list has come.
 */
public final class MainMenu extends Screen implements CommandHandler {
    /** The chosen game server, an index into RecordTable; -1 until one is chosen. */
    public static int selectedServer = -1;
    private MessageList items = new MessageList();
    private int selectedIndex;

    private static LoginScreen loginScreen() {
        LoginScreen screen = LoginScreen.randomKind();
        return screen != null ? screen : new LoginScreen();
    }

    public final void enter() {
        LoginScreen login = loginScreen();
        MessageList entries = new MessageList();
        // the game servers: name (key), host (label), port (size)
        for (int i = 0; i < RecordTable.keys.length; i++) {
            entries.addElement(new SoftKey(RecordTable.keys[i] + "  " + RecordTable.labels[i] + ":" + RecordTable.sizes[i], this, 1000, new Integer(i)));
        }
        entries.addElement(new SoftKey(Texts.account, this, 1001, null));
        entries.addElement(new SoftKey(Texts.register, this, 1002, null));
        entries.addElement(new SoftKey(Texts.website, login, 1003, null));
        entries.addElement(new SoftKey(Texts.options, login, 1004, null));
        entries.addElement(new SoftKey(Texts.setting, login, 1005, null));
        entries.addElement(new SoftKey(Texts.link, login, 2003, null));
        entries.addElement(new SoftKey(Texts.changeName, login, 2004, null));
        entries.addElement(new SoftKey(Texts.exit, login, 1006, null));
        items = entries;
        selectedIndex = 0;
        fireKey = new SoftKey(Texts.select, this, 0, null);
        rightSoftKey = new SoftKey(Texts.exit, login, 1006, null);
        Background.height = GameCanvas.screenHeight;
        super.enter();
    }

    private int rowHeight() {
        return Fonts.menuFont.getHeight() + 4;
    }

    private int top() {
        return Fonts.titleFont.getHeight() + 8;
    }

    /** The first row shown, so that the selected one is on screen. */
    private int firstRow() {
        int rows = (GameCanvas.screenHeight - top() - softKeyHeight) / rowHeight();
        return selectedIndex < rows ? 0 : selectedIndex - rows + 1;
    }

    public final void update() {
        if ((Background.scrollX += 1) > GameCanvas.screenWidth * 3 + 100) {
            Background.scrollX = 100;
        }
    }

    public final void processInput() {
        int count = items.size();
        if (GameCanvas.keys[2]) {
            selectedIndex = (selectedIndex + count - 1) % count;
        } else if (GameCanvas.keys[8]) {
            selectedIndex = (selectedIndex + 1) % count;
        } else if (GameCanvas.pointerReleased && GameCanvas.pointerY >= top()
                && GameCanvas.pointerY < GameCanvas.screenHeight - softKeyHeight) {
            int row = firstRow() + (GameCanvas.pointerY - top()) / rowHeight();
            if (row < count) {
                selectedIndex = row;
                GameCanvas.clearKeys();
                handleEvent(0, null);
                return;
            }
        }
        super.processInput();
    }

    public final void handleEvent(int id, Object data) {
        switch (id) {
            case 0: {
                // the selected entry
                ((SoftKey) items.elementAt(selectedIndex)).perform();
                break;
            }
            case 1000: {
                selectedServer = ((Integer) data).intValue();
                // The connection to the chosen server and the login with Account.name and
                // Account.password start here.
                if (Account.name == null) {
                    loginScreen().enter();
                    break;
                }
                GameCanvas.showConnecting();
                NetworkClient.getInstance().connect(RecordTable.labels[selectedServer] + ":" + RecordTable.sizes[selectedServer]);
                PacketSender.getInstance().sendLogin(Account.name, Account.password, "");
                break;
            }
            case 1001: {
                loginScreen().enter();
                break;
            }
            case 1002: {
                LoginScreen login = loginScreen();
                login.enter();
                login.handleEvent(1002, null);
                break;
            }
        }
    }

    public final void paint(ScaledGraphics g) {
        GameCanvas.drawBackground(g);
        Fonts.titleFont.drawString(g, Texts.menuTitle, GameCanvas.centerX, 4, 2);
        int first = firstRow();
        for (int i = first; i < items.size(); i++) {
            int y = top() + (i - first) * rowHeight();
            if (y + rowHeight() > GameCanvas.screenHeight - softKeyHeight) {
                break;
            }
            SoftKey item = (SoftKey) items.elementAt(i);
            if (i == selectedIndex) {
                Borders.drawPanel(4, y, GameCanvas.screenWidth - 8, rowHeight(), g);
            }
            boolean chosen = item.id == 1000 && ((Integer) item.data).intValue() == selectedServer;
            Fonts font = i == selectedIndex ? Fonts.highlight : Fonts.menuFont;
            font.drawString(g, (chosen ? "> " : "") + item.text, 10, y + 2, 0);
        }
        super.paint(g);
    }
}
