/** The player's quests (each: its template, steps done / required; empty slots left out), shown in a list over the game screen (ActionHandler 141); Back closes it. */
public final class QuestMenu implements CommandHandler {
    private static QuestMenu instance;

    public static QuestMenu getInstance() {
        if (instance == null) {
            instance = new QuestMenu();
        }
        return instance;
    }

    public void showItems() {
        MessageList rows = new MessageList();
        for (int i = 0; i < Player.getPlayer().quests.size(); i++) {
            TaskEntry entry = (TaskEntry) Player.getPlayer().quests.elementAt(i);
            if (entry != null) {
                rows.addElement(entry.pageCount + " " + entry.major + "/" + entry.minor);
            }
        }
        GameScreen.getInstance().showList(Texts.questTitle, rows, null, new SoftKey(Texts.back, this, 0, null));
    }

    public void handleEvent(int id, Object data) {
        GameScreen.getInstance().closeList();
    }
}
