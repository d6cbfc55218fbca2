/** The filter words that FilterSync.matchesFilter looks for, in lower case. */
public final class Filters {
    public static MessageList words = new MessageList();
}
