/**
 * What an NPC is: its id, name and kind (the kind a quest step sends the player to), the three
 * sprite sheets its body is drawn from (GameData.spriteSheets: head, body, legs) and the menu it
 * offers (rows of labels).
 */
public final class NpcType {
    public int id;
    public String name;
    public int kind;
    public int headIndex;
    public int bodyIndex;
    public int legIndex;
    public String[][] menu;

    public NpcType(int id, String name, int kind, int headIndex, int bodyIndex, int legIndex) {
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.headIndex = headIndex;
        this.bodyIndex = bodyIndex;
        this.legIndex = legIndex;
    }
}
