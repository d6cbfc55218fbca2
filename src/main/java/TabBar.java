import java.util.Vector;

/**
 * The chat tabs: one per channel slot, the first one open at the start. The chat screen shows the
 * current tab; a chat line from the server goes to the tab of its slot.
 */
public final class TabBar {
    private static TabBar instance;
    public Vector tabs = new Vector();
    public int current;

    public static TabBar getInstance() {
        if (instance == null) {
            instance = new TabBar();
            instance.tabs.addElement(new ChatTab(Texts.chatLabel, 0));
        }
        return instance;
    }

    public final ChatTab getCurrentTab() {
        return (ChatTab) tabs.elementAt(current);
    }

    /** The tab of a channel slot; the first tab takes the slots that have none. */
    public final ChatTab getTab(int slot) {
        for (int i = 0; i < tabs.size(); i++) {
            ChatTab tab = (ChatTab) tabs.elementAt(i);
            if (tab.slot == slot) {
                return tab;
            }
        }
        return (ChatTab) tabs.elementAt(0);
    }
}
