/** Takes the commands of soft keys, menu entries and dialogs. */
public interface CommandHandler {
    void handleEvent(int id, Object data);
}
