/** What an item is: its id and the classes the server sorts it by (category, kind, type, grade). */
public final class ItemTemplate {
    public int id;
    public String name = "";
    public int category;
    public int kind;
    public int type;
    public int grade;
    /** The state ModeForm's auto mode acts on (0..9). */
    public int state;
}
