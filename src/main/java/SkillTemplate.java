/** What a skill is: its id, type and name. */
public final class SkillTemplate {
    public int id;
    public int type;
    public String name;

    public SkillTemplate(int id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }
}
