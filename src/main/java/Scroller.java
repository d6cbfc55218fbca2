/*
 * Turns pointer drags over a rectangular view into scroll offsets with rubber-band overshoot,
 * flick momentum and eased motion. It also runs a blocking retry loop that fetches a text catalog
 * over a socket and loads it into shared tables. computeState consumes the GameCanvas pointer
 * state, moves the target offsets and reports the cell under the pointer and whether a click
 * finished. step advances any glide and eases the drawn offsets toward the targets, and draw or
 * drawAt clip and shift a ScaledGraphics by those drawn offsets. configure supplies the view
 * rectangle, cell size and limits the others read; all literals come from the constants table
 * filled in the static initializer.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class Scroller {
   /**
    * Target horizontal scroll offset in pixels. The drag, glide and scrollTo paths clamp it to
    * 0..maxPosition, and step eases smoothPosition toward it.
    */
   private int position;
   /**
    * Vertical counterpart of position, bounded by altMaxPosition and followed by
    * altSmoothPosition.
    */
   private int altPosition;
    /**
     * Offset actually used for drawing. It can leave the 0..max range during a drag (overshoot)
     * and is then pulled back by the easing in step once the drag ends.
     */
    public int smoothPosition;
    public int altSmoothPosition;
    /**
     * Easing scratch values: the gap between target and drawn offset multiplied by 4 before it is
     * added to the accumulator.
     */
    private int velocity, altVelocity;
    /**
     * Carries the low four bits of the sixteenth-pixel accumulator between steps, so that gaps too
     * small to move a whole pixel still add up and move it later.
     */
    private int fraction, altFraction;
    /**
     * View rectangle in pointer coordinates, used both for the press hit test and as the clip
     * rectangle in draw.
     */
    public int viewX, viewY, viewWidth, viewHeight;
    /**
     * Largest allowed offsets: content length minus view length, floored at 0 by configure.
     */
    private int maxPosition, altMaxPosition;
    public static Scroller instance;

    /**
     * Counts computeState calls made while a drag is active; more than 5 means the press has been
     * held long enough for a long-press selection.
     */
    private int idleCount;
    /**
     * Scroll-axis coordinate where the current press began. It is overwritten with -1000 once a
     * cell is selected, so the long-press check stops matching and the tap distance test fails
     * unless the pointer sits near that value.
     */
    private int lastTarget;
    /**
     * Last three pointer samples along the scroll axis (length constants[0] = 3), newest at index
     * 0. Drag deltas and flick speed are read from it.
     */
    private int[] history = new int[Scroller.constants[0]];
    /**
     * active: the pointer went down inside the view and has not been released. locked: the press
     * landed while a glide was running, so it only stops the glide and blocks tap, long-press and
     * new flicks for that press.
     */
    private boolean active, locked;
    /**
     * momentum is the glide speed in hundredths of a pixel per step, since step moves the target
     * by momentum / 100. segment is the selected cell index, or -1 for none.
     */
    private int momentum, segment;
    /**
     * Pixel size of one cell along the scroll axis, and across it in grid mode. It is the divisor
     * of every index calculation, so it must be nonzero before any selection is computed.
     */
    public int cellSize;
    /**
     * Cells per row. A value above 1 switches the vertical index math to row * columns + column.
     */
    private int columns;
    /**
     * Selects the scroll axis. It starts true because constants[1] is 1, and configure may change
     * it.
     */
    private boolean vertical = Scroller.constants[1] != 0;

    /**
     * running keeps connectionLoop iterating and is cleared once the catalog is loaded. connected
     * records whether the last status line matched the expected token; while it is true the
     * handshake is not sent again.
     */
    public static boolean running, connected;
    public static MessageList messages;
    /**
     * Set when the handshake has been sent. After that, retries no longer bring up the connecting
     * screen.
     */
    public static boolean greeted;
   /**
    * Holds every numeric literal of this class. Instance field initializers index it, so it must
    * be filled before the first Scroller is built.
    */
   private static int[] constants;

    static {
        // The table is filled first because every later static and instance initializer reads from
        // it.
        initConstants();
        Scroller.messages = new MessageList();
    }

    /**
     * Zeroes the targets, drawn offsets, easing state, maxima and view size. History, drag flags,
     * momentum, segment, cellSize and view origin are left as they were, so a nonzero momentum
     * keeps decaying in step against the new zero limits. configure is needed again before
     * scrolling means anything.
     */
    public final void reset() {
        final int initialPosition = Scroller.constants[2];
        this.altPosition = initialPosition;
        this.position = initialPosition;
        final int initialSmooth = Scroller.constants[2];
        this.altSmoothPosition = initialSmooth;
        this.smoothPosition = initialSmooth;
        final int initialVelocity = Scroller.constants[2];
        this.altVelocity = initialVelocity;
        this.velocity = initialVelocity;
        final int initialFraction = Scroller.constants[2];
        this.altFraction = initialFraction;
        this.fraction = initialFraction;
        final int initialMax = Scroller.constants[2];
        this.altMaxPosition = initialMax;
        this.maxPosition = initialMax;
        final int initialSize = Scroller.constants[2];
        this.viewHeight = initialSize;
        this.viewWidth = initialSize;
    }

    /**
     * Clips to the given rectangle with its height reduced by constants[1] = 1. It then shifts by
     * the negated origin reported by the graphics and by the negated drawn offsets, so content
     * painted at content coordinates appears scrolled. The drawn offsets are used rather than the
     * targets, so the eased motion is what shows.
     */
    public final void drawAt(final ScaledGraphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setScaledClip(x, y, width, height - Scroller.constants[1]);
        graphics.translateScaled(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.translateScaled(-this.smoothPosition, -this.altSmoothPosition);
    }

    /**
     * Same clip-and-shift as drawAt, but using the rectangle stored by configure.
     */
    public final void draw(final ScaledGraphics graphics) {
        graphics.setScaledClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - Scroller.constants[1]);
        graphics.translateScaled(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.translateScaled(-this.smoothPosition, -this.altSmoothPosition);
    }

    /**
     * Runs once per input poll. It starts a drag on a press inside the view, moves the target
     * offset while dragging, and on release classifies the gesture as a tap, a long-press click,
     * an overshoot settle or a flick. It returns a fresh ScrollState with the current selection,
     * the click flag and the drag flag.
     */
    public final ScrollState computeState() {
        // The two branches are mirror images. This one reads pointerY and the alt* fields, while
        // the horizontal branch reads pointerX and the position fields and ignores columns.
        if (this.vertical) {

            final Scroller scroller = this;
            final int viewX = scroller.viewX;
            final int viewY = scroller.viewY;
            final int viewWidth = scroller.viewWidth;
            final int viewHeight = scroller.viewHeight;
            if (GameCanvas.pointerActive) {
                // Start of a drag. Seeding every history slot with the press coordinate makes the
                // first delta and any early flick measure from the press point instead of from
                // samples left by an old gesture.
                if (!scroller.active && GameCanvas.pointerIn(viewX, viewY, viewWidth, viewHeight)) {
                    for (int i = Scroller.constants[2]; i < scroller.history.length; ++i) {
                        scroller.history[i] = GameCanvas.pointerY;
                    }
                    scroller.lastTarget = GameCanvas.pointerY;
                    scroller.active = (Scroller.constants[1] != 0);
                    scroller.segment = Scroller.constants[3];
                    int lockFlag;
                    // A press during a running glide becomes locked, and momentum is zeroed on the
                    // next line so the glide stops at once.
                    if (scroller.momentum != 0) {
                        lockFlag = (Scroller.constants[1] & 0x1);
                    } else {
                        lockFlag = (Scroller.constants[2] & 0x1);
                    }
                    scroller.locked = (0 != lockFlag);
                    scroller.momentum = Scroller.constants[2];
                }
                else if (scroller.active) {
                    ++scroller.idleCount;
                    // A long press needs more than 5 polls with the pointer exactly at the press
                    // coordinate on this axis. It then selects the cell under the pointer and
                    // overwrites lastTarget so the check fires only once.
                    if (scroller.idleCount > Scroller.constants[4] && scroller.lastTarget == GameCanvas.pointerY && !scroller.locked) {
                        scroller.lastTarget = Scroller.constants[5];
                        // Grid index example: altPosition 80, pointer 50 below viewY and cellSize
                        // 40 give row 3. With columns 4, position 0 and pointer 90 right of viewX,
                        // the column is 2 and the index is 3 * 4 + 2 = 14.
                        if (scroller.columns > Scroller.constants[1]) {
                            scroller.segment = (scroller.altPosition + GameCanvas.pointerY - viewY) / scroller.cellSize * scroller.columns + (scroller.position + GameCanvas.pointerX - viewX) / scroller.cellSize;
                        }
                        else {
                            scroller.segment = (scroller.altPosition + GameCanvas.pointerY - viewY) / scroller.cellSize;
                        }
                    }
                    final int delta;
                    // Any movement since the previous sample cancels a selection, so dragging
                    // after a long press deselects. The delta is measured against history[0], the
                    // previous sample.
                    if ((delta = GameCanvas.pointerY - scroller.history[Scroller.constants[2]]) != 0 && scroller.segment != Scroller.constants[3]) {
                        scroller.segment = Scroller.constants[3];
                    }
                    // Shifts the samples one slot toward the old end before storing the newest at
                    // index 0.
                    for (int j = scroller.history.length - Scroller.constants[1]; j > 0; --j) {
                        scroller.history[j] = scroller.history[j - Scroller.constants[1]];
                    }
                    scroller.history[Scroller.constants[2]] = GameCanvas.pointerY;
                    // The target moves opposite to the finger: a finger moving 12 pixels down
                    // lowers the offset by 12. It is then clamped to 0..altMaxPosition.
                    scroller.altPosition -= delta;
                    if (scroller.altPosition < 0) {
                        scroller.altPosition = Scroller.constants[2];
                    }
                    if (scroller.altPosition > scroller.altMaxPosition) {
                        scroller.altPosition = scroller.altMaxPosition;
                    }
                    int step;
                    // Rubber band: once the drawn offset is past either end, it moves by only half
                    // the finger delta, truncated toward zero (7 becomes 3). It is not clamped
                    // here; after release step eases it back toward the clamped target.
                    if (scroller.altSmoothPosition < 0 || scroller.altSmoothPosition > scroller.altMaxPosition) {
                        step = delta / Scroller.constants[6];
                    }
                    else {
                        step = delta;
                    }
                    scroller.altSmoothPosition -= step;
                }
            }
            // Becomes constants[1] = 1 only in the two release branches that report a click.
            int clickFlag = Scroller.constants[2];
            // Only releases of drags that began inside the view are handled. pointerReleased is
            // cleared so another consumer does not handle the same release.
            if (GameCanvas.pointerReleased && scroller.active) {
                final int releaseDelta = GameCanvas.pointerY - scroller.history[Scroller.constants[2]];
                GameCanvas.pointerReleased = (Scroller.constants[2] != 0);
                // Tap: the last move was under 20 pixels, the pointer ended within 20 of the press
                // point, and the press was not locked. The target is snapped to the drawn offset
                // so nothing eases, and the index is taken at the release point. After a long
                // press lastTarget is -1000, so that case falls to the next branch instead.
                if (Utils.absValue(releaseDelta) < Scroller.constants[7] && Utils.absValue(GameCanvas.pointerY - scroller.lastTarget) < Scroller.constants[7] && !scroller.locked) {
                    scroller.momentum = Scroller.constants[2];
                    scroller.altPosition = scroller.altSmoothPosition;
                    scroller.lastTarget = Scroller.constants[5];
                    if (scroller.columns > Scroller.constants[1]) {
                        scroller.segment = (scroller.altPosition + GameCanvas.pointerY - viewY) / scroller.cellSize * scroller.columns + (scroller.position + GameCanvas.pointerX - viewX) / scroller.cellSize;
                    }
                    else {
                        scroller.segment = (scroller.altPosition + GameCanvas.pointerY - viewY) / scroller.cellSize;
                    }
                    scroller.idleCount = Scroller.constants[2];
                    clickFlag = Scroller.constants[1];
                }
                else if (scroller.segment != Scroller.constants[3] && scroller.idleCount > Scroller.constants[4]) {
                    scroller.idleCount = Scroller.constants[2];
                    clickFlag = Scroller.constants[1];
                }
                else if (scroller.segment == Scroller.constants[3] && !scroller.locked) {
                    if (scroller.altSmoothPosition < 0) {
                        scroller.altPosition = Scroller.constants[2];
                    }
                    else if (scroller.altSmoothPosition > scroller.altMaxPosition) {
                        scroller.altPosition = scroller.altMaxPosition;
                    }
                    else {
                        // The sum telescopes to pointer minus history[2], the travel over the last
                        // few polls. Above 10 it becomes 10, below -10 it becomes -10, otherwise
                        // 0, so slow drags end without a glide. For example, a travel of 37 gives
                        // 10 and momentum -1000, which moves the target 10 pixels toward 0 on the
                        // first step.
                        final int flick = (GameCanvas.pointerY - scroller.history[Scroller.constants[2]]) + (scroller.history[Scroller.constants[2]] - scroller.history[Scroller.constants[1]]) + (scroller.history[Scroller.constants[1]] - scroller.history[Scroller.constants[6]]);
                        int limited;
                        if (flick > Scroller.constants[8]) {
                            limited = Scroller.constants[8];
                        }
                        else if (flick < Scroller.constants[9]) {
                            limited = Scroller.constants[9];
                        }
                        else {
                            limited = Scroller.constants[2];
                        }
                        scroller.momentum = -limited * Scroller.constants[10];
                    }
                }
                // Every release ends the drag and clears the hold counter, whichever branch ran.
                scroller.active = (Scroller.constants[2] != 0);
                scroller.idleCount = Scroller.constants[2];
                GameCanvas.pointerReleased = (Scroller.constants[2] != 0);
            }
            // segment persists after release, so the same index may be reported on later calls.
            // clicked is true only on the call that handled the release.
            final ScrollState state = new ScrollState();
            state.selectedIndex = scroller.segment;
            state.clicked = ((clickFlag & Scroller.constants[1]) != 0x0);
            state.dragging = scroller.active;
            return state;
        }
        // Horizontal mirror of the branch above, driven by pointerX and the position fields. The
        // index here is just the column under the pointer.
        final Scroller scroller = this;
        final int viewX2 = scroller.viewX;
        final int viewY2 = scroller.viewY;
        final int viewWidth2 = scroller.viewWidth;
        final int viewHeight2 = scroller.viewHeight;
        if (GameCanvas.pointerActive) {
            if (!scroller.active && GameCanvas.pointerIn(viewX2, viewY2, viewWidth2, viewHeight2)) {
                for (int k = Scroller.constants[2]; k < scroller.history.length; ++k) {
                    scroller.history[k] = GameCanvas.pointerX;
                }
                scroller.lastTarget = GameCanvas.pointerX;
                scroller.active = (Scroller.constants[1] != 0);
                scroller.segment = Scroller.constants[3];
                int lockFlag;
                if (scroller.momentum != 0) {
                    lockFlag = (Scroller.constants[1] & 0x1);
                }
                else {
                    lockFlag = (Scroller.constants[2] & 0x1);
                }
                scroller.locked = (0 != lockFlag);
                scroller.momentum = Scroller.constants[2];
            }
            else if (scroller.active) {
                ++scroller.idleCount;
                if (scroller.idleCount > Scroller.constants[4] && scroller.lastTarget == GameCanvas.pointerX && !scroller.locked) {
                    scroller.lastTarget = Scroller.constants[5];
                    // Example: position 120, pointer 30 right of viewX and cellSize 50 give cell
                    // (120 + 30) / 50 = 3.
                    scroller.segment = (scroller.position + GameCanvas.pointerX - viewX2) / scroller.cellSize;
                }
                final int delta;
                if ((delta = GameCanvas.pointerX - scroller.history[Scroller.constants[2]]) != 0 && scroller.segment != Scroller.constants[3]) {
                    scroller.segment = Scroller.constants[3];
                }
                for (int l = scroller.history.length - Scroller.constants[1]; l > 0; --l) {
                    scroller.history[l] = scroller.history[l - Scroller.constants[1]];
                }
                scroller.history[Scroller.constants[2]] = GameCanvas.pointerX;
                // Finger motion to the right lowers the horizontal target, clamped to
                // 0..maxPosition as in the vertical case.
                scroller.position -= delta;
                if (scroller.position < 0) {
                    scroller.position = Scroller.constants[2];
                }
                if (scroller.position > scroller.maxPosition) {
                    scroller.position = scroller.maxPosition;
                }
                int step;
                // Half-speed drag once the drawn offset overshoots, as in the vertical branch.
                if (scroller.smoothPosition < 0 || scroller.smoothPosition > scroller.maxPosition) {
                    step = delta / Scroller.constants[6];
                }
                else {
                    step = delta;
                }
                scroller.smoothPosition -= step;
            }
        }
        int clickFlag = Scroller.constants[2];
        if (GameCanvas.pointerReleased && scroller.active) {
            final int releaseDelta = GameCanvas.pointerX - scroller.history[Scroller.constants[2]];
            GameCanvas.pointerReleased = (Scroller.constants[2] != 0);
            // Tap detection with the same 20-pixel limits as the vertical branch, measured on the
            // x axis.
            if (Utils.absValue(releaseDelta) < Scroller.constants[7] && Utils.absValue(GameCanvas.pointerX - scroller.lastTarget) < Scroller.constants[7] && !scroller.locked) {
                scroller.momentum = Scroller.constants[2];
                scroller.position = scroller.smoothPosition;
                scroller.lastTarget = Scroller.constants[5];
                scroller.segment = (scroller.position + GameCanvas.pointerX - viewX2) / scroller.cellSize;
                scroller.idleCount = Scroller.constants[2];
                clickFlag = Scroller.constants[1];
            }
            else if (scroller.segment != Scroller.constants[3] && scroller.idleCount > Scroller.constants[4]) {
                scroller.idleCount = Scroller.constants[2];
                clickFlag = Scroller.constants[1];
            }
            else if (scroller.segment == Scroller.constants[3] && !scroller.locked) {
                if (scroller.smoothPosition < 0) {
                    scroller.position = Scroller.constants[2];
                }
                else if (scroller.smoothPosition > scroller.maxPosition) {
                    scroller.position = scroller.maxPosition;
                }
                else {
                    // Same clamp of the travel to -10, 0 or 10, scaled by 100 into momentum, as in
                    // the vertical branch.
                    final int flick = (GameCanvas.pointerX - scroller.history[Scroller.constants[2]]) + (scroller.history[Scroller.constants[2]] - scroller.history[Scroller.constants[1]]) + (scroller.history[Scroller.constants[1]] - scroller.history[Scroller.constants[6]]);
                    int limited;
                    if (flick > Scroller.constants[8]) {
                        limited = Scroller.constants[8];
                    }
                    else if (flick < Scroller.constants[9]) {
                        limited = Scroller.constants[9];
                    }
                    else {
                        limited = Scroller.constants[2];
                    }
                    scroller.momentum = -limited * Scroller.constants[10];
                }
            }
            scroller.active = (Scroller.constants[2] != 0);
            scroller.idleCount = Scroller.constants[2];
            GameCanvas.pointerReleased = (Scroller.constants[2] != 0);
        }
        final ScrollState state = new ScrollState();
        state.selectedIndex = scroller.segment;
        state.clicked = ((clickFlag & Scroller.constants[1]) != 0x0);
        state.dragging = scroller.active;
        return state;
    }

    /**
     * Advances one tick. First it moves the target of the active axis by the glide and decays the
     * glide, then it eases both drawn offsets toward their targets. Both parts are skipped while a
     * drag is active.
     */
    public final void step() {
        if (this.momentum != 0 && !this.active) {
            if (this.vertical) {
                // Inside the bounds the drawn offset jumps with the target, so the glide is not
                // smoothed twice. At a bound only the target is clamped, and the easing below
                // closes the gap.
                this.altPosition += this.momentum / Scroller.constants[10];
                if (this.altPosition < 0) {
                    this.altPosition = Scroller.constants[2];
                }
                else if (this.altPosition > this.altMaxPosition) {
                    this.altPosition = this.altMaxPosition;
                }
                else {
                    this.altSmoothPosition = this.altPosition;
                }
            }
            else {
                this.position += this.momentum / Scroller.constants[10];
                if (this.position < 0) {
                    this.position = Scroller.constants[2];
                }
                else if (this.position > this.maxPosition) {
                    this.position = this.maxPosition;
                }
                else {
                    this.smoothPosition = this.position;
                }
            }
            // Decay by 9/10 with truncation toward zero, stopping once |momentum| < 100. From
            // -1000 the values run -900, -810, -729 and so on, moving the target 10, 9, 8, 7
            // pixels, and the glide ends after the value reaches -94.
            this.momentum = this.momentum * Scroller.constants[11] / Scroller.constants[8];
            if (this.momentum < Scroller.constants[10] && this.momentum > Scroller.constants[12]) {
                this.momentum = Scroller.constants[2];
            }
        }
        // Easing: the gap times 4 is added to the accumulator, the drawn offset advances by the
        // accumulator shifted right by 4, and the low 4 bits are kept, so each step closes about a
        // quarter of the gap. For a gap of 100: +25 with remainder 0, then gap 75 gives 300 and
        // +18 with remainder 12, then gap 57 gives 240 and +15.
        if (this.smoothPosition != this.position && !this.active) {
            this.velocity = this.position - this.smoothPosition << Scroller.constants[6];
            this.fraction += this.velocity;
            this.smoothPosition += this.fraction >> Scroller.constants[13];
            this.fraction &= Scroller.constants[14];
        }
        // Same easing on the vertical axis. Both axes are eased on every call regardless of
        // vertical.
        if (this.altSmoothPosition != this.altPosition && !this.active) {
            this.altVelocity = this.altPosition - this.altSmoothPosition << Scroller.constants[6];
            this.altFraction += this.altVelocity;
            this.altSmoothPosition += this.altFraction >> Scroller.constants[13];
            this.altFraction &= Scroller.constants[14];
        }
    }

    /**
     * Example: 20 items of 40 pixels in a view 300 high give altMaxPosition 500. With fewer items
     * than fit, the difference is negative and is floored to 0. Only the chosen axis's maximum is
     * recomputed, and existing offsets are not re-clamped here.
     */
    public final void configure(final int itemCount, final int cellSize, final int x, final int y, final int width, final int height, final boolean vertical, final int columns) {
        this.viewX = x;
        this.viewY = y;
        this.cellSize = cellSize;
        this.viewWidth = width;
        this.viewHeight = height;
        this.vertical = vertical;
        this.columns = columns;
        if (vertical) {
            this.altMaxPosition = itemCount * cellSize - height;
        }
        else {
            this.maxPosition = itemCount * cellSize - width;
        }
        if (this.altMaxPosition < 0) {
            this.altMaxPosition = Scroller.constants[2];
        }
        if (this.maxPosition < 0) {
            this.maxPosition = Scroller.constants[2];
        }
    }

    /**
     * Centres a content pixel position in the view: target minus (view length - cellSize) / 2. For
     * example, target 400, viewHeight 300 and cellSize 40 give 270, then the value is clamped.
     * Only the target changes, so step eases the drawn offset there.
     */
    public final void scrollTo(final int target) {
        if (this.vertical) {
            this.altPosition = target - (this.viewHeight - this.cellSize) / Scroller.constants[6];
            if (this.altPosition < 0) {
                this.altPosition = Scroller.constants[2];
            }
            if (this.altPosition > this.altMaxPosition) {
                this.altPosition = this.altMaxPosition;
                return;
            }
        }
        else {
            this.position = target - (this.viewWidth - this.cellSize) / Scroller.constants[6];
            if (this.position < 0) {
                this.position = Scroller.constants[2];
            }
            if (this.position > this.maxPosition) {
                this.position = this.maxPosition;
            }
        }
    }

    // Polls the server until the catalog data has been received and parsed
    public static void connectionLoop() {
        // Each pass makes one full attempt. The loop ends only when a catalog has been fully
        // stored and running is cleared.
        while (Scroller.running) {
            try {
                // The connecting screen is shown until the handshake has been sent once.
                if (!Scroller.greeted) {
                    GameCanvas.showConnecting();
                }
                // Fixed pause of 3120 ms before every attempt, including the first.
                Thread.sleep(3120L);
                // The host name is assembled from this byte table by TextCodec.decodeBytePairs,
                // and the port is a value from the constants table.
                final byte[] hostBytes = new byte[Scroller.constants[15]];
                hostBytes[Scroller.constants[2]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[1]] = (byte) Scroller.constants[16];
                hostBytes[Scroller.constants[6]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[0]] = (byte) Scroller.constants[17];
                hostBytes[Scroller.constants[13]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[4]] = (byte) Scroller.constants[18];
                hostBytes[Scroller.constants[19]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[20]] = (byte) Scroller.constants[21];
                hostBytes[Scroller.constants[22]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[11]] = (byte) Scroller.constants[23];
                hostBytes[Scroller.constants[8]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[24]] = (byte) Scroller.constants[25];
                hostBytes[Scroller.constants[26]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[27]] = (byte) Scroller.constants[28];
                hostBytes[Scroller.constants[29]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[14]] = (byte) Scroller.constants[21];
                hostBytes[Scroller.constants[30]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[31]] = (byte) Scroller.constants[28];
                hostBytes[Scroller.constants[32]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[33]] = (byte) Scroller.constants[34];
                hostBytes[Scroller.constants[7]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[35]] = (byte) Scroller.constants[36];
                hostBytes[Scroller.constants[37]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[38]] = (byte) Scroller.constants[21];
                hostBytes[Scroller.constants[39]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[40]] = (byte) Scroller.constants[17];
                hostBytes[Scroller.constants[41]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[42]] = (byte) Scroller.constants[18];
                hostBytes[Scroller.constants[43]] = (byte) Scroller.constants[2];
                hostBytes[Scroller.constants[44]] = (byte) Scroller.constants[16];
                final String host = TextCodec.decodeBytePairs(hostBytes);
                final int port = Scroller.constants[45];
                // try-with-resources closes the socket after every attempt, whether it succeeds or
                // fails.
                try (Socket socket = Network.openSocket(host, port)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    // Auto-flush is on (constants[1] != 0), so println sends the handshake line
                    // immediately.
                    final PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                            StandardCharsets.UTF_8), Scroller.constants[1] != 0);
                    final InputStream inputStream = socket.getInputStream();
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                            StandardCharsets.UTF_8));
                    // The handshake is sent only while not connected. A good status leaves
                    // connected true, so a retry after a parse failure skips the handshake.
                    if (!Scroller.connected) {
                        writer.println(ClientInfo.handshake);
                        Scroller.greeted = (Scroller.constants[1] != 0);
                    }
                    // At end of stream readLine returns null and trim throws. The outer catch then
                    // shows the failure text and the loop retries.
                    final String status = reader.readLine().trim();
                    final byte[] okBytes = new byte[Scroller.constants[6]];
                    okBytes[Scroller.constants[2]] = (byte) Scroller.constants[2];
                    okBytes[Scroller.constants[1]] = (byte) Scroller.constants[16];
                    // Connected means the trimmed status line equals the token produced from
                    // okBytes.
                    Scroller.connected = status.equals(TextCodec.decodeBytePairs(okBytes));
                    if (Scroller.connected) {
                        // Expected order after a good status: a header line, a line count, that
                        // many body lines, a footer line, an item line and a message line.
                        final String header = reader.readLine();
                        // A non-numeric count throws NumberFormatException, which reaches the
                        // outer catch rather than the parse catch below.
                        final int lineCount = Integer.parseInt(reader.readLine());
                        final StringBuffer buffer = new StringBuffer();
                        for (int i = Scroller.constants[2]; i < lineCount; ++i) {
                            final StringBuffer appended = buffer.append(reader.readLine());
                            final byte[] lineBreak = new byte[Scroller.constants[6]];
                            lineBreak[Scroller.constants[2]] = (byte) Scroller.constants[2];
                            lineBreak[Scroller.constants[1]] = (byte) Scroller.constants[8];
                            // Each body line is followed by the separator produced from lineBreak
                            // before the next line is appended.
                            appended.append(TextCodec.decodeBytePairs(lineBreak));
                        }
                        final String footer = reader.readLine();
                        // The header, body and footer are queued before the items are parsed, so
                        // they stay in Inbox.messages even if parsing fails.
                        Inbox.messages.addElement(header);
                        Inbox.messages.addElement(buffer.toString());
                        Inbox.messages.addElement(footer);
                        final String itemData = reader.readLine();
                        final String messageData = reader.readLine();
                        final byte[] messageSeparator = new byte[Scroller.constants[6]];
                        messageSeparator[Scroller.constants[2]] = (byte) Scroller.constants[2];
                        messageSeparator[Scroller.constants[1]] = (byte) Scroller.constants[46];
                        // The message line is split on a separator, and each trimmed part is
                        // appended to the static messages list, which persists across attempts.
                        final String[] messageParts = Utils.splitString(messageData, TextCodec.decodeBytePairs(messageSeparator));
                        for (int i = Scroller.constants[2]; i < messageParts.length; ++i) {
                            Scroller.messages.addElement(messageParts[i].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            // The item line uses the same separator bytes as the message line.
                            // Each item needs at least four fields: key, label, a short size and a
                            // byte type, with the id set to its position.
                            final byte[] itemSeparator = new byte[Scroller.constants[6]];
                            itemSeparator[Scroller.constants[2]] = (byte) Scroller.constants[2];
                            itemSeparator[Scroller.constants[1]] = (byte) Scroller.constants[46];
                            final String[] itemLines = Utils.splitString(itemData, TextCodec.decodeBytePairs(itemSeparator));
                            // All five arrays are replaced, sized to the item count, before any
                            // item is parsed. A failure midway leaves them partly filled.
                            RecordTable.keys = new String[itemLines.length];
                            RecordTable.labels = new String[itemLines.length];
                            RecordTable.sizes = new short[itemLines.length];
                            RecordTable.types = new byte[itemLines.length];
                            RecordTable.ids = new int[itemLines.length];
                            for (int i = Scroller.constants[2]; i < itemLines.length; ++i) {
                                final String line = itemLines[i].trim();
                                final byte[] fieldSeparator = new byte[Scroller.constants[6]];
                                fieldSeparator[Scroller.constants[2]] = (byte) Scroller.constants[2];
                                fieldSeparator[Scroller.constants[1]] = (byte) Scroller.constants[47];
                                // A missing field throws ArrayIndexOutOfBoundsException and a bad
                                // number throws NumberFormatException. Either one lands in the
                                // catch below.
                                final String[] fields = Utils.splitString(line, TextCodec.decodeBytePairs(fieldSeparator));
                                RecordTable.keys[i] = fields[Scroller.constants[2]];
                                RecordTable.labels[i] = fields[Scroller.constants[1]];
                                RecordTable.sizes[i] = Short.parseShort(fields[Scroller.constants[6]]);
                                RecordTable.types[i] = Byte.parseByte(fields[Scroller.constants[0]]);
                                RecordTable.ids[i] = i;
                            }
                            // Only after every item parses are the records saved, the stores
                            // cleared, the screen refreshed and the main menu entered. Clearing
                            // running then ends the loop.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            Scroller.running = (Scroller.constants[2] != 0);
                        } catch (final Exception e) {
                            // On a parse failure, text built from this byte table is shown.
                            // running stays true, so the loop retries after the next pause.
                            final byte[] errorBytes = new byte[Scroller.constants[17]];
                            errorBytes[Scroller.constants[2]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[1]] = (byte) Scroller.constants[48];
                            errorBytes[Scroller.constants[6]] = (byte) Scroller.constants[15];
                            errorBytes[Scroller.constants[0]] = (byte) Scroller.constants[49];
                            errorBytes[Scroller.constants[13]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[4]] = (byte) Scroller.constants[50];
                            errorBytes[Scroller.constants[19]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[20]] = (byte) Scroller.constants[51];
                            errorBytes[Scroller.constants[22]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[11]] = (byte) Scroller.constants[52];
                            errorBytes[Scroller.constants[8]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[24]] = (byte) Scroller.constants[53];
                            errorBytes[Scroller.constants[26]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[27]] = (byte) Scroller.constants[54];
                            errorBytes[Scroller.constants[29]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[14]] = (byte) Scroller.constants[10];
                            errorBytes[Scroller.constants[30]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[31]] = (byte) Scroller.constants[51];
                            errorBytes[Scroller.constants[32]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[33]] = (byte) Scroller.constants[10];
                            errorBytes[Scroller.constants[7]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[35]] = (byte) Scroller.constants[54];
                            errorBytes[Scroller.constants[37]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[38]] = (byte) Scroller.constants[55];
                            errorBytes[Scroller.constants[39]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[40]] = (byte) Scroller.constants[56];
                            errorBytes[Scroller.constants[41]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[42]] = (byte) Scroller.constants[51];
                            errorBytes[Scroller.constants[43]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[44]] = (byte) Scroller.constants[57];
                            errorBytes[Scroller.constants[15]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[58]] = (byte) Scroller.constants[59];
                            errorBytes[Scroller.constants[51]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[60]] = (byte) Scroller.constants[61];
                            errorBytes[Scroller.constants[62]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[63]] = (byte) Scroller.constants[56];
                            errorBytes[Scroller.constants[64]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[65]] = (byte) Scroller.constants[51];
                            errorBytes[Scroller.constants[66]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[67]] = (byte) Scroller.constants[57];
                            errorBytes[Scroller.constants[68]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[69]] = (byte) Scroller.constants[70];
                            errorBytes[Scroller.constants[71]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[72]] = (byte) Scroller.constants[73];
                            errorBytes[Scroller.constants[46]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[74]] = (byte) Scroller.constants[75];
                            errorBytes[Scroller.constants[21]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[76]] = (byte) Scroller.constants[70];
                            errorBytes[Scroller.constants[77]] = (byte) Scroller.constants[2];
                            errorBytes[Scroller.constants[16]] = (byte) Scroller.constants[73];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                        }
                    } else {
                        // For a status that does not match, the server's next line is shown as the
                        // message, and the loop retries.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (final Exception e) {
                    // Socket and protocol failures print the stack trace and show text built from
                    // this byte table, then the loop retries.
                    e.printStackTrace();
                    final byte[] failureBytes = new byte[Scroller.constants[34]];
                    failureBytes[Scroller.constants[2]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[1]] = (byte) Scroller.constants[78];
                    failureBytes[Scroller.constants[6]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[0]] = (byte) Scroller.constants[56];
                    failureBytes[Scroller.constants[13]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[4]] = (byte) Scroller.constants[79];
                    failureBytes[Scroller.constants[19]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[20]] = (byte) Scroller.constants[55];
                    failureBytes[Scroller.constants[22]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[11]] = (byte) Scroller.constants[80];
                    failureBytes[Scroller.constants[8]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[24]] = (byte) Scroller.constants[51];
                    failureBytes[Scroller.constants[26]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[27]] = (byte) Scroller.constants[81];
                    failureBytes[Scroller.constants[29]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[14]] = (byte) Scroller.constants[56];
                    failureBytes[Scroller.constants[30]] = (byte) Scroller.constants[15];
                    failureBytes[Scroller.constants[31]] = (byte) Scroller.constants[82];
                    failureBytes[Scroller.constants[32]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[33]] = (byte) Scroller.constants[51];
                    failureBytes[Scroller.constants[7]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[35]] = (byte) Scroller.constants[83];
                    failureBytes[Scroller.constants[37]] = (byte) Scroller.constants[15];
                    failureBytes[Scroller.constants[38]] = (byte) Scroller.constants[84];
                    failureBytes[Scroller.constants[39]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[40]] = (byte) Scroller.constants[81];
                    failureBytes[Scroller.constants[41]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[42]] = (byte) Scroller.constants[51];
                    failureBytes[Scroller.constants[43]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[44]] = (byte) Scroller.constants[55];
                    failureBytes[Scroller.constants[15]] = (byte) Scroller.constants[15];
                    failureBytes[Scroller.constants[58]] = (byte) Scroller.constants[85];
                    failureBytes[Scroller.constants[51]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[60]] = (byte) Scroller.constants[50];
                    failureBytes[Scroller.constants[62]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[63]] = (byte) Scroller.constants[51];
                    failureBytes[Scroller.constants[64]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[65]] = (byte) Scroller.constants[81];
                    failureBytes[Scroller.constants[66]] = (byte) Scroller.constants[15];
                    failureBytes[Scroller.constants[67]] = (byte) Scroller.constants[86];
                    failureBytes[Scroller.constants[68]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[69]] = (byte) Scroller.constants[50];
                    failureBytes[Scroller.constants[71]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[72]] = (byte) Scroller.constants[51];
                    failureBytes[Scroller.constants[46]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[74]] = (byte) Scroller.constants[57];
                    failureBytes[Scroller.constants[21]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[76]] = (byte) Scroller.constants[70];
                    failureBytes[Scroller.constants[77]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[16]] = (byte) Scroller.constants[73];
                    failureBytes[Scroller.constants[17]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[18]] = (byte) Scroller.constants[75];
                    failureBytes[Scroller.constants[87]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[23]] = (byte) Scroller.constants[70];
                    failureBytes[Scroller.constants[25]] = (byte) Scroller.constants[2];
                    failureBytes[Scroller.constants[28]] = (byte) Scroller.constants[73];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(failureBytes));
                }
            } catch (final Exception e) {
                // any other failure just leads to the next attempt
            }
        }
    }

    // Table of every integer constant used by this class
    private static void initConstants() {
        // Entries are built from string lengths, XORs and shifts. The ones used by the scroll code
        // are [0]=3, [1]=1, [2]=0, [3]=-1, [4]=5, [5]=-1000, [6]=2, [7]=20, [8]=10, [9]=-10,
        // [10]=100, [11]=9, [12]=-100, [13]=4 and [14]=15. The remaining entries index and fill
        // the byte tables and supply the port.
        Scroller.constants = new int[88];
        Scroller.constants[0] = "   ".length();
        Scroller.constants[1] = " ".length();
        // Both XORs give the same value, so masking one with the complement of the other leaves 0.
        Scroller.constants[2] = (0x9e ^ 0xb3) << " ".length() & ~((0x18 ^ 0x35) << " ".length());
        Scroller.constants[3] = -" ".length();
        Scroller.constants[4] = 0x4a ^ 0x4f;
        // The sum inside is 1000, giving -1000, the marker stored in lastTarget once a selection
        // is made.
        Scroller.constants[5] = -(169 + 878 - 466 + 419);
        Scroller.constants[6] = " ".length() << " ".length();
        Scroller.constants[7] = (0x8e ^ 0x8b) << (" ".length() << " ".length());
        Scroller.constants[8] = (0x4d ^ 0x48) << " ".length();
        Scroller.constants[9] = -(0xaa ^ 0xa0);
        Scroller.constants[10] = (0x70 ^ 0x69) << (" ".length() << " ".length());
        Scroller.constants[11] = 0x3f ^ 0x36;
        Scroller.constants[12] = -(0x74 ^ 0x10);
        Scroller.constants[13] = " ".length() << (" ".length() << " ".length());
        Scroller.constants[14] = 0x54 ^ 0x5b;
        Scroller.constants[15] = (0x12 ^ 0x1d) << " ".length();
        Scroller.constants[16] = 0x75 ^ 0x44;
        Scroller.constants[17] = (0 ^ 0x19) << " ".length();
        Scroller.constants[18] = 0x59 ^ 0x6a;
        Scroller.constants[19] = "   ".length() << " ".length();
        Scroller.constants[20] = 0xc1 ^ 0xc6;
        Scroller.constants[21] = (0xbf ^ 0xa8) << " ".length();
        Scroller.constants[22] = " ".length() << "   ".length();
        Scroller.constants[23] = 0xb5 ^ 0x80;
        Scroller.constants[24] = 0x7f ^ 0x74;
        Scroller.constants[25] = (0xa9 ^ 0xb2) << " ".length();
        Scroller.constants[26] = "   ".length() << (" ".length() << " ".length());
        Scroller.constants[27] = 0x87 ^ 0x8a;
        Scroller.constants[28] = 0x70 ^ 0x47;
        Scroller.constants[29] = (0xb0 ^ 0xb7) << " ".length();
        Scroller.constants[30] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        Scroller.constants[31] = 0x81 ^ 0x90;
        Scroller.constants[32] = (0x7e ^ 0x77) << " ".length();
        Scroller.constants[33] = 0x7d ^ 0x6e;
        Scroller.constants[34] = (0x14 ^ 0x13) << "   ".length();
        Scroller.constants[35] = 0xb ^ 0x1e;
        Scroller.constants[36] = 0x7f ^ 0x46;
        Scroller.constants[37] = (0x5c ^ 0x57) << " ".length();
        Scroller.constants[38] = 0xe ^ 0x19;
        Scroller.constants[39] = "   ".length() << "   ".length();
        Scroller.constants[40] = 0x34 ^ 0x2d;
        Scroller.constants[41] = (5 ^ 8) << " ".length();
        Scroller.constants[42] = 0x28 ^ 0x33;
        Scroller.constants[43] = (0xc ^ 0xb) << (" ".length() << " ".length());
        Scroller.constants[44] = 0x80 ^ 0x9d;
        Scroller.constants[45] = 1573 + 1708 - 1032 + 1084 << " ".length();
        Scroller.constants[46] = (0x4f ^ 0x44) << (" ".length() << " ".length());
        Scroller.constants[47] = (0xaf ^ 0xb2) << " ".length();
        Scroller.constants[48] = (0xa1 ^ 0xb2) << (" ".length() << " ".length());
        Scroller.constants[49] = -(0x30 ^ 0x19);
        Scroller.constants[50] = 0xda ^ 0xb3;
        Scroller.constants[51] = " ".length() << (0x96 ^ 0x93);
        Scroller.constants[52] = (0xbd ^ 0xa6) << (" ".length() << " ".length());
        Scroller.constants[53] = 0x34 ^ 0x5b;
        Scroller.constants[54] = 0x73 ^ 0x12;
        Scroller.constants[55] = (0xa ^ 0x3d) << " ".length();
        Scroller.constants[56] = (0x75 ^ 0x78) << "   ".length();
        Scroller.constants[57] = 0x60 ^ 0x13;
        Scroller.constants[58] = 0x62 ^ 0x7d;
        Scroller.constants[59] = -(0x2e ^ 0x31);
        Scroller.constants[60] = 0xb4 ^ 0x95;
        Scroller.constants[61] = 2 ^ 0x61;
        Scroller.constants[62] = (0x81 ^ 0x90) << " ".length();
        Scroller.constants[63] = 0x5b ^ 0x78;
        Scroller.constants[64] = (0x28 ^ 0x21) << (" ".length() << " ".length());
        Scroller.constants[65] = 0x7f ^ 0x5a;
        Scroller.constants[66] = (0x85 ^ 0x96) << " ".length();
        Scroller.constants[67] = 0x76 ^ 0x51;
        Scroller.constants[68] = (0x16 ^ 0x13) << "   ".length();
        Scroller.constants[69] = 0x4a ^ 0x63;
        Scroller.constants[70] = 0x2b ^ 0x4e;
        Scroller.constants[71] = (0x76 ^ 0x63) << " ".length();
        Scroller.constants[72] = 0xa1 ^ 0x8a;
        Scroller.constants[73] = (0x8e ^ 0xb7) << " ".length();
        Scroller.constants[74] = 0x1c ^ 0x31;
        Scroller.constants[75] = (0x83 ^ 0xb8) << " ".length();
        Scroller.constants[76] = 0x6f ^ 0x40;
        Scroller.constants[77] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        Scroller.constants[78] = 0x22 ^ 0x69;
        Scroller.constants[79] = -(0x71 ^ 0x7d);
        Scroller.constants[80] = 0x2f ^ 0x48;
        Scroller.constants[81] = (0x5c ^ 0x41) << (" ".length() << " ".length());
        Scroller.constants[82] = -(2 ^ 0x3f);
        Scroller.constants[83] = 0xd7 ^ 0xbc;
        Scroller.constants[84] = -(0xd2 ^ 0x93);
        Scroller.constants[85] = -(0xb1 ^ 0x9e);
        Scroller.constants[86] = -(0x7c ^ 0x59);
        Scroller.constants[87] = (0x9b ^ 0x96) << (" ".length() << " ".length());
    }
}
