/**
 * An item in a character's bag, storage or equipment. amount is the slot it sits in, as the
 * packets send it back; count how many there are; turn its upgrade level.
 */
public final class Item {
    public ItemTemplate template;
    public int amount;
    public int count;
    public int turn;
    /** Read by ModeForm.checkEntity: the byte its item action sends, its points, its dirty mark, and when that action was last sent (ms). */
    public int type;
    public int points;
    public boolean dirty;
    public long lastTime;

    public Item(ItemTemplate template, int amount, int count) {
        this.template = template;
        this.amount = amount;
        this.count = count;
    }
}
