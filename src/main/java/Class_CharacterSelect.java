/*
 * Runs a three-slot character selection screen together with a login loop that fills the data it
 * shows. The constructor lays out three equal cells from the screen size, with a larger layout on
 * wide touch screens. processInput moves selectedIndex by key or pointer, and update counts down a
 * short delay after a tap before confirmSelection either sends the chosen name or opens the
 * creation screen. paint draws the cells and builds each filled slot from four sprite sheets and
 * text lines. runConnectionLoop repeats while running19 is true: it connects, sends a handshake
 * and, on success, stores inbox messages, queued messages and a record table before switching to
 * the main menu. Most numeric settings are read from the constants20 table, which the static
 * initializer fills before anything else runs.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Screen with one shared instance, handed out by randomKind; it also receives soft-key events 1000
 * and 1001 through handleEvent.
 */
public final class Class_CharacterSelect extends Screen implements CommandHandler {
    /**
     * Created on the first randomKind call and returned by every later call.
     */
    private static Class_CharacterSelect instance;
    /**
     * Cell width in pixels: 48, or 32 on screens narrower than 160, or 74 in the wide touch
     * layout.
     */
    private int cellWidth2;
    /**
     * Cell height: 85, or 110 in the wide touch layout.
     */
    private int cellHeight;
    /**
     * Space after each cell, so cell left edges are cellWidth2 + cellGap apart.
     */
    private int cellGap;
    /**
     * Left edge of the first cell; it is also the left edge of the pointer hit strip.
     */
    private int originX3;
    /**
     * Top edge shared by all three cells and by the hit strip.
     */
    private int originY;
    /**
     * Slot under the cursor, 0 to 2, or -1 after a pointer release outside the cells; paint
     * highlights it and confirmSelection reads its label.
     */
    public int selectedIndex;
    /**
     * Per-slot sprite sheet ids into GameData.spriteSheets for the four layers paint composes;
     * these four arrays and the ones below are indexed by slot, so paint needs entries 0 to 2 in
     * each.
     */
    public int[] frontSpriteIds;
    public int[] backSpriteIds;
    public int[] sideSpriteIds;
    public int[] topSpriteIds;
    /**
     * Number shown after slotInfoTitles[1] for each slot.
     */
    public int[] counts;
    /**
     * Slot names; a null entry marks an empty slot, which paint skips and confirmSelection turns
     * into a jump to the creation screen.
     */
    public String[] labels;
    /**
     * Third text line per slot, drawn under the count.
     */
    public String[] hints;
    /**
     * Picks the BodyParts default sprite used when a slot's front frames are not usable.
     */
    public byte[] variants;
    /**
     * Set true in the constructor and cleared by enter once a slot with a label is found; while
     * still true, enter opens the creation screen.
     */
    public boolean anyLabelSet;
    /**
     * Select soft key, used as the left key on non-touch devices.
     */
    private SoftKey defaultButton;
    /**
     * Updates left before a tapped slot is confirmed; 0 means no confirmation is pending.
     */
    private int loadDelay;
    private int labelLeft;
    private int labelRight;
    /**
     * Name sent by the last confirmSelection, starting empty.
     */
    public static String selectedName;
    /**
     * Keeps runConnectionLoop going; cleared only after a record table has been parsed and saved.
     */
    public static boolean running19;
    /**
     * Result of the most recent status line check; the handshake is written only while this is
     * false.
     */
    public static boolean authenticated;
    /**
     * Receives the trimmed pieces of the queue line from each successful login reply.
     */
    public static MessageList messageQueue;
    /**
     * Set once the handshake is written; from then on the connecting indicator is no longer shown
     * before an attempt.
     */
    public static boolean handshakeSent;
    /**
     * Lookup table for sizes, offsets, key indices and event ids; the constructor reads it, so it
     * must be filled first.
     */
    private static int[] constants20;

    /**
     * Lazily creates the shared screen; the first call runs the constructor and its layout maths
     * against the current screen size.
     */
    public static Class_CharacterSelect randomKind() {
        if (instance == null) {
            instance = new Class_CharacterSelect();
        }

        return instance;
    }

