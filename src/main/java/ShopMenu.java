/** The shop's items, shown in a list over the game screen (ActionHandler 138); Back closes it. */
public final class ShopMenu implements CommandHandler {
    private static ShopMenu instance;
    /** What the shop offers (filled when a shop's list comes in). */
    public static Item[] items = new Item[0];

    public static ShopMenu getInstance() {
        if (instance == null) {
            instance = new ShopMenu();
        }
        return instance;
    }

    public void showItems() {
        MessageList rows = new MessageList();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                rows.addElement(items[i].template.name);
            }
        }
        GameScreen.getInstance().showList(Texts.shopTitle, rows, null, new SoftKey(Texts.back, this, 0, null));
    }

    public void handleEvent(int id, Object data) {
        GameScreen.getInstance().closeList();
    }
}
