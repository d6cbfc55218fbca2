/**
 * A monster on the map. slot is the index the server knows it by (an attack sends it back); the
 * packet handler lowers hp as the server reports hits and sets status 0 for a dead monster, which
 * is not drawn.
 */
public final class Monster extends GameObject {
    public MonsterTemplate template;
    public int hp;
    public int maxHp;
    public int level;
    /** 0 dead; a live one is 2 (HuntTask hunts neither 0 nor 1). */
    public int status = 2;
    public boolean special;
    /** The class (0, 1 or 2) whose hp limit HpFilterForm.matchesLimit applies. */
    public int category;

    public Monster(int slot, MonsterTemplate template, int x, int y, int hp, int maxHp, int level) {
        this.slot = slot;
        this.template = template;
        this.x = x;
        this.y = y;
        this.hp = hp;
        this.maxHp = maxHp;
        this.level = level;
        this.kind = 1;
        this.height = 24;
    }

    public void draw(ScaledGraphics g) {
        if (status != 0) {
            super.draw(g);
            if (isVisible()) {
                Fonts.nameFont.drawString(g, template.name, x, y - height - Fonts.nameFont.getHeight() - 5, 2, Fonts.nameColor);
                g.setColor(0x000000);
                g.fillRect(x - 12, y - height - 4, 24, 3);
                g.setColor(0xE02020);
                g.fillRect(x - 12, y - height - 4, maxHp > 0 ? 24 * hp / maxHp : 0, 3);
            }
        }
    }
}
