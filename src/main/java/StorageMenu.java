/** The player's stored items, shown in a list over the game screen (ActionHandler 140); Back closes it. */
public final class StorageMenu implements CommandHandler {
    private static StorageMenu instance;

    public static StorageMenu getInstance() {
        if (instance == null) {
            instance = new StorageMenu();
        }
        return instance;
    }

    public void showItems() {
        MessageList rows = new MessageList();
        for (int i = 0; i < Player.getPlayer().storage.length; i++) {
            if (Player.getPlayer().storage[i] != null) {
                rows.addElement(Player.getPlayer().storage[i].template.name);
            }
        }
        GameScreen.getInstance().showList(Texts.storageTitle, rows, null, new SoftKey(Texts.back, this, 0, null));
    }

    public void handleEvent(int id, Object data) {
        GameScreen.getInstance().closeList();
    }
}
