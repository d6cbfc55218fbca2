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
    /** Where it lies when it is on the map (GameScreen.items): map pixels, its bottom middle. */
    public int x;
    public int y;

    public Item(ItemTemplate template, int amount, int count) {
        this.template = template;
        this.amount = amount;
        this.count = count;
    }

    /** An item lying on the map: a small box under its name (the play screen's camera translation in place). */
    public void draw(ScaledGraphics g) {
        g.setColor(0x000000);
        g.fillRect(x - 5, y - 10, 10, 10);
        g.setColor(0xE0B030);
        g.fillRect(x - 4, y - 9, 8, 8);
        Fonts.nameFont.drawString(g, template.name, x, y - 12 - Fonts.nameFont.getHeight(), 2);
    }

    /** The three kinds of equipment the upgrade tables tell apart (template.kind 1, 2, 3). */
    public boolean hasKindI() {
        return template.kind == 1;
    }

    public boolean hasKindJ() {
        return template.kind == 2;
    }

    public boolean hasKindK() {
        return template.kind == 3;
    }

    /** The highest level (turn) the item's grade lets it be upgraded to. */
    public int zoneOf() {
        return template.grade;
    }
}
