/**
 * A quest in the player's list: pageCount its template, pageSize the map it leads to, major the
 * steps done of minor required.
 */
public final class TaskEntry {
    public int pageCount;
    public int pageSize;
    public int major;
    public int minor;

    public TaskEntry(int pageCount, int pageSize, int major, int minor) {
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        this.major = major;
        this.minor = minor;
    }
}
