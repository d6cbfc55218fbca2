/** The items of the trade, shown in a list over the game screen (ActionHandler 139); Back closes it. */
public final class TradeMenu implements CommandHandler {
    private static TradeMenu instance;
    /** What the trade holds (filled when a trade's list comes in). */
    public static Item[] items = new Item[0];

    public static TradeMenu getInstance() {
        if (instance == null) {
            instance = new TradeMenu();
        }
        return instance;
    }

    public void showScreen() {
        MessageList rows = new MessageList();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                rows.addElement(items[i].template.name);
            }
        }
        GameScreen.getInstance().showList(Texts.tradeTitle, rows, null, new SoftKey(Texts.back, this, 0, null));
    }

    public void handleEvent(int id, Object data) {
        GameScreen.getInstance().closeList();
    }
}
