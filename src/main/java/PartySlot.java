/** A member of the player's party, as the minimap and the world map mark it: world is that character (null while not on the map). */
public final class PartySlot {
	public Player world;
	/** The member's name and the id of its character (a Player's id). */
	public String label;
	public int worldIndex;
}
