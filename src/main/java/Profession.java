/** A character's profession, by the id the server gives it (0 for none yet). */
public final class Profession {
    public int id;
}
