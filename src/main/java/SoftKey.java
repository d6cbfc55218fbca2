/** A labelled command: a soft key, a menu entry or a button, handed to its handler when chosen. */
public final class SoftKey {
    public String text;
    public CommandHandler handler;
    public int id;
    public Object data;
    public int x;
    public int y;

    public SoftKey(String text, CommandHandler handler, int id, Object data) {
        this.text = text;
        this.handler = handler;
        this.id = id;
        this.data = data;
    }

    public SoftKey(String text, int id, Object data) {
        this(text, null, id, data);
    }

    public SoftKey(String text, int id) {
        this(text, null, id, null);
    }

    public final void perform() {
        if (handler != null) {
            handler.handleEvent(id, data);
        }
    }
}
