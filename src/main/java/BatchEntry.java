/** One entry of ConnectionManager's two batches: only the type of those fields, which nothing fills yet. */
public final class BatchEntry {
}
