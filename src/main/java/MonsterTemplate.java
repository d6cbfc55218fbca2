/** What a monster is: the id the server gives its kind, and its name. */
public final class MonsterTemplate {
    public int id;
    public String name;

    public MonsterTemplate(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
