/** What one pointer update did to a Scroller: the row or cell under the pointer (-1 for none), whether it was chosen, and whether a drag goes on. */
public final class ScrollState {
    public int selectedIndex;
    public boolean clicked;
    public boolean dragging;
}