    /**
     * Computes the layout once from the screen size; a later change of screen size does not move
     * the cells.
     */
    public Class_CharacterSelect() {
        // Starts true; enter clears it if any slot holds a label.
        this.anyLabelSet = Class_CharacterSelect.constants20[0] != 0;
        // Half the screen height minus and plus 2; for a height of 320 this gives 158 and 162.
        this.labelLeft = GameCanvas.screenHeight / Class_CharacterSelect.constants20[1] - Class_CharacterSelect.constants20[1];
        this.labelRight = GameCanvas.screenHeight / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[1];
        // Base non-touch cell size 48 by 85, narrowed to 32 wide below a screen width of 160.
        this.cellWidth2 = Class_CharacterSelect.constants20[2];
        this.cellHeight = Class_CharacterSelect.constants20[3];
        if (GameCanvas.screenWidth < Class_CharacterSelect.constants20[4]) {
            this.cellWidth2 = Class_CharacterSelect.constants20[5];
        }

        this.cellGap = Class_CharacterSelect.constants20[6];
        // Shift binds more loosely than minus, so this centres the three cells without their gaps
        // and then moves left by 5; for width 240: (240 - 3 * 48) >> 1 = 48, minus 5 gives 43.
        this.originX3 = (GameCanvas.screenWidth - Class_CharacterSelect.constants20[7] * this.cellWidth2
               >> Class_CharacterSelect.constants20[0]) - Class_CharacterSelect.constants20[8];
        // Centres the cells vertically, then moves them down by 10: centerY - (85 >> 1) + 10 =
        // centerY - 32.
        this.originY = GameCanvas.centerY - (this.cellHeight >> Class_CharacterSelect.constants20[0]) + Class_CharacterSelect.constants20[9];
        // Wide touch screens (over 200) get larger cells and gaps, and the origin is computed
        // again from the new width.
        if (GameCanvas.touchScreen && GameCanvas.screenWidth > Class_CharacterSelect.constants20[10]) {
            this.cellWidth2 = Class_CharacterSelect.constants20[11];
            this.cellGap = Class_CharacterSelect.constants20[12];
            this.cellHeight = Class_CharacterSelect.constants20[13];
            // For width 400: (400 - 3 * 74) >> 1 = 89, minus 20 gives 69; the cells are then
            // centred vertically with no extra offset.
            this.originX3 = (GameCanvas.screenWidth - Class_CharacterSelect.constants20[7] * this.cellWidth2
                   >> Class_CharacterSelect.constants20[0]) - Class_CharacterSelect.constants20[14];
            this.originY = GameCanvas.centerY - (this.cellHeight >> Class_CharacterSelect.constants20[0]);
            // Touch screens between 201 and 319 wide shrink the gap to 6 and shift left by 6
            // instead; for width 240: (240 - 222) >> 1 = 9, minus 6 gives 3.
            if (GameCanvas.screenWidth < Class_CharacterSelect.constants20[15]) {
                this.cellGap = Class_CharacterSelect.constants20[16];
                this.originX3 = (GameCanvas.screenWidth - Class_CharacterSelect.constants20[7] * this.cellWidth2
                       >> Class_CharacterSelect.constants20[0]) - Class_CharacterSelect.constants20[16];
            }
        }

        this.leftSoftKey = null;
        // Select and the empty fire key both carry event 1000, which handleEvent turns into
        // confirmSelection; Back carries 1001.
        this.defaultButton = new SoftKey(Texts.selectText, this, Class_CharacterSelect.constants20[17], null);
        this.fireKey = new SoftKey("", this, Class_CharacterSelect.constants20[17], null);
        this.rightSoftKey = new SoftKey(Texts.backText, this, Class_CharacterSelect.constants20[18], null);
        this.leftSoftKey = this.defaultButton;
        // Touch screens keep only the Back key; a tap then confirms through loadDelay instead.
        if (GameCanvas.touchScreen) {
            this.fireKey = null;
            this.leftSoftKey = null;
        }

        // On touch screens at least 320 wide, Back is pinned right of centre near the bottom: for
        // 480 by 320 it goes to x 328, y 294.
        if (GameCanvas.touchScreen && GameCanvas.screenWidth >= Class_CharacterSelect.constants20[15]) {
            this.rightSoftKey.x = GameCanvas.screenWidth / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[19];
            this.rightSoftKey.y = GameCanvas.screenHeight - Class_CharacterSelect.constants20[20];
        }

    }

