/** One slot of a SlotGroup; SlotGroup uses it only as the element type of its array. */
public final class Slot {
}
