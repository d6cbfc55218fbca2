/** An entry the helper menu offers to keep to (ActionHandler.entries): its label and its id. */
public final class EntryRecord {
    public String hostName;
    public int recordId;
}