    /**
     * Expects selectedIndex between 0 and 2, since it indexes labels directly.
     */
    private void confirmSelection() {
        if (this.labels[this.selectedIndex] != null) {
            selectedName = this.labels[this.selectedIndex];
            // Records the name locally, then sends the same label through PacketSender.
            PacketSender.getInstance().sendCommand(this.labels[this.selectedIndex]);
            GameCanvas.addLoadingText(Texts.loadingText);
            // Evaluates to true, marking the canvas as waiting after the loading text is added.
            GameCanvas.waiting = Class_CharacterSelect.constants20[0] != 0;
        } else {
            // An empty slot opens the character creation screen instead of sending anything.
            CharacterCreationScreen.randomKind().enter();
        }

    }

    @Override
    public final void processInput() {
        // Base input handling runs first, then the slot cursor is moved.
        super.processInput();
        // Key index 6 steps forward and wraps from 2 back to 0.
        if (GameCanvas.keys[Class_CharacterSelect.constants20[16]]) {
            ++this.selectedIndex;
            if (this.selectedIndex >= Class_CharacterSelect.constants20[7]) {
                this.selectedIndex = Class_CharacterSelect.constants20[21];
            }
        }

        // Key index 4 steps back and wraps from 0 to 2.
        if (GameCanvas.keys[Class_CharacterSelect.constants20[22]]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = Class_CharacterSelect.constants20[1];
            }
        }

        int column;
        if (GameCanvas.pointerPressed) {
            // The hit strip is three steps of cellWidth2 + cellGap wide, so it includes the gap
            // after the last cell.
            if (GameCanvas.pointerIn(this.originX3, this.originY, Class_CharacterSelect.constants20[7] * (this.cellWidth2 + this.cellGap), this.cellHeight)) {
                // A tap in a gap counts for the cell to its left; with width 74 and gap 25, a tap
                // 150 pixels right of originX gives 150 / 99 = column 1.
                column = (GameCanvas.pointerX - this.originX3) / (this.cellWidth2 + this.cellGap);
                // Clamps the column into 0 to 2 so a tap at the strip's right end still selects
                // slot 2.
                if (column > Class_CharacterSelect.constants20[1]) {
                    column = Class_CharacterSelect.constants20[1];
                }

                if (column < 0) {
                    column = Class_CharacterSelect.constants20[21];
                }

                this.selectedIndex = column;
            }
        }

        // A release inside the strip arms a five-update countdown to confirmSelection; a release
        // outside deselects.
        if (GameCanvas.pointerReleased) {
            if (GameCanvas.pointerIn(this.originX3, this.originY, Class_CharacterSelect.constants20[7] * (this.cellWidth2 + this.cellGap), this.cellHeight)) {
                this.loadDelay = Class_CharacterSelect.constants20[8];
            } else {
                // With -1, update lets the countdown run out without confirming, so releasing
                // outside during the countdown cancels a pending pick.
                this.selectedIndex = Class_CharacterSelect.constants20[23];
            }
        }

