/**
 * A skill the player has: its template, the area it reaches (width, height; offsetX is how many
 * targets it takes) and, while it plays, when it started and how long it lasts.
 */
public final class Skill {
    public SkillTemplate template;
    public int width;
    public int height;
    public int offsetX;
    public long startMillis;
    public long durationMillis;
    public boolean animating;

    public Skill(SkillTemplate template, int width, int height, int offsetX, long durationMillis) {
        this.template = template;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.durationMillis = durationMillis;
    }

    /** Still cooling down from its last use. */
    public boolean isActive() {
        return System.currentTimeMillis() - startMillis < durationMillis;
    }
}
