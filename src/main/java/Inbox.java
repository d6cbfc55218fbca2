/** The messages the data-server loops receive: title, body and footer of each reply. */
public final class Inbox {
    public static MessageList messages = new MessageList();
}