        GameCanvas.clearKeys();
        GameCanvas.clearPointer();
    }

    @Override
    public final void update() {
        // Scrolls the background by one each update and wraps back to 100 once it passes three
        // screen widths plus 100; for width 240 it wraps after 820.
        Background.scrollX += Class_CharacterSelect.constants20[0];
        if (Background.scrollX > GameCanvas.screenWidth * Class_CharacterSelect.constants20[7] + Class_CharacterSelect.constants20[24]) {
            Background.scrollX = Class_CharacterSelect.constants20[24];
        }

        // Counts down one per update and confirms only on reaching exactly 0 with a slot still
        // selected.
        if (this.loadDelay > 0) {
            this.loadDelay -= Class_CharacterSelect.constants20[0];
            if (this.loadDelay == 0 && this.selectedIndex >= 0) {
                this.confirmSelection();
            }
        }

    }

    @Override
    public final void enter() {
        // Releases the game image and requests garbage collection before the base screen enter
        // runs.
        GameState.releaseImage();
        System.gc();
        super.enter();

        // Requires labels to be allocated; the first non-null slot clears anyLabelSet, and nothing
        // in this class sets it back to true afterwards.
        for(int index = Class_CharacterSelect.constants20[21]; index < this.labels.length; ++index) {
            if (this.labels[index] != null) {
                this.anyLabelSet = Class_CharacterSelect.constants20[21] != 0;
                break;
            }
        }

        // If no slot held a label, the screen hands over to character creation straight away.
        if (this.anyLabelSet) {
            CharacterCreationScreen.randomKind().enter();
        }

    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        GameCanvas.drawBackground(graphics);

        int slot;
        // The selected cell is filled with the highlight, the others with the plain fill; every
        // cell gets a sunken border on top.
        for(slot = Class_CharacterSelect.constants20[21]; slot < Class_CharacterSelect.constants20[7]; ++slot) {
            if (this.selectedIndex == slot) {
                Borders.fillHighlight(this.originX3 + slot * (this.cellWidth2 + this.cellGap), this.originY, this.cellWidth2, this.cellHeight, graphics);
            } else {
                Borders.fillBorder(this.originX3 + slot * (this.cellWidth2 + this.cellGap), this.originY, this.cellWidth2, this.cellHeight, graphics);
            }

            Borders.drawSunkenBorder(this.originX3 + slot * (this.cellWidth2 + this.cellGap), this.originY, this.cellWidth2, this.cellHeight, graphics);
        }

        boolean framesReady;
        for(slot = Class_CharacterSelect.constants20[21]; slot < Class_CharacterSelect.constants20[7]; ++slot) {
            // Empty slots keep only their cell frame.
            if (this.labels[slot] != null) {
                // Each id must be a valid index into GameData.spriteSheets.
                SpriteSheet front = GameData.spriteSheets[this.frontSpriteIds[slot]];
                SpriteSheet back = GameData.spriteSheets[this.backSpriteIds[slot]];
                SpriteSheet side = GameData.spriteSheets[this.sideSpriteIds[slot]];
                SpriteSheet top = GameData.spriteSheets[this.topSpriteIds[slot]];
                // Fall back to the default sprite while the front frames are missing or not loaded yet.
                if (front.slots == null || front.slots.length < Class_CharacterSelect.constants20[25]) {
                    // Prepares the default sprites before one is picked by the slot's variant.
                    BodyParts.prepareDefaults();
                    front = BodyParts.defaultSprite(this.variants[slot]);
                } else {
                    // Starts true; any missing frame or frame whose image page is not ready clears
                    // it, so an eight-frame sheet with one unready frame still falls back to the
                    // default sprite.
                    framesReady = Class_CharacterSelect.constants20[0] != 0;

                    for(int frame = Class_CharacterSelect.constants20[21]; frame < front.slots.length; ++frame) {
                        if (front.slots[frame] == null || !Sprites.isPageReady(front.slots[frame].imageId)) {
                            framesReady = Class_CharacterSelect.constants20[21] != 0;
                            break;
                        }
                    }

                    if (!framesReady) {
                        BodyParts.prepareDefaults();
                        front = BodyParts.defaultSprite(this.variants[slot]);
                    }
                }

                // Horizontal middle of the slot's cell; with originX 43, width 48 and gap 7, slot
                // 2 gives 43 + 110 + 24 = 177.
                int slotCenterX = this.originX3 + slot * (this.cellWidth2 + this.cellGap) + this.cellWidth2 / Class_CharacterSelect.constants20[1];

                int textOffset = Class_CharacterSelect.constants20[21];

                // The non-touch layout shows text only for the selected slot, above the cells; the
                // touch layout shows it under every filled slot.
                if(!GameCanvas.touchScreen) {
                    // Sprite baseline sits 16 below the cell's vertical middle: originY + 42 + 16
                    // for a height of 85.
                    int spriteY = this.originY + this.cellHeight / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[26];
                    // Each layer reads BodyParts.partOffsets[0][part]: element 0 picks the frame,
                    // element 1 is added to x and element 2 is subtracted from y, plus the frame's
                    // own offsetX and offsetY. Parts go 3, 1, 2 and then 0, so the front sheet is
                    // drawn last and ends up above the others.
                    Sprites.drawFrame(graphics, top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[0]] + top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[1]] + top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[0]] + back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[1]] + back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[0]] + side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[1]] + side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]] + front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]] + front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    // Three centred lines at 45, 28 and 16 pixels above the cells: title with
                    // name, count line, then the hint.
                    if (this.selectedIndex == slot) {
                        // The title and the name are joined by the same decoded byte pair that
                        // splits record fields in runConnectionLoop.
                        Fonts.titleFont.drawString(graphics, Texts.slotInfoTitles[Class_CharacterSelect.constants20[21]] + TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[27], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5]}) + this.labels[slot], GameCanvas.centerX, this.originY - Class_CharacterSelect.constants20[28], Class_CharacterSelect.constants20[1]);
                        Fonts.textFont.drawStyledString(graphics, Texts.slotInfoTitles[Class_CharacterSelect.constants20[0]] + TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[27], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5]}) + this.counts[slot], GameCanvas.centerX, this.originY - Class_CharacterSelect.constants20[29], Class_CharacterSelect.constants20[1], Fonts.defaultStyle);
                        Fonts.textFont.drawStyledString(graphics, this.hints[slot], GameCanvas.centerX, this.originY - Class_CharacterSelect.constants20[26], Class_CharacterSelect.constants20[1], Fonts.defaultStyle);
                    }
                } else {
                    // In the touch layout the sprite baseline sits 5 above the cell's vertical
                    // middle: originY + 55 - 5 for a height of 110.
                    int spriteY = this.originY + this.cellHeight / Class_CharacterSelect.constants20[1] - Class_CharacterSelect.constants20[8];
                    Sprites.drawFrame(graphics, top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[0]] + top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[1]] + top.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[7]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[0]] + back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[1]] + back.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[0]] + side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[1]] + side.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    Sprites.drawFrame(graphics, front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].imageId, slotCenterX + BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[0]] + front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].offsetX, spriteY - BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[1]] + front.slots[BodyParts.partOffsets[Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]][Class_CharacterSelect.constants20[21]]].offsetY, Class_CharacterSelect.constants20[21], Class_CharacterSelect.constants20[21]);
                    // Name, count and hint go at 5, 22 and 34 pixels below the cell middle,
                    // centred on the slot; the hint is drawn only on screens wider than 200.
                    Fonts.titleFont.drawString(graphics, this.labels[slot], slotCenterX, this.originY + this.cellHeight / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[8], Class_CharacterSelect.constants20[1]);
                    Fonts.textFont.drawString(graphics, Texts.slotInfoTitles[Class_CharacterSelect.constants20[0]] + TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[27], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5]}) + this.counts[slot], slotCenterX, this.originY + this.cellHeight / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[30], Class_CharacterSelect.constants20[1]);
                    if (GameCanvas.screenWidth > Class_CharacterSelect.constants20[10]) {
                        Fonts.textFont.drawString(graphics, this.hints[slot], slotCenterX, this.originY + this.cellHeight / Class_CharacterSelect.constants20[1] + Class_CharacterSelect.constants20[31], Class_CharacterSelect.constants20[1]);
                    }
                }
            }
        }

        // Called after the slots, so whatever the base paint draws lands over them.
        super.paint(graphics);
    }

    @Override
    public final void handleEvent(int eventId, Object source) {
        switch(eventId) {
        case 1000:
            this.confirmSelection();
            break;
        case 1001:
            // Back disconnects before returning to the main menu.
            NetworkClient.getInstance().disconnect();
            GameCanvas.mainMenu.enter();
        }

    }

    /**
     * Each pass waits, opens a new socket and reads one reply. Only a fully parsed record table
     * clears running19; every failure shows a message and the next pass tries again.
     */
    public static void runConnectionLoop() {
        try {
            while(running19) {
                try {
                    // The connecting indicator appears before each attempt until a handshake has
                    // been written.
                    if (!handshakeSent) {
                        GameCanvas.showConnecting();
                    }
                    // Fixed wait before every attempt, the first one included; an interrupt here
                    // lands in the outer catch and the loop carries on.
                    Thread.sleep(3120L);
                    // Host comes from a fixed byte sequence through TextCodec and the port from
                    // the table.
                    String host = TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[33], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[34], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[35], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[36], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[38], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[40], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[43], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[36], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[43], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[49], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[51], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[36], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[34], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[35], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[33]});
                    int port = Class_CharacterSelect.constants20[56];

                    // The socket is closed at the end of each attempt, whether it succeeds or
                    // fails.
                    try (Socket socket = Network.openSocket(host, port)) {
                        // Autoflush is on, so each println goes out at once.
                        PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), Class_CharacterSelect.constants20[0] != 0);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        // Once authenticated stays true after a reply, later attempts skip the
                        // handshake and go straight to reading.
                        if (!authenticated) {
                            writer.println(ClientInfo.handshake);
                            handshakeSent = Class_CharacterSelect.constants20[0] != 0;
                        }

                        // A closed stream makes readLine return null and trim throw; that lands in
                        // the connection catch below.
                        String status = reader.readLine().trim();
                        // Recomputed on every attempt by comparing the trimmed status with a fixed
                        // decoded value.
                        authenticated = status.equals(TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[33]}));
                        String title;
                        StringBuffer body;
                        // Reply: title, body line count, body lines, footer, record list, queued messages.
                        if (authenticated) {
                            title = reader.readLine();
                            // A count that is not a number throws here and is reported through the
                            // connection catch.
                            int lineCount = Integer.parseInt(reader.readLine());
                            body = new StringBuffer();

                            int line;
                            // Appends each body line followed by a fixed decoded suffix; a count
                            // of 0 leaves the body empty.
                            for(line = Class_CharacterSelect.constants20[21]; line < lineCount; ++line) {
                                body.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[9]}));
                            }

                            String footer = reader.readLine();
                            // Adds three inbox entries in order: title, joined body, footer.
                            Inbox.messages.addElement(title);
                            Inbox.messages.addElement(body.toString());
                            Inbox.messages.addElement(footer);
                            String recordData = reader.readLine();
                            String queueData = reader.readLine();
                            // The queue line is split on the same decoded delimiter as the record
                            // line, and each piece is trimmed before it is queued.
                            String[] queued = Utils.splitString(queueData, TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[57]}));

                            for(int index = Class_CharacterSelect.constants20[21]; index < queued.length; ++index) {
                                messageQueue.addElement(queued[index].trim());
                            }

                            // Clears the active dialog before the record table is rebuilt.
                            GameCanvas.activeDialog = null;
                            try {
                                // All five RecordTable arrays are replaced before any entry is
                                // parsed, so a failure partway leaves them only partly filled.
                                String[] entries = Utils.splitString(recordData, TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[57]}));
                                RecordTable.keys = new String[entries.length];
                                RecordTable.labels = new String[entries.length];
                                RecordTable.sizes = new short[entries.length];
                                RecordTable.types = new byte[entries.length];
                                RecordTable.ids = new int[entries.length];

                                for(int entry = Class_CharacterSelect.constants20[21]; entry < entries.length; ++entry) {
                                    String trimmed = entries[entry].trim();
                                    // Each entry needs at least four fields: key, label, a short
                                    // size and a byte type; fewer fields or numbers out of range
                                    // throw and reach the parse catch.
                                    String[] fields = Utils.splitString(trimmed, TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[27]}));
                                    RecordTable.keys[entry] = fields[Class_CharacterSelect.constants20[21]];
                                    RecordTable.labels[entry] = fields[Class_CharacterSelect.constants20[0]];
                                    RecordTable.sizes[entry] = Short.parseShort(fields[Class_CharacterSelect.constants20[1]]);
                                    RecordTable.types[entry] = Byte.parseByte(fields[Class_CharacterSelect.constants20[7]]);
                                    // Ids are just entry positions, so the third entry gets id 2.
                                    RecordTable.ids[entry] = entry;
                                }

                                // Saves the records, clears the stores, refreshes, enters the main
                                // menu and then stops the loop once the socket closes.
                                RecordTable.saveRecords();
                                Storage.clearStores();
                                GameCanvas.refresh();
                                GameCanvas.mainMenu.enter();
                                running19 = Class_CharacterSelect.constants20[21] != 0;
                            } catch (Exception parseError) {
                                // A bad record line shows a fixed message; running19 stays true
                                // and authenticated stays true, so the next attempt reads again
                                // without a handshake.
                                GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[58], (byte)Class_CharacterSelect.constants20[32], (byte)Class_CharacterSelect.constants20[59], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[60], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[61], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[62], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[63], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[24], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[24], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[63], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[13], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[64], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[65], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[67], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[69], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[64], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[65], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[77], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[80], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[81], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[77], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[80]}));
                            }
                        } else {
                            // On a rejected status the next line is shown to the user as is.
                            title = reader.readLine();
                            GameCanvas.showMessage(title);
                        }
                    } catch (Exception connectError) {
                        // Socket, read and number errors are printed and reported with a fixed
                        // message, and the loop tries again after the wait.
                        connectError.printStackTrace();
                        GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[83], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[64], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[84], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[13], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[85], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[86], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[64], (byte)Class_CharacterSelect.constants20[32], (byte)Class_CharacterSelect.constants20[87], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[88], (byte)Class_CharacterSelect.constants20[32], (byte)Class_CharacterSelect.constants20[89], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[86], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[13], (byte)Class_CharacterSelect.constants20[32], (byte)Class_CharacterSelect.constants20[90], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[60], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[86], (byte)Class_CharacterSelect.constants20[32], (byte)Class_CharacterSelect.constants20[91], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[60], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[5], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[65], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[77], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[80], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[81], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[77], (byte)Class_CharacterSelect.constants20[21], (byte)Class_CharacterSelect.constants20[80]}));
                    }
                } catch (Exception ignored) {
                    // Absorbs anything thrown outside the socket block, such as an interrupt
                    // during the wait, so the loop continues.
                    ;
                }
            }

        } catch (Throwable error) {
            // Rethrows unchanged; the inner catch takes every Exception in the loop body, so only
            // Errors can reach this point.
            throw error;
        }
    }

    /**
     * Fills all 93 table entries once; the static initializer calls it first, before any
     * constructor can read the table.
     */
    private static void initConstants20() {
        constants20 = new int[93];
        constants20[0] = 1;
        constants20[1] = 2;
        constants20[2] = 48;
        constants20[3] = 85;
        constants20[4] = 160;
        constants20[5] = 32;
        constants20[6] = 7;
        constants20[7] = 3;
        constants20[8] = 5;
        constants20[9] = 10;
        constants20[10] = 200;
        constants20[11] = 74;
        constants20[12] = 25;
        constants20[13] = 110;
        constants20[14] = 20;
        constants20[15] = 320;
        constants20[16] = 6;
        constants20[17] = 1000;
        constants20[18] = 1001;
        constants20[19] = 88;
        constants20[20] = 26;
        constants20[21] = 0;
        constants20[22] = 4;
        constants20[23] = -1;
        constants20[24] = 100;
        constants20[25] = 8;
        constants20[26] = 16;
        constants20[27] = 58;
        constants20[28] = 45;
        constants20[29] = 28;
        constants20[30] = 22;
        constants20[31] = 34;
        constants20[32] = 30;
        constants20[33] = 49;
        constants20[34] = 50;
        constants20[35] = 51;
        constants20[36] = 46;
        constants20[37] = 9;
        constants20[38] = 53;
        constants20[39] = 11;
        constants20[40] = 54;
        constants20[41] = 12;
        constants20[42] = 13;
        constants20[43] = 55;
        constants20[44] = 14;
        constants20[45] = 15;
        constants20[46] = 17;
        constants20[47] = 18;
        constants20[48] = 19;
        constants20[49] = 56;
        constants20[50] = 21;
        constants20[51] = 57;
        constants20[52] = 23;
        constants20[53] = 24;
        constants20[54] = 27;
        constants20[55] = 29;
        constants20[56] = 6666;
        constants20[57] = 44;
        constants20[58] = 76;
        constants20[59] = -41;
        constants20[60] = 105;
        constants20[61] = 108;
        constants20[62] = 111;
        constants20[63] = 97;
        constants20[64] = 104;
        constants20[65] = 115;
        constants20[66] = 31;
        constants20[67] = -31;
        constants20[68] = 33;
        constants20[69] = 99;
        constants20[70] = 35;
        constants20[71] = 36;
        constants20[72] = 37;
        constants20[73] = 38;
        constants20[74] = 39;
        constants20[75] = 40;
        constants20[76] = 41;
        constants20[77] = 101;
        constants20[78] = 42;
        constants20[79] = 43;
        constants20[80] = 114;
        constants20[81] = 118;
        constants20[82] = 47;
        constants20[83] = 75;
        constants20[84] = -12;
        constants20[85] = 103;
        constants20[86] = 116;
        constants20[87] = -61;
        constants20[88] = 107;
        constants20[89] = -65;
        constants20[90] = -47;
        constants20[91] = -37;
        constants20[92] = 52;
    }

    static {
        // Must run before selectedName and messageQueue are set and before any instance is built,
        // because the constructor reads the table.
        initConstants20();
        selectedName = "";
        // A single queue shared by every login attempt; entries from successive replies are
        // appended to it.
        messageQueue = new MessageList();
    }
}
