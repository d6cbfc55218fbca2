/*
 * Shows a map screen with two views: a scrollable overview of the world map's nodes, where the
 * player picks a node with the cursor keys or a tap, and a detailed view of the current level that
 * plots monsters, party members, quest targets, exits and the player. A single instance from
 * getInstance is driven each frame through processInput, update and paint; enter frees game
 * sprites, fonts and images and loads the map images, and onExit undoes that. layoutScreen sets
 * the scroll and cursor limits for the active view, processInput eases the scroll toward a target
 * and moves the cursor, and updateSelection sends a node through PacketSender when the same node
 * is picked twice in a row. handleEvent answers soft-key commands, and runNetworkLoop is a
 * blocking static loop that reads messages and a record table from a server before opening the
 * main menu. Nearly every number is read from the constants table, which the static initializer
 * fills before it builds the node coordinate arrays.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;

/**
 * Most state is static, so it is shared by every caller and outlives a single visit to the screen;
 * only the layout limits, drag state and view flag belong to the instance.
 */
public final class MapScreen extends Screen implements CommandHandler {
    
    /**
     * Created lazily by getInstance and then reused, so enter and onExit run on the same object
     * each time the map is shown.
     */
    private static MapScreen instance;
    /**
     * True for the level view drawn from GameState.mapImage, false for the world overview drawn
     * from mapImage; layoutScreen and paint branch on it.
     */
    private boolean detailedView;
    /**
     * World overview image, loaded in enter while this field is null and cleared in onExit; it is
     * distinct from GameState.mapImage, which the detailed view draws.
     */
    private static Image mapImage;
    private static Image markerImage;
    /**
     * Drawn at the cursor position in both views; onExit does not clear it, but enter reloads it
     * together with mapImage whenever mapImage is null.
     */
    private static Image cursorImage;
    /**
     * Scaled size of the overview image, read once after loading; enter compares it with the
     * screen size to centre the nodes, and paint uses the same comparison to pick the image
     * anchor.
     */
    private static int mapWidth;
    private static int mapHeight;
    /**
     * Cursor position in content coordinates, the same space that scrollX and scrollY offset;
     * updateSelection compares it against node positions plus offsetX and offsetY.
     */
    private static int cursorX;
    private static int cursorY;
    /**
     * Index into nodeX and nodeY of the node under the cursor, or the sentinel constants[245] when
     * no node is under it; paint only labels it when it is at least zero.
     */
    private static int selectedIndex;
    private static int frame;
    /**
     * Scroll position that processInput eases toward; it is set to centre the cursor on screen, or
     * moved directly by a pointer drag.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Per-frame pull toward the target, recomputed from the remaining distance every frame before
     * it is added to the velocity.
     */
    private static int forceX;
    private static int forceY;
    /**
     * Fixed-point accumulator: the whole part is moved into scroll each frame and only the
     * fractional bits stay, so small remaining distances still add up to a full pixel over several
     * frames.
     */
    private static int velocityX;
    private static int velocityY;
    /**
     * Current view offset that paint subtracts from every drawn position; processInput keeps it
     * between zero and maxScrollX or maxScrollY.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Upper scroll limits worked out by layoutScreen for the active view; they are never negative
     * because layoutScreen raises negative values.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * Node under the pointer as returned by GameScreen.findHoveredNode, or a negative value when
     * none; a non-negative value makes paint label that node and show the quest hint.
     */
    private static int hoverIndex;
    /**
     * Shift that lines node coordinates up with the overview image when the screen is larger than
     * the image; it stays at its initial value otherwise.
     */
    private static int offsetX;
    private static int offsetY;
    /**
     * Parallel coordinate tables of the overview nodes, indexed by level number; an entry whose x
     * and y both equal constants[2] is treated by paint as having no position.
     */
    private static int[] nodeX;
    private static int[] nodeY;
    /**
     * Largest cursor position allowed by processInput, set per view by layoutScreen and reduced by
     * the constants[19] margin.
     */
    private int maxCursorX;
    private int maxCursorY;
    /**
     * Top-left corner at which the detailed view draws the level image, centred on screen when the
     * image fits and held at constants[0] when it does not.
     */
    private int mapLeft;
    private int mapTop;
    /**
     * Set while a pointer press that began above the soft-key strip is held; only then does
     * pointer movement scroll the map.
     */
    private boolean dragging = constants[0] != 0;
    /**
     * Pointer position at the last drag step; each frame replaces it, so only the movement since
     * the previous frame is applied.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * Selection made before the current call to updateSelection; a match between the two triggers
     * the send to the server.
     */
    private static int lastSelectedIndex;
    /**
     * Keeps runNetworkLoop retrying; the loop clears it once the record table has been loaded and
     * the main menu entered.
     */
    public static boolean running;
    /**
     * Result of the last reply check in runNetworkLoop, true when the first line sent back by the
     * server matched the expected string.
     */
    public static boolean connected;
    /**
     * Filled by runNetworkLoop with the trimmed names from one reply line; it is created in the
     * static initializer, so it is not null once the class has loaded.
     */
    public static MessageList messages;
    /**
     * Tells runNetworkLoop whether the handshake has been written; while it is false, each attempt
     * first shows the connecting notice.
     */
    public static boolean helloSent;

    /**
     * Builds the three soft keys with this screen as their handler; each carries a command code
     * from the constants table, which handleEvent later receives.
     */
    public MapScreen() {
        this.rightSoftKey = new SoftKey(Texts.backLabel, this, constants[242], null);
        this.fireKey = new SoftKey(Texts.toggleViewLabel, this, constants[243], null);
        this.leftSoftKey = new SoftKey(TextCodec.decodeString(""), this, constants[244], null);
        // Starts with no earlier pick, so the first selection cannot count as a repeat.
        lastSelectedIndex = constants[245];
    }

    /**
     * Works out the layout for whichever view detailedView selects and places the cursor and
     * scroll target; enter calls it after the offsets are known, and handleEvent calls it after
     * the view changes.
     */
    private void layoutScreen() {
        // The detailed view has no left soft key, so paint and processInput have to accept it
        // being null; the overview gets a fresh one each time.
        if (this.detailedView) {
            this.leftSoftKey = null;
        } else {
            this.leftSoftKey = new SoftKey(TextCodec.decodeString(""), this, constants[244], null);
        }
        int imageWidth;
        // Centres the level image horizontally and, in the next step, vertically in the space
        // above a strip of height constants[39]; imageWidth is kept for the scroll and cursor
        // limits below.
        this.mapLeft = (GameCanvas.screenWidth - (imageWidth = ScaledGraphics.getScaledWidth(GameState.mapImage))) / constants[4];
        this.mapTop = (GameCanvas.screenHeight - constants[39] - ScaledGraphics.getScaledHeight(GameState.mapImage)) / constants[4];
        // When the image is wider or taller than the screen the centred corner comes out negative,
        // so it is held at constants[0] and the excess is reached by scrolling instead.
        if (this.mapLeft < 0) {
            this.mapLeft = constants[0];
        }
        if (this.mapTop < 0) {
            this.mapTop = constants[0];
        }
        // In the detailed view the content is the level image plus a margin, so scrolling covers
        // the part that exceeds the screen and the cursor may travel across the whole image.
        if (this.detailedView) {
            maxScrollX = imageWidth + constants[39] - GameCanvas.screenWidth;
            maxScrollY = ScaledGraphics.getScaledHeight(GameState.mapImage) + constants[76] - GameCanvas.screenHeight;
            this.maxCursorX = imageWidth + constants[39];
            this.maxCursorY = ScaledGraphics.getScaledHeight(GameState.mapImage) + constants[76];
            // The cursor limits are raised to at least the screen size (less a soft-key band
            // vertically), so on a small image the cursor can still reach every visible spot.
            if (this.maxCursorY < GameCanvas.screenHeight - constants[51]) {
                this.maxCursorY = GameCanvas.screenHeight - constants[51];
            }
            if (this.maxCursorX < GameCanvas.screenWidth) {
                this.maxCursorX = GameCanvas.screenWidth;
            }
            // The player's world position is divided by the same constants[23] scale that paint
            // uses for its markers, so the cursor starts on the player's marker.
            cursorX = this.mapLeft + Player.getPlayer().x / constants[23];
            cursorY = this.mapTop + Player.getPlayer().y / constants[23];
        } else {
            // The overview uses fixed content sizes from the constants table rather than the image
            // size, and starts the cursor on the current level's node.
            maxScrollX = constants[246] - GameCanvas.screenWidth;
            maxScrollY = constants[246] - GameCanvas.screenHeight;
            cursorX = nodeX[GameState.currentLevel] + offsetX;
            cursorY = nodeY[GameState.currentLevel] + offsetY;
            this.maxCursorX = constants[247] + offsetX;
            this.maxCursorY = constants[67] + offsetY;
        }
        // Both views keep the cursor a constants[19] margin inside the content edge, the same
        // margin paint adds as its first translation.
        this.maxCursorX -= constants[19];
        this.maxCursorY -= constants[19];
        // When the content fits on screen the subtraction above goes negative, and the limit is
        // raised to constants[0] so processInput's clamps cannot pick a negative scroll.
        if (maxScrollX < 0) {
            maxScrollX = constants[0];
        }
        if (maxScrollY < 0) {
            maxScrollY = constants[0];
        }
        // Scroll restarts from the origin on every layout, so the view eases from there toward the
        // cursor instead of jumping to it.
        scrollY = constants[0];
        scrollX = constants[0];
        targetY = constants[0];
        targetX = constants[0];
        // The target centres the cursor on screen; it is not clamped here, because processInput
        // clamps the scroll after each easing step.
        targetX = cursorX - GameCanvas.centerX;
        targetY = cursorY - GameCanvas.centerY;
    }

    /**
     * Lazy singleton without synchronisation; every screen change goes through the returned
     * object, so static and instance state stay paired.
     */
    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    @Override
    public final void enter() {
        super.enter();
        // Sprite sheets and the current level image are released before the map images load, and
        // onExit loads them again.
        Sprites.releaseSheets();
        GameState.releaseImage();
        // The soft keys are rebuilt because handleEvent may have replaced fireKey with the game
        // screen's middle key on an earlier exit.
        this.rightSoftKey = new SoftKey(Texts.backLabel, this, constants[242], null);
        this.fireKey = new SoftKey(Texts.toggleViewLabel, this, constants[243], null);
        this.leftSoftKey = new SoftKey(TextCodec.decodeString(""), this, constants[244], null);
        // Loading depends only on mapImage being null, which holds on the first entry and after
        // each onExit, so all three images are loaded again on every visit.
        if (mapImage == null) {
            mapImage = GameCanvas.loadImage(TextCodec.decodeString(""));
            markerImage = GameCanvas.loadImage(TextCodec.decodeString(""));
            cursorImage = GameCanvas.loadImage(TextCodec.decodeString(""));
            mapWidth = ScaledGraphics.getScaledWidth(mapImage);
            mapHeight = ScaledGraphics.getScaledHeight(mapImage);
        }
        // When the screen is larger than the image, paint draws the image centred on that axis, so
        // the node coordinates are shifted by the same amount to stay on top of it.
        if (GameCanvas.screenWidth > mapWidth) {
            offsetX = GameCanvas.centerX - mapWidth / constants[4] - constants[23];
        }
        if (GameCanvas.screenHeight > mapHeight) {
            offsetY = GameCanvas.centerY - mapHeight / constants[4];
        }
        // The offsets must be set first, because layoutScreen places the overview cursor at a node
        // position plus the offsets, and updateSelection compares against the same sums.
        this.layoutScreen();
        updateSelection();
        // Every font listed here is unloaded while the map is open and loaded again in onExit;
        // labelFont and captionFont, which paint uses, are not in the list.
        Fonts.hudFont.unload();
        Fonts.menuFont.unload();
        Fonts.chatFont.unload();
        Fonts.numberFont.unload();
        Fonts.numberFont.unload();
        Fonts.damageFont.unload();
        Fonts.titleFont.unload();
        Fonts.smallFont.unload();
        Fonts.largeFont.unload();
        Fonts.tinyFont.unload();
        Fonts.buttonFont.unload();
        Fonts.itemFont.unload();
        Fonts.dialogFont.unload();
        Fonts.systemFont.unload();
        Fonts.scoreFont.unload();
        System.gc();
        lastSelectedIndex = constants[245];
        // Records the level that was active when the map opened, for code outside this screen.
        GameState.previousTileType = GameState.currentLevel;
    }

    @Override
    public final void onExit() {
        super.onExit();
        // Clearing mapImage is what makes the next enter reload the images.
        mapImage = null;
        markerImage = null;
        System.gc();
        GameState.selectImages();
        Sprites.loadSheets();
        Fonts.hudFont.load();
        Fonts.menuFont.load();
        Fonts.chatFont.load();
        Fonts.numberFont.load();
        Fonts.numberFont.load();
        Fonts.damageFont.load();
        Fonts.titleFont.load();
        Fonts.smallFont.load();
        Fonts.largeFont.load();
        Fonts.tinyFont.load();
        Fonts.buttonFont.load();
        Fonts.itemFont.load();
        Fonts.dialogFont.load();
        Fonts.systemFont.load();
        Fonts.scoreFont.load();
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        // Set to constants[2] once a quest target or hovered node has been drawn; despite its
        // name, a non-zero value shows the quest hint and hides the level name.
        int hintSuppressed = constants[0];
        graphics.setColor(constants[0]);
        graphics.fillScaledRect(constants[0], constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The first shift adds the constants[19] margin that layoutScreen also subtracted from the
        // cursor limits; the second applies the scroll, so content is drawn in content
        // coordinates.
        graphics.translateScaled(constants[19], constants[19]);
        graphics.translateScaled(-scrollX, -scrollY);
        int cellX;
        int index;
        if (this.detailedView) {
            // Detailed view: the level image comes first, then markers in drawing order monsters,
            // party members, quest targets, exits and the player, so later markers cover earlier
            // ones.
            graphics.drawScaledImage(GameState.mapImage, this.mapLeft, this.mapTop, constants[0]);
            // Each monster becomes a small square at its world position divided by constants[23],
            // the world-to-map scale used for every marker in this view.
            for (int idx = constants[0]; idx < GameScreen.monsters.size(); idx++) {
                Monster effect;
                cellX = (effect = (Monster) GameScreen.monsters.elementAt(idx)).x / constants[23];
                int cellY = effect.y / constants[23];
                // The colour comes from the level gap: more than constants[4] below the player's
                // level, more than constants[4] above it, or within that band. For a player at
                // level 10 and a band of 2, levels 7 and 13 fall outside it while 8 to 12 fall
                // inside.
                if (effect.level < Player.getPlayer().level - constants[4]) {
                    graphics.setColor(constants[248]);
                } else if (effect.level > Player.getPlayer().level + constants[4]) {
                    graphics.setColor(constants[249]);
                } else {
                    graphics.setColor(constants[250]);
                }
                // The square is offset by constants[2] and sized constants[6], so it is centred on
                // the scaled position.
                graphics.fillScaledRect(this.mapLeft + cellX - constants[2],
                        this.mapTop + cellY - constants[2], constants[6], constants[6]);
            }
            // Party entries without a world object are skipped, and so is the player's own entry,
            // which is drawn last with its own marker.
            for (int idx = constants[0]; idx < GameScreen.partySlots.size(); idx++) {
                PartySlot worldEntry;
                if ((worldEntry = (PartySlot) GameScreen.partySlots.elementAt(idx)).world != null
                        && worldEntry.world != Player.getPlayer()) {
                    cellX = worldEntry.world.x / constants[23];
                    int cellY = worldEntry.world.y / constants[23];
                    // Party markers blink: they are drawn only while frameCount modulo
                    // constants[19] is below constants[16], so they appear for part of each cycle.
                    if (GameCanvas.frameCount % constants[19] < constants[16]) {
                        graphics.setColor(constants[251]);
                        graphics.fillScaledRect(this.mapLeft + cellX - constants[4],
                                this.mapTop + cellY - constants[4], constants[10], constants[10]);
                        graphics.setColor(constants[252]);
                        graphics.fillScaledRect(this.mapLeft + cellX - constants[2],
                                this.mapTop + cellY - constants[2], constants[6], constants[6]);
                    }
                }
            }
            // GameScreen.getInstance() is called first so the game screen exists before
            // updateQuestTargets rebuilds the list of targets read next.
            GameScreen.getInstance();
            GameScreen.updateQuestTargets();
            for (int idx = constants[0]; idx < GameScreen.questTargets.size(); idx++) {
                GameObject actor;
                cellX = (actor = (GameObject) GameScreen.questTargets.elementAt(idx)).x / constants[23];
                int cellY = actor.y / constants[23];
                graphics.setColor(constants[251]);
                graphics.fillScaledRect(this.mapLeft + cellX - constants[4],
                        this.mapTop + cellY - constants[4], constants[10], constants[10]);
                graphics.setColor(constants[252]);
                graphics.fillScaledRect(this.mapLeft + cellX - constants[2],
                        this.mapTop + cellY - constants[2], constants[6], constants[6]);
                graphics.drawScaledImage(markerImage, this.mapLeft + cellX, this.mapTop + cellY,
                        constants[6]);
                // A quest target on the level turns on the quest hint and hides the level name
                // below.
                hintSuppressed = constants[2];
            }
            // Entries of GameState.eventQueue are read as MapExit regions and get a blinking
            // marker; the counter is cast to byte on each step.
            for (index = constants[0]; index < GameState.eventQueue.size(); index = (byte) (index
                    + constants[2])) {
                MapExit region;
                // The marker position comes from origin plus size divided by constants[4], then
                // scaled down by constants[23] like every other marker.
                cellX = ((region = (MapExit) GameState.eventQueue.elementAt(index)).originX + region.width)
                        / constants[4] / constants[23];
                int cellY = (region.originY + region.height) / constants[4] / constants[23];
                if (GameCanvas.frameCount % constants[19] < constants[16]) {
                    graphics.setColor(constants[0]);
                    graphics.fillScaledRect(this.mapLeft + cellX - constants[4],
                            this.mapTop + cellY - constants[4], constants[10], constants[10]);
                    graphics.setColor(constants[251]);
                    graphics.fillScaledRect(this.mapLeft + cellX - constants[2],
                            this.mapTop + cellY - constants[2], constants[6], constants[6]);
                }
            }
            // The player's outer square is drawn on every frame, while the inner square only shows
            // while frameCount modulo constants[19] exceeds constants[10], so it blinks out of
            // phase with the other markers.
            cellX = Player.getPlayer().x / constants[23];
            int cellY = Player.getPlayer().y / constants[23];
            graphics.setColor(constants[251]);
            graphics.fillScaledRect(this.mapLeft + cellX - constants[4],
                    this.mapTop + cellY - constants[4], constants[10], constants[10]);
            if (GameCanvas.frameCount % constants[19] > constants[10]) {
                graphics.setColor(constants[253]);
                graphics.fillScaledRect(this.mapLeft + cellX - constants[2],
                        this.mapTop + cellY - constants[2], constants[6], constants[6]);
            }
            // The cursor image is drawn with its x shifted by constants[4] from the cursor
            // position.
            graphics.drawScaledImage(cursorImage, cursorX - constants[4], cursorY, constants[0]);
            super.paint(graphics);
            // The level name appears only when no quest target was drawn, since the quest hint
            // uses that space instead.
            if (hintSuppressed == 0) {
                Fonts.labelFont.drawString(graphics, GameState.levelName, constants[19],
                        GameCanvas.screenHeight - constants[33], constants[0]);
            }
        } else {
            // The overview image is centred on each axis where the screen is larger, matching the
            // offsets computed in enter; otherwise it is drawn at the origin and reached by
            // scrolling.
            if (GameCanvas.screenWidth > mapWidth && GameCanvas.screenHeight > mapHeight) {
                graphics.drawScaledImage(mapImage, GameCanvas.centerX, GameCanvas.centerY, Borders.CENTER);
            } else if (GameCanvas.screenWidth > mapWidth) {
                graphics.drawScaledImage(mapImage, GameCanvas.centerX, constants[0], Borders.TOP_CENTER);
            } else if (GameCanvas.screenHeight > mapHeight) {
                graphics.drawScaledImage(mapImage, constants[0], GameCanvas.centerY, Borders.LEFT_CENTER);
            } else {
                graphics.drawScaledImage(mapImage, constants[0], constants[0], constants[0]);
            }
            // Node drawing needs a current level inside the label table; otherwise only the image
            // and cursor are drawn.
            if (GameState.currentLevel < GameState.labels.length && GameState.currentLevel >= 0) {
                cellX = constants[0];
                // A node whose x and y both equal constants[2] has no position, so no location
                // marker is drawn for it.
                if (nodeX[GameState.currentLevel] != constants[2]
                        || nodeY[GameState.currentLevel] != constants[2]) {
                    // cellX is reused here as the text alignment: nodes left of constants[147] get
                    // constants[0], those right of constants[254] get constants[2], and the rest
                    // get constants[4], so labels near the image's sides are aligned differently.
                    cellX = nodeX[GameState.currentLevel] < constants[147] ? constants[0]
                            : (nodeX[GameState.currentLevel] > constants[254] ? constants[2] : constants[4]);
                    GameCanvas.drawLocationMarker(nodeX[GameState.currentLevel] + offsetX,
                            nodeY[GameState.currentLevel] + offsetY, graphics, constants[0] != 0);
                }
                // Remembers the y of the label drawn first, without offsetY, so the selected
                // node's label can be moved away from it.
                int textLineY = constants[0];
                // A hovered node's label takes the place of the current level's label and also
                // turns on the quest hint.
                if (hoverIndex >= 0) {
                    cellX = nodeX[hoverIndex] < constants[147] ? constants[0]
                            : (nodeX[hoverIndex] > constants[254] ? constants[2] : constants[4]);
                    Fonts.labelFont.drawString(graphics, GameState.labels[hoverIndex],
                            nodeX[hoverIndex] + offsetX,
                            nodeY[hoverIndex] + offsetY - constants[39], cellX, Fonts.textColor);
                    graphics.drawScaledImage(markerImage, nodeX[hoverIndex] + offsetX,
                            nodeY[hoverIndex] + offsetY, constants[6]);
                    hintSuppressed = constants[2];
                    textLineY = nodeY[hoverIndex] - constants[39];
                } else if (nodeX[GameState.currentLevel] != constants[2]
                        || nodeY[GameState.currentLevel] != constants[2]) {
                    // With nothing hovered, the current level's name is drawn above its node,
                    // provided that node has a position.
                    textLineY = nodeY[GameState.currentLevel] - constants[39];
                    Fonts.captionFont.drawString(graphics, GameState.labels[GameState.currentLevel],
                            nodeX[GameState.currentLevel] + offsetX,
                            nodeY[GameState.currentLevel] + offsetY - constants[39], cellX,
                            Fonts.textColor);
                }
                // Each quest marks a node, with pageSize used as the node index; quests whose
                // index falls outside the node table are left out rather than failing.
                for (int idx = constants[0]; idx < Player.getPlayer().quests.size(); idx++) {
                    TaskEntry entry;
                    if ((entry = (TaskEntry) Player.getPlayer().quests.elementAt(idx)) != null && entry.pageSize >= 0
                            && entry.pageSize < nodeX.length) {
                        graphics.drawScaledImage(markerImage, nodeX[entry.pageSize] + offsetX,
                                nodeY[entry.pageSize] + offsetY, constants[6]);
                    }
                }
                // The selected node's label is drawn only when it differs from the label already
                // drawn, that is the hovered node if any, otherwise the current level.
                if (selectedIndex >= 0
                        && ((hoverIndex < 0 && GameState.currentLevel != selectedIndex)
                                || (hoverIndex >= 0 && selectedIndex != hoverIndex))) {
                    cellX = nodeX[selectedIndex] < constants[147] ? constants[0]
                            : (nodeX[selectedIndex] > constants[254] ? constants[2]
                                    : constants[4]);
                    int selX = nodeX[selectedIndex];
                    int labelY;
                    // Keep the selected label from overlapping the label drawn above
                    if ((labelY = nodeY[selectedIndex] - constants[39]) > textLineY
                            && labelY - textLineY < constants[58]) {
                        // A selected label just below the first one, closer than constants[58], is
                        // pushed 40 further down.
                        labelY += 40;
                    }
                    // A selected label just above the first one, closer than constants[39], is
                    // moved 5 higher.
                    if (labelY < textLineY && textLineY - labelY < constants[39]) {
                        labelY -= 5;
                    }
                    Fonts.captionFont.drawString(graphics, GameState.labels[selectedIndex],
                            selX + offsetX, labelY + offsetY, cellX,
                            Fonts.textColor);
                }
            }
            // In the overview the translation is removed after the cursor is drawn, so the soft
            // keys drawn by super.paint sit at fixed screen positions.
            graphics.drawScaledImage(cursorImage, cursorX - constants[4], cursorY, constants[0]);
            graphics.translateScaled(-graphics.getOriginX(), -graphics.getOriginY());
            super.paint(graphics);
        }
        // The selection number is shown only for an index above zero, so node 0 and the
        // no-selection sentinel show nothing; it is drawn lower when the hint line is present.
        if (selectedIndex > 0) {
            index = hintSuppressed != 0 ? constants[35] : constants[10];
            Fonts.captionFont.drawString(graphics, new StringBuilder(TextCodec.decodeString("")).append(selectedIndex).toString(), constants[10],
                    index, constants[0], Fonts.textColor);
        }
        // The hint shows when a quest target (detailed view) or a hovered node (overview) was
        // drawn during this frame.
        if (hintSuppressed != 0) {
            graphics.drawScaledImage(markerImage, constants[19], constants[19], constants[6]);
            Fonts.labelFont.drawString(graphics, Texts.questHint, constants[39], constants[10], constants[0]);
        }
    }

    /** The world goes on under the map: the player walks there while a walk to a node (NodeActionTask) runs. */
    @Override
    public final void update() {
        GameScreen.getInstance().update();
    }

    @Override
    public final void processInput() {
        super.processInput();
        if ((frame += constants[2]) > constants[255]) {
            frame = constants[0];
        }
        // Ease the view toward the target scroll position in fixed point
        if (scrollX != targetX || scrollY != targetY) {
            // The pull is the remaining distance shifted left by constants[2], and the scroll
            // moves by the velocity shifted right by constants[8]; with a left shift of 1 and a
            // right shift of 4, a distance of 80 adds 160, which moves the view by 10 and keeps 0
            // as the fraction.
            forceX = targetX - scrollX << constants[2];
            forceY = targetY - scrollY << constants[2];
            velocityX += forceX;
            int shift;
            scrollX += (velocityX >> (shift = constants[8])) * 1;
            // Masking keeps only the fractional bits; with arithmetic right shift this rounds
            // toward minus infinity, so leftovers stay consistent for negative distances as well.
            velocityX &= (1 << shift) - 1;
            velocityY += forceY;
            scrollY += (velocityY >> shift) * 1;
            velocityY &= (1 << shift) - 1;
            // The eased scroll is held inside the layout limits even when the target lies outside
            // them.
            if (scrollX < 0) {
                scrollX = constants[0];
            }
            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }
            if (scrollY < 0) {
                scrollY = constants[0];
            }
            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
        }
        // Each direction key that is held moves the cursor by constants[8] per frame; the upper
        // and left moves stop a margin before the node offset, and the lower and right moves stop
        // at the maxima from layoutScreen.
        int moved = constants[0];
        if (GameCanvas.keys[constants[4]]) {
            if ((cursorY -= constants[8]) < offsetY - constants[19]) {
                cursorY = offsetY - constants[19];
            }
            moved = constants[2];
        }
        if (GameCanvas.keys[constants[16]]) {
            if ((cursorY += constants[8]) > this.maxCursorY) {
                cursorY = this.maxCursorY;
            }
            moved = constants[2];
        }
        if (GameCanvas.keys[constants[8]]) {
            if ((cursorX -= constants[8]) < offsetX - constants[19]) {
                cursorX = offsetX - constants[19];
            }
            moved = constants[2];
        }
        if (GameCanvas.keys[constants[12]]) {
            if ((cursorX += constants[8]) > this.maxCursorX) {
                cursorX = this.maxCursorX;
            }
            moved = constants[2];
        }
        // After any key move the target is set again so the view follows the cursor.
        if (moved != 0) {
            targetX = cursorX - GameCanvas.centerX;
            targetY = cursorY - GameCanvas.centerY;
            // a key step only selects the node under the cursor; a tap on the selected node sends it
            selectedIndex = constants[245];
            updateSelection();
        }
        GameScreen.getInstance();
        // The hovered node is fetched again every frame, so it follows the pointer even when no
        // keys are pressed.
        hoverIndex = GameScreen.findHoveredNode();
        // A press above the soft-key strip starts a drag and clears the pressed flag so the press
        // is handled only once; presses on the soft-key strip are left for the soft keys.
        if (GameCanvas.pointerPressed && GameCanvas.pointerY < GameCanvas.screenHeight - Screen.softKeyHeight) {
            GameCanvas.pointerPressed = constants[0] != 0;
            this.dragging = constants[2] != 0;
            this.dragStartX = GameCanvas.pointerX;
            this.dragStartY = GameCanvas.pointerY;
        } else if (GameCanvas.pointerActive && this.dragging) {
            // Dragging moves the content with the pointer, so the target moves opposite to the
            // pointer's motion and is clamped to the scroll limits.
            targetX -= GameCanvas.pointerX - this.dragStartX;
            targetY -= GameCanvas.pointerY - this.dragStartY;
            if (targetX < 0) {
                targetX = constants[0];
            }
            if (targetY < 0) {
                targetY = constants[0];
            }
            if (targetX > maxScrollX) {
                targetX = maxScrollX;
            }
            if (targetY > maxScrollY) {
                targetY = maxScrollY;
            }
            // While dragging, the scroll jumps straight to the target, so the easing block has
            // nothing left to do on the next frame.
            scrollX = targetX;
            scrollY = targetY;
            // The drag origin moves to the current pointer position so that the next frame applies
            // only the new motion.
            this.dragStartX = GameCanvas.pointerX;
            this.dragStartY = GameCanvas.pointerY;
        }
        // On release, a short movement counts as a tap that moves the cursor and selects; a longer
        // drag only ends the drag.
        if (GameCanvas.pointerReleased) {
            int dx = GameCanvas.releaseX - GameCanvas.pointerX;
            int dy = GameCanvas.releaseY - GameCanvas.pointerY;
            // The tap test compares the release point with the current pointer on both axes
            // against the constants[19] margin.
            if (dx < constants[19] && dy < constants[19]) {
                // The tap point is turned into content coordinates by adding the scroll;
                // updateSelection runs without clearing selectedIndex, so a second tap on the same
                // node sends it.
                cursorX = scrollX + GameCanvas.releaseX - constants[16];
                cursorY = scrollY + GameCanvas.releaseY - constants[16];
                updateSelection();
            }
            this.dragging = constants[0] != 0;
            GameCanvas.pointerReleased = constants[0] != 0;
        }
        // On touch screens at least constants[256] wide, the soft keys are placed around the
        // horizontal centre on one row above the bottom edge; the left key is null in the detailed
        // view and is skipped.
        if (GameCanvas.touchScreen && GameCanvas.screenWidth >= constants[256]) {
            if (this.leftSoftKey != null) {
                this.leftSoftKey.x = GameCanvas.screenWidth / constants[4] - constants[193];
            }
            this.fireKey.x = GameCanvas.screenWidth / constants[4] - constants[66];
            this.rightSoftKey.x = GameCanvas.screenWidth / constants[4] + constants[138];
            SoftKey leftKey = this.leftSoftKey;
            SoftKey fireButton = this.fireKey;
            SoftKey rightKey = this.rightSoftKey;
            int buttonY = GameCanvas.screenHeight - constants[51];
            rightKey.y = buttonY;
            fireButton.y = buttonY;
            if (leftKey != null) {
                leftKey.y = buttonY;
            }
        }
    }

    // Selects the node under the cursor; choosing the same node twice sends it to the server
    private static void updateSelection() {
        // The previous pick is saved before the scan, and selectedIndex falls back to the sentinel
        // when no node is close enough.
        lastSelectedIndex = selectedIndex;
        selectedIndex = constants[245];
        int idx = constants[0];
        // Only the first matching node in index order counts, so where node boxes overlap the
        // lower index wins.
        while (idx < nodeX.length) {
            // A node matches when the cursor is closer than constants[19] on both axes, a square
            // around the node's position plus offset.
            if (Utils.absValue(cursorX - (nodeX[idx] + offsetX)) < constants[19]
                    && Utils.absValue(
                            cursorY - (nodeY[idx] + offsetY)) < constants[19]) {
                selectedIndex = idx;
                // A repeat pick of the same valid node sends it and then clears both fields, so a
                // third pick starts over instead of sending again.
                if (lastSelectedIndex != constants[245]
                        && lastSelectedIndex == selectedIndex) {
                    PacketSender.getInstance().sendNodeSelection(selectedIndex);
                    lastSelectedIndex = constants[245];
                    selectedIndex = constants[245];
                    return;
                }
                return;
            }
            idx++;
        }
    }

    /**
     * Runs the soft-key commands: 1000 returns to the game screen, 1001 switches between the two
     * views, and 14004 starts a NodeActionTask for the selected node; other codes are ignored.
     */
    @Override
    public final void handleEvent(int code, Object payload) {
        switch (code) {
            case 1000:
                // If the player is dead or in state constants[27], the fire key is taken from the
                // game screen and hp is set to constants[0] before the game screen is entered.
                if (Player.getPlayer().hp <= 0 || Player.getPlayer().state == constants[27]) {
                    this.fireKey = GameScreen.getInstance().middleSoftKey;
                    Player.getPlayer().hp = constants[0];
                }
                GameScreen.getInstance().enter();
                return;
            case 1001:
                // The new value of detailedView is chosen from its current value, and layoutScreen
                // then rebuilds the limits, cursor and left key for the chosen view.
                this.detailedView = this.detailedView ? (constants[0] & 1) != 0
                        : (constants[2] & 1) != 0;
                this.layoutScreen();
                return;
            case 14004:
                // The task runs on its own thread with the index captured now, so later changes to
                // selectedIndex do not affect it.
                new Thread(new NodeActionTask(selectedIndex)).start();
                return;
        }
    }
    
    /**
     * Blocking loop, to be run off the UI thread, that repeats a connect-and-read attempt until
     * one of them loads the record table and clears running.
     */
    public static void runNetworkLoop() {
        while (running) {
            try {
                // The connecting notice is shown only until the handshake has been written once.
                if(!helloSent) {
                    GameCanvas.showConnecting();
                }
                // Every attempt, the first included, waits 3120 milliseconds; an interrupt during
                // the wait is swallowed by the outer catch and the loop goes on.
                Thread.sleep(3120);
                String host = TextCodec.decodeString("");
                int port = constants[257];
                // Try-with-resources closes the socket at the end of each attempt, whether it
                // succeeds or throws; the writer and reader are not closed separately.
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    // Both directions use UTF-8; the second argument is PrintWriter's autoFlush
                    // flag, taken from constants[2].
                    PrintWriter writer = new PrintWriter(
                        new OutputStreamWriter(outputStream, StandardCharsets.UTF_8),
                        constants[2] != 0
                    );
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8)
                    );
                    // connected is reset before the reply is read; the handshake is written only
                    // while it is false, and helloSent is then set from constants.
                    connected = constants[0] != 0;
                    if(!connected) {
                        writer.println(ClientInfo.handshake);
                        helloSent = constants[2] != 0;
                    }                
                    // The first reply line, trimmed, decides success; readLine returns null at the
                    // end of the stream, and the NullPointerException from trim is handled by the
                    // catch below.
                    connected = reader.readLine().trim().equals(TextCodec.decodeString(""));
                    if (connected) {
                        // A successful reply is read in a fixed order: title, a body line count,
                        // that many body lines, footer, an entry line and a name line; a count
                        // that is not a number throws NumberFormatException and the attempt fails.
                        String titleText = reader.readLine();
                        int count = Integer.parseInt(reader.readLine());
                        StringBuffer bodyText = new StringBuffer();
                        // Each body line gets the decoded separator appended, so the body ends
                        // with one separator per line, including the last.
                        for (int index = constants[0]; index < count; index++) {
                            bodyText.append(reader.readLine()).append(TextCodec.decodeString(""));
                        }
                        String footerText = reader.readLine();
                        // Title, body and footer go to Inbox.messages as three separate elements,
                        // in that order.
                        Inbox.messages.addElement(titleText);
                        Inbox.messages.addElement(bodyText.toString());
                        Inbox.messages.addElement(footerText);
                        String entriesLine = reader.readLine();
                        // The name line is split on the decoded separator and each trimmed piece
                        // is appended to messages.
                        String[] names = Utils.splitString(reader.readLine(), TextCodec.decodeString(""));
                        for (int index = constants[0]; index < names.length; index++) {
                            messages.addElement(names[index].trim());
                        }
                        // Clearing the active dialog removes the connecting or error notice before
                        // the table is loaded.
                        GameCanvas.activeDialog = null;
                        try {
                            // The entry line is split into records, and the five RecordTable
                            // arrays are replaced with new ones of the same length, so they stay
                            // parallel by index.
                            String[] entries = Utils.splitString(entriesLine, TextCodec.decodeString(""));
                            RecordTable.keys = new String[entries.length];
                            RecordTable.labels = new String[entries.length];
                            RecordTable.sizes = new short[entries.length];
                            RecordTable.types = new byte[entries.length];
                            RecordTable.ids = new int[entries.length];
                            // Each record is split into fields read in order as key, label, a size
                            // parsed as short and a type parsed as byte; a short record or a bad
                            // number throws and is reported by the catch below.
                            for (int index = constants[0]; index < entries.length; index++) {
                                String[] fields = Utils.splitString(entries[index].trim(), TextCodec.decodeString(""));
                                RecordTable.keys[index] = fields[constants[0]];
                                RecordTable.labels[index] = fields[constants[2]];
                                RecordTable.sizes[index] = Short.parseShort(fields[constants[4]]);
                                RecordTable.types[index] = Byte.parseByte(fields[constants[6]]);
                                // Ids are just positions in the line, so the first record gets 0.
                                RecordTable.ids[index] = index;
                            }
                            // The table is saved and the stores are cleared before the canvas
                            // refreshes, and only then is the main menu entered and the loop
                            // stopped.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            running = constants[0] != 0;
                        } catch (Exception loadError) {
                            // A failure while loading the table shows a message and leaves running
                            // set, so the loop waits and tries again; the arrays may then be
                            // partly filled.
                            GameCanvas.showMessage(TextCodec.decodeString(""));
                        }
                    } else {
                        // When the first line does not match, the server's next line is shown as
                        // the message and the loop retries.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception error) {
                    // Socket failures, a missing line or a bad count end the attempt here with a
                    // printed stack trace and a message, and the loop retries.
                    error.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeString(""));
                }
            } catch (Exception ignored) {
            }
        }
    }
    
    /**
     * Integer table behind almost every number, index and colour in this class; initConstants
     * fills it, so it must run before any other static code reads it.
     */
    private static int[] constants;

    static {
        // Runs at class load: fills the constants, then the node tables, then the messages list;
        // any reordering that reads constants earlier would throw NullPointerException.
        initConstants();
        mapImage = null;
        offsetX = constants[0];
        offsetY = constants[0];
        // Both node tables have constants[1] entries; each assignment takes its index and value
        // from the constants table, and entries never assigned stay 0.
        int[] nodeXs = new int[constants[1]];
        nodeXs[constants[0]] = constants[2];
        nodeXs[constants[2]] = constants[3];
        nodeXs[constants[4]] = constants[5];
        nodeXs[constants[6]] = constants[7];
        nodeXs[constants[8]] = constants[9];
        nodeXs[constants[10]] = constants[11];
        nodeXs[constants[12]] = constants[13];
        nodeXs[constants[14]] = constants[15];
        nodeXs[constants[16]] = constants[3];
        nodeXs[constants[17]] = constants[18];
        nodeXs[constants[19]] = constants[20];
        nodeXs[constants[21]] = constants[22];
        nodeXs[constants[23]] = constants[24];
        nodeXs[constants[25]] = constants[26];
        nodeXs[constants[27]] = constants[28];
        nodeXs[constants[29]] = constants[30];
        nodeXs[constants[31]] = constants[32];
        nodeXs[constants[33]] = constants[34];
        nodeXs[constants[35]] = constants[36];
        nodeXs[constants[37]] = constants[38];
        nodeXs[constants[39]] = constants[40];
        nodeXs[constants[41]] = constants[42];
        nodeXs[constants[43]] = constants[44];
        nodeXs[constants[45]] = constants[46];
        nodeXs[constants[47]] = constants[48];
        nodeXs[constants[49]] = constants[50];
        nodeXs[constants[51]] = constants[52];
        nodeXs[constants[53]] = constants[54];
        nodeXs[constants[55]] = constants[15];
        nodeXs[constants[56]] = constants[57];
        nodeXs[constants[58]] = constants[59];
        nodeXs[constants[46]] = constants[60];
        nodeXs[constants[61]] = constants[62];
        nodeXs[constants[63]] = constants[64];
        nodeXs[constants[65]] = constants[36];
        nodeXs[constants[66]] = constants[67];
        nodeXs[constants[68]] = constants[69];
        nodeXs[constants[70]] = constants[71];
        nodeXs[constants[72]] = constants[73];
        nodeXs[constants[74]] = constants[75];
        nodeXs[constants[76]] = constants[77];
        nodeXs[constants[78]] = constants[79];
        nodeXs[constants[80]] = constants[81];
        nodeXs[constants[82]] = constants[83];
        nodeXs[constants[84]] = constants[85];
        nodeXs[constants[86]] = constants[87];
        nodeXs[constants[88]] = constants[65];
        nodeXs[constants[89]] = constants[90];
        nodeXs[constants[91]] = constants[76];
        nodeXs[constants[92]] = constants[93];
        nodeXs[constants[94]] = constants[44];
        nodeXs[constants[95]] = constants[96];
        nodeXs[constants[90]] = constants[97];
        nodeXs[constants[98]] = constants[99];
        nodeXs[constants[100]] = constants[101];
        nodeXs[constants[50]] = constants[102];
        nodeXs[constants[103]] = constants[2];
        nodeXs[constants[104]] = constants[105];
        nodeXs[constants[106]] = constants[107];
        nodeXs[constants[44]] = constants[108];
        nodeXs[constants[109]] = constants[110];
        nodeXs[constants[111]] = constants[112];
        nodeXs[constants[75]] = constants[113];
        nodeXs[constants[114]] = constants[45];
        nodeXs[constants[115]] = constants[40];
        nodeXs[constants[116]] = constants[117];
        nodeXs[constants[118]] = constants[119];
        nodeXs[constants[120]] = constants[121];
        nodeXs[constants[122]] = constants[26];
        nodeXs[constants[123]] = constants[39];
        nodeXs[constants[124]] = constants[88];
        nodeXs[constants[113]] = constants[124];
        nodeXs[constants[125]] = constants[93];
        nodeXs[constants[126]] = constants[4];
        // From here on nodes receive constants[2] as their coordinate; paired with the same value
        // in nodeYs, paint treats them as having no position.
        nodeXs[constants[127]] = constants[2];
        nodeXs[constants[128]] = constants[2];
        nodeXs[constants[129]] = constants[2];
        nodeXs[constants[130]] = constants[2];
        nodeXs[constants[93]] = constants[2];
        nodeXs[constants[131]] = constants[2];
        nodeXs[constants[132]] = constants[2];
        nodeXs[constants[52]] = constants[2];
        nodeXs[constants[96]] = constants[2];
        nodeXs[constants[133]] = constants[2];
        nodeXs[constants[134]] = constants[2];
        nodeXs[constants[135]] = constants[2];
        nodeXs[constants[136]] = constants[2];
        nodeXs[constants[137]] = constants[2];
        nodeXs[constants[138]] = constants[2];
        nodeXs[constants[139]] = constants[2];
        nodeXs[constants[42]] = constants[2];
        nodeXs[constants[140]] = constants[2];
        nodeXs[constants[77]] = constants[2];
        nodeXs[constants[141]] = constants[2];
        nodeXs[constants[142]] = constants[2];
        nodeXs[constants[143]] = constants[2];
        nodeXs[constants[144]] = constants[2];
        nodeXs[constants[145]] = constants[2];
        nodeXs[constants[146]] = constants[2];
        nodeXs[constants[81]] = constants[2];
        nodeXs[constants[147]] = constants[2];
        nodeXs[constants[148]] = constants[2];
        nodeXs[constants[149]] = constants[2];
        nodeXs[constants[150]] = constants[2];
        nodeXs[constants[151]] = constants[2];
        nodeXs[constants[152]] = constants[2];
        nodeXs[constants[153]] = constants[2];
        nodeXs[constants[154]] = constants[2];
        nodeXs[constants[155]] = constants[2];
        nodeXs[constants[156]] = constants[2];
        nodeXs[constants[157]] = constants[2];
        nodeXs[constants[54]] = constants[2];
        nodeXs[constants[158]] = constants[2];
        nodeXs[constants[159]] = constants[2];
        nodeXs[constants[97]] = constants[2];
        nodeXs[constants[160]] = constants[2];
        nodeXs[constants[40]] = constants[2];
        nodeXs[constants[79]] = constants[2];
        nodeXs[constants[161]] = constants[2];
        nodeXs[constants[162]] = constants[2];
        nodeXs[constants[163]] = constants[2];
        nodeXs[constants[164]] = constants[2];
        nodeXs[constants[165]] = constants[2];
        nodeXs[constants[166]] = constants[2];
        nodeXs[constants[167]] = constants[2];
        nodeXs[constants[13]] = constants[2];
        nodeXs[constants[117]] = constants[2];
        nodeXs[constants[168]] = constants[2];
        nodeXs[constants[169]] = constants[2];
        nodeXs[constants[170]] = constants[2];
        nodeXs[constants[171]] = constants[2];
        nodeXs[constants[172]] = constants[2];
        nodeXs[constants[173]] = constants[2];
        nodeXs[constants[174]] = constants[2];
        nodeXs[constants[83]] = constants[2];
        nodeXs[constants[175]] = constants[2];
        nodeXs[constants[176]] = constants[2];
        nodeXs[constants[177]] = constants[2];
        nodeXs[constants[178]] = constants[2];
        nodeXs[constants[179]] = constants[2];
        nodeXs[constants[5]] = constants[2];
        nodeXs[constants[180]] = constants[2];
        nodeXs[constants[102]] = constants[2];
        nodeXs[constants[181]] = constants[2];
        nodeXs[constants[182]] = constants[2];
        nodeXs[constants[183]] = constants[2];
        nodeXs[constants[184]] = constants[2];
        nodeXs[constants[110]] = constants[2];
        nodeXs[constants[15]] = constants[2];
        nodeXs[constants[185]] = constants[2];
        nodeXs[constants[186]] = constants[2];
        nodeXs[constants[187]] = constants[2];
        nodeXs[constants[188]] = constants[2];
        nodeXs[constants[189]] = constants[2];
        nodeXs[constants[85]] = constants[2];
        nodeXs[constants[190]] = constants[2];
        nodeXs[constants[3]] = constants[2];
        nodeXs[constants[191]] = constants[2];
        nodeXs[constants[101]] = constants[2];
        nodeXs[constants[192]] = constants[2];
        nodeXs[constants[193]] = constants[2];
        nodeXs[constants[194]] = constants[2];
        nodeXs[constants[195]] = constants[2];
        nodeXs[constants[196]] = constants[2];
        nodeXs[constants[197]] = constants[2];
        nodeXs[constants[198]] = constants[2];
        nodeXs[constants[199]] = constants[2];
        nodeXs[constants[200]] = constants[2];
        nodeXs[constants[201]] = constants[2];
        nodeXs[constants[202]] = constants[2];
        nodeXs[constants[203]] = constants[2];
        nodeXs[constants[204]] = constants[2];
        nodeXs[constants[205]] = constants[2];
        nodeXs[constants[18]] = constants[2];
        nodeXs[constants[7]] = constants[2];
        nodeXs[constants[87]] = constants[2];
        nodeXs[constants[206]] = constants[2];
        nodeXs[constants[207]] = constants[2];
        nodeXs[constants[208]] = constants[2];
        nodeXs[constants[99]] = constants[2];
        nodeXs[constants[209]] = constants[2];
        nodeXs[constants[210]] = constants[2];
        nodeXs[constants[211]] = constants[2];
        nodeXs[constants[212]] = constants[2];
        nodeXs[constants[213]] = constants[2];
        nodeXs[constants[214]] = constants[2];
        nodeXs[constants[215]] = constants[2];
        nodeXs[constants[57]] = constants[2];
        nodeXs[constants[216]] = constants[2];
        nodeXs[constants[217]] = constants[2];
        nodeXs[constants[218]] = constants[2];
        nodeXs[constants[219]] = constants[2];
        nodeXs[constants[220]] = constants[2];
        // The filled array is published only after all entries are written.
        nodeX = nodeXs;
        // y coordinates use the same indices as nodeXs, so both tables describe the same node at
        // each index.
        int[] nodeYs = new int[constants[1]];
        nodeYs[constants[0]] = constants[2];
        nodeYs[constants[2]] = constants[122];
        nodeYs[constants[4]] = constants[128];
        nodeYs[constants[6]] = constants[138];
        nodeYs[constants[8]] = constants[132];
        nodeYs[constants[10]] = constants[154];
        nodeYs[constants[12]] = constants[137];
        nodeYs[constants[14]] = constants[97];
        nodeYs[constants[16]] = constants[176];
        nodeYs[constants[17]] = constants[193];
        nodeYs[constants[19]] = constants[201];
        nodeYs[constants[21]] = constants[9];
        nodeYs[constants[23]] = constants[221];
        nodeYs[constants[25]] = constants[59];
        nodeYs[constants[27]] = constants[222];
        nodeYs[constants[29]] = constants[223];
        nodeYs[constants[31]] = constants[224];
        nodeYs[constants[33]] = constants[225];
        nodeYs[constants[35]] = constants[226];
        nodeYs[constants[37]] = constants[227];
        nodeYs[constants[39]] = constants[54];
        nodeYs[constants[41]] = constants[96];
        nodeYs[constants[43]] = constants[131];
        nodeYs[constants[45]] = constants[44];
        nodeYs[constants[47]] = constants[201];
        nodeYs[constants[49]] = constants[63];
        nodeYs[constants[51]] = constants[55];
        nodeYs[constants[53]] = constants[65];
        nodeYs[constants[55]] = constants[86];
        nodeYs[constants[56]] = constants[39];
        nodeYs[constants[58]] = constants[100];
        nodeYs[constants[46]] = constants[84];
        nodeYs[constants[61]] = constants[37];
        nodeYs[constants[63]] = constants[76];
        nodeYs[constants[65]] = constants[109];
        nodeYs[constants[66]] = constants[147];
        nodeYs[constants[68]] = constants[87];
        nodeYs[constants[70]] = constants[198];
        nodeYs[constants[72]] = constants[83];
        nodeYs[constants[74]] = constants[210];
        nodeYs[constants[76]] = constants[20];
        nodeYs[constants[78]] = constants[228];
        nodeYs[constants[80]] = constants[229];
        nodeYs[constants[82]] = constants[230];
        nodeYs[constants[84]] = constants[59];
        nodeYs[constants[86]] = constants[229];
        nodeYs[constants[88]] = constants[11];
        nodeYs[constants[89]] = constants[231];
        nodeYs[constants[91]] = constants[232];
        nodeYs[constants[92]] = constants[233];
        nodeYs[constants[94]] = constants[234];
        nodeYs[constants[95]] = constants[235];
        nodeYs[constants[90]] = constants[236];
        nodeYs[constants[98]] = constants[237];
        nodeYs[constants[100]] = constants[48];
        nodeYs[constants[50]] = constants[233];
        nodeYs[constants[103]] = constants[4];
        nodeYs[constants[104]] = constants[238];
        nodeYs[constants[106]] = constants[239];
        nodeYs[constants[44]] = constants[179];
        nodeYs[constants[109]] = constants[31];
        nodeYs[constants[111]] = constants[35];
        nodeYs[constants[75]] = constants[228];
        nodeYs[constants[114]] = constants[240];
        nodeYs[constants[115]] = constants[241];
        nodeYs[constants[116]] = constants[215];
        nodeYs[constants[118]] = constants[163];
        nodeYs[constants[120]] = constants[162];
        nodeYs[constants[122]] = constants[175];
        nodeYs[constants[123]] = constants[154];
        nodeYs[constants[124]] = constants[13];
        nodeYs[constants[113]] = constants[117];
        nodeYs[constants[125]] = constants[15];
        nodeYs[constants[126]] = constants[6];
        // These y entries repeat the constants[2] run of nodeXs, completing the no-position pairs
        // that paint skips.
        nodeYs[constants[127]] = constants[2];
        nodeYs[constants[128]] = constants[2];
        nodeYs[constants[129]] = constants[2];
        nodeYs[constants[130]] = constants[2];
        nodeYs[constants[93]] = constants[2];
        nodeYs[constants[131]] = constants[2];
        nodeYs[constants[132]] = constants[2];
        nodeYs[constants[52]] = constants[2];
        nodeYs[constants[96]] = constants[2];
        nodeYs[constants[133]] = constants[2];
        nodeYs[constants[134]] = constants[2];
        nodeYs[constants[135]] = constants[2];
        nodeYs[constants[136]] = constants[2];
        nodeYs[constants[137]] = constants[2];
        nodeYs[constants[138]] = constants[2];
        nodeYs[constants[139]] = constants[2];
        nodeYs[constants[42]] = constants[2];
        nodeYs[constants[140]] = constants[2];
        nodeYs[constants[77]] = constants[2];
        nodeYs[constants[141]] = constants[2];
        nodeYs[constants[142]] = constants[2];
        nodeYs[constants[143]] = constants[2];
        nodeYs[constants[144]] = constants[2];
        nodeYs[constants[145]] = constants[2];
        nodeYs[constants[146]] = constants[2];
        nodeYs[constants[81]] = constants[2];
        nodeYs[constants[147]] = constants[2];
        nodeYs[constants[148]] = constants[2];
        nodeYs[constants[149]] = constants[2];
        nodeYs[constants[150]] = constants[2];
        nodeYs[constants[151]] = constants[2];
        nodeYs[constants[152]] = constants[2];
        nodeYs[constants[153]] = constants[2];
        nodeYs[constants[154]] = constants[2];
        nodeYs[constants[155]] = constants[2];
        nodeYs[constants[156]] = constants[2];
        nodeYs[constants[157]] = constants[2];
        nodeYs[constants[54]] = constants[2];
        nodeYs[constants[158]] = constants[2];
        nodeYs[constants[159]] = constants[2];
        nodeYs[constants[97]] = constants[2];
        nodeYs[constants[160]] = constants[2];
        nodeYs[constants[40]] = constants[2];
        nodeYs[constants[79]] = constants[2];
        nodeYs[constants[161]] = constants[2];
        nodeYs[constants[162]] = constants[2];
        nodeYs[constants[163]] = constants[2];
        nodeYs[constants[164]] = constants[2];
        nodeYs[constants[165]] = constants[2];
        nodeYs[constants[166]] = constants[2];
        nodeYs[constants[167]] = constants[2];
        nodeYs[constants[13]] = constants[2];
        nodeYs[constants[117]] = constants[2];
        nodeYs[constants[168]] = constants[2];
        nodeYs[constants[169]] = constants[2];
        nodeYs[constants[170]] = constants[2];
        nodeYs[constants[171]] = constants[2];
        nodeYs[constants[172]] = constants[2];
        nodeYs[constants[173]] = constants[2];
        nodeYs[constants[174]] = constants[2];
        nodeYs[constants[83]] = constants[2];
        nodeYs[constants[175]] = constants[2];
        nodeYs[constants[176]] = constants[2];
        nodeYs[constants[177]] = constants[2];
        nodeYs[constants[178]] = constants[2];
        nodeYs[constants[179]] = constants[2];
        nodeYs[constants[5]] = constants[2];
        nodeYs[constants[180]] = constants[2];
        nodeYs[constants[102]] = constants[2];
        nodeYs[constants[181]] = constants[2];
        nodeYs[constants[182]] = constants[2];
        nodeYs[constants[183]] = constants[2];
        nodeYs[constants[184]] = constants[2];
        nodeYs[constants[110]] = constants[2];
        nodeYs[constants[15]] = constants[2];
        nodeYs[constants[185]] = constants[2];
        nodeYs[constants[186]] = constants[2];
        nodeYs[constants[187]] = constants[2];
        nodeYs[constants[188]] = constants[2];
        nodeYs[constants[189]] = constants[2];
        nodeYs[constants[85]] = constants[2];
        nodeYs[constants[190]] = constants[2];
        nodeYs[constants[3]] = constants[2];
        nodeYs[constants[191]] = constants[2];
        nodeYs[constants[101]] = constants[2];
        nodeYs[constants[192]] = constants[2];
        nodeYs[constants[193]] = constants[2];
        nodeYs[constants[194]] = constants[2];
        nodeYs[constants[195]] = constants[2];
        nodeYs[constants[196]] = constants[2];
        nodeYs[constants[197]] = constants[2];
        nodeYs[constants[198]] = constants[2];
        nodeYs[constants[199]] = constants[2];
        nodeYs[constants[200]] = constants[2];
        nodeYs[constants[201]] = constants[2];
        nodeYs[constants[202]] = constants[2];
        nodeYs[constants[203]] = constants[2];
        nodeYs[constants[204]] = constants[2];
        nodeYs[constants[205]] = constants[2];
        nodeYs[constants[18]] = constants[2];
        nodeYs[constants[7]] = constants[2];
        nodeYs[constants[87]] = constants[2];
        nodeYs[constants[206]] = constants[2];
        nodeYs[constants[207]] = constants[2];
        nodeYs[constants[208]] = constants[2];
        nodeYs[constants[99]] = constants[2];
        nodeYs[constants[209]] = constants[2];
        nodeYs[constants[210]] = constants[2];
        nodeYs[constants[211]] = constants[2];
        nodeYs[constants[212]] = constants[2];
        nodeYs[constants[213]] = constants[2];
        nodeYs[constants[214]] = constants[2];
        nodeYs[constants[215]] = constants[2];
        nodeYs[constants[57]] = constants[2];
        nodeYs[constants[216]] = constants[2];
        nodeYs[constants[217]] = constants[2];
        nodeYs[constants[218]] = constants[2];
        nodeYs[constants[219]] = constants[2];
        nodeYs[constants[220]] = constants[2];
        // nodeY is assigned after every entry is written, the same way as nodeX.
        nodeY = nodeYs;
        // Created once, so runNetworkLoop can append to it without a null check.
        messages = new MessageList();
    }

    /**
     * Fills all 258 entries with values built from integer arithmetic at class load; the static
     * initializer calls it first.
     */
    private static void initConstants() {
        // The size must cover the highest index used anywhere in the class, which is 257 for the
        // server port.
        constants = new int[258];
        constants[0] = (0x8f ^ 0xbe) << " ".length() & ~((3 ^ 0x32) << " ".length());
        constants[1] = 28 + 180 - 50 + 35;
        constants[2] = " ".length();
        constants[3] = (0x42 ^ 0x65) << (" ".length() << " ".length());
        constants[4] = " ".length() << " ".length();
        constants[5] = (0x79 ^ 0x5a) << (" ".length() << " ".length());
        constants[6] = "   ".length();
        constants[7] = (0xa ^ 0x5d) << " ".length();
        constants[8] = " ".length() << (" ".length() << " ".length());
        constants[9] = (0xa6 ^ 0x97) << (" ".length() << " ".length());
        constants[10] = 0x55 ^ 0x50;
        constants[11] = 163 + 14 - 13 + 31;
        constants[12] = "   ".length() << " ".length();
        constants[13] = 0x67 ^ 0x1a;
        constants[14] = 0x49 ^ 0x4e;
        constants[15] = (0xa7 ^ 0x82) << (" ".length() << " ".length());
        constants[16] = " ".length() << "   ".length();
        constants[17] = 0x95 ^ 0x9c;
        constants[18] = 172 + 145 - 302 + 158;
        constants[19] = (0x2a ^ 0x2f) << " ".length();
        constants[20] = 68 + 47 - 85 + 169;
        constants[21] = 0x6a ^ 0x61;
        constants[22] = 27 + 115 - 80 + 141;
        constants[23] = "   ".length() << (" ".length() << " ".length());
        constants[24] = (0x21 ^ 0x4e) << " ".length();
        constants[25] = 6 ^ 0xb;
        constants[26] = (0xb7 ^ 0x96) << "   ".length();
        constants[27] = (0x74 ^ 0x73) << " ".length();
        constants[28] = 27 + 260 - 13 + 9;
        constants[29] = 0x79 ^ 0x76;
        constants[30] = 203 + 121 - 99 + 52;
        constants[31] = " ".length()
                << (" ".length() << (" ".length() << " ".length()));
        constants[32] = 121 + 116 - 140 + 52 << " ".length();
        constants[33] = 0x1b ^ 0xa;
        constants[34] = 125 + 276 - 271 + 177;
        constants[35] = (0x56 ^ 0x5f) << " ".length();
        constants[36] = 169 + 180 - 72 + 34;
        constants[37] = 0x3f ^ 0x2c;
        constants[38] = 143 + 13 - 4 + 163;
        constants[39] = (0x8b ^ 0x8e) << (" ".length() << " ".length());
        constants[40] = (0x91 ^ 0x8c) << (" ".length() << " ".length());
        constants[41] = 0x23 ^ 0x36;
        constants[42] = (0x9f ^ 0xb2) << " ".length();
        constants[43] = (0x74 ^ 0x7f) << " ".length();
        constants[44] = 0x4d ^ 0x76;
        constants[45] = 0xa5 ^ 0xb2;
        constants[46] = 0x8f ^ 0x90;
        constants[47] = "   ".length() << "   ".length();
        constants[48] = (0xa7 ^ 0x98) << (" ".length() << " ".length());
        constants[49] = 0xdb ^ 0xc2;
        constants[50] = 0x57 ^ 0x60;
        constants[51] = (0x79 ^ 0x74) << " ".length();
        constants[52] = 0xf3 ^ 0xa2;
        constants[53] = 0x3e ^ 0x25;
        constants[54] = 0x40 ^ 0x2f;
        constants[55] = (0xb2 ^ 0xb5) << (" ".length() << " ".length());
        constants[56] = 0x64 ^ 0x79;
        constants[57] = 15 + 171 - 157 + 158;
        constants[58] = (0x9c ^ 0x93) << " ".length();
        constants[59] = 31 + 2 - -151 + 35;
        constants[60] = 86 + 199 - 196 + 164;
        constants[61] = " ".length() << (0xa9 ^ 0xac);
        constants[62] = 130 + 34 - 115 + 90 << " ".length();
        constants[63] = 0x39 ^ 0x18;
        constants[64] = (0x26 ^ 0x35)
                << (" ".length() << (" ".length() << " ".length()));
        constants[65] = (0x58 ^ 0x49) << " ".length();
        constants[66] = 0x14 ^ 0x37;
        constants[67] = 142 + 43 - 94 + 64 << " ".length();
        constants[68] = (0x51 ^ 0x58) << (" ".length() << " ".length());
        constants[69] = (0x7d ^ 0x3a) << (" ".length() << " ".length());
        constants[70] = 0x77 ^ 0x52;
        constants[71] = 212 + 103 - 120 + 114;
        constants[72] = (0x3c ^ 0x2f) << " ".length();
        constants[73] = 75 + 125 - 169 + 116 << " ".length();
        constants[74] = 0xa ^ 0x2d;
        constants[75] = (0x34 ^ 0x2b) << " ".length();
        constants[76] = (0x54 ^ 0x51) << "   ".length();
        constants[77] = (0x8d ^ 0x9a) << (" ".length() << " ".length());
        constants[78] = 0xab ^ 0x82;
        constants[79] = 0x6c ^ 0x19;
        constants[80] = (0x14 ^ 1) << " ".length();
        constants[81] = 0xe0 ^ 0x83;
        constants[82] = 0xec ^ 0xc7;
        constants[83] = (0x86 ^ 0xc5) << " ".length();
        constants[84] = (0x52 ^ 0x59) << (" ".length() << " ".length());
        constants[85] = (0xc9 ^ 0x84) << " ".length();
        constants[86] = 0x53 ^ 0x7e;
        constants[87] = 120 + 35 - 104 + 124;
        constants[88] = (0xa4 ^ 0xb3) << " ".length();
        constants[89] = 0xb8 ^ 0x97;
        constants[90] = (0x22 ^ 0x2f) << (" ".length() << " ".length());
        constants[91] = "   ".length() << (" ".length()
                << (" ".length() << " ".length()));
        constants[92] = 0x77 ^ 0x46;
        constants[93] = (0xa8 ^ 0x8f) << " ".length();
        constants[94] = (0x56 ^ 0x4f) << " ".length();
        constants[95] = 0x56 ^ 0x65;
        constants[96] = (0x69 ^ 0x40) << " ".length();
        constants[97] = (0xfa ^ 0xc3) << " ".length();
        constants[98] = 0xe ^ 0x3b;
        constants[99] = 87 + 130 - 55 + 17;
        constants[100] = (0x8f ^ 0x94) << " ".length();
        constants[101] = (0x78 ^ 0x37) << " ".length();
        constants[102] = (0x21 ^ 0x66) << " ".length();
        constants[103] = (0xc5 ^ 0xc2) << "   ".length();
        constants[104] = 0xa8 ^ 0x91;
        constants[105] = 52 + 82 - -28 + 53;
        constants[106] = (0x4b ^ 0x56) << " ".length();
        constants[107] = 204 + 173 - 232 + 146;
        constants[108] = (0x59 ^ 0x20) << " ".length();
        constants[109] = (0x1a ^ 0x15) << (" ".length() << " ".length());
        constants[110] = 63 + 29 - -34 + 21;
        constants[111] = 0x4c ^ 0x71;
        constants[112] = 247 + 149 - 324 + 229;
        constants[113] = 0xc6 ^ 0x81;
        constants[114] = 0x4a ^ 0x75;
        constants[115] = " ".length() << ("   ".length() << " ".length());
        constants[116] = 0x60 ^ 0x21;
        constants[117] = (0x54 ^ 0x6b) << " ".length();
        constants[118] = (0x99 ^ 0xb8) << " ".length();
        constants[119] = 131 + 247 - 136 + 63;
        constants[120] = 0xd ^ 0x4e;
        constants[121] = 13 + 14 - -49 + 67 << " ".length();
        constants[122] = (0x54 ^ 0x45) << (" ".length() << " ".length());
        constants[123] = 0x62 ^ 0x27;
        constants[124] = (0xa6 ^ 0x85) << " ".length();
        constants[125] = (0x4b ^ 0x42) << "   ".length();
        constants[126] = 0x8c ^ 0xc5;
        constants[127] = (0xa ^ 0x2f) << " ".length();
        constants[128] = 0xd9 ^ 0x92;
        constants[129] = (0x26 ^ 0x35) << (" ".length() << " ".length());
        constants[130] = 0xea ^ 0xa7;
        constants[131] = 0x16 ^ 0x59;
        constants[132] = (0x42 ^ 0x47)
                << (" ".length() << (" ".length() << " ".length()));
        constants[133] = 0x51 ^ 2;
        constants[134] = (0x61 ^ 0x74) << (" ".length() << " ".length());
        constants[135] = 0xf6 ^ 0xa3;
        constants[136] = (6 ^ 0x2d) << " ".length();
        constants[137] = 0x70 ^ 0x27;
        constants[138] = (0x8a ^ 0x81) << "   ".length();
        constants[139] = 0xc2 ^ 0x9b;
        constants[140] = 0x48 ^ 0x13;
        constants[141] = 0xe0 ^ 0xbd;
        constants[142] = (0x59 ^ 0x76) << " ".length();
        constants[143] = 0xf4 ^ 0xab;
        constants[144] = "   ".length() << (0x12 ^ 0x17);
        constants[145] = 0x47 ^ 0x26;
        constants[146] = (0x9b ^ 0xaa) << " ".length();
        constants[147] = (0xaf ^ 0xb6) << (" ".length() << " ".length());
        constants[148] = 0xe8 ^ 0x8d;
        constants[149] = (0x95 ^ 0xa6) << " ".length();
        constants[150] = 0x5e ^ 0x39;
        constants[151] = (0xca ^ 0xc7) << "   ".length();
        constants[152] = 7 ^ 0x6e;
        constants[153] = (0x66 ^ 0x53) << " ".length();
        constants[154] = 0x25 ^ 0x4e;
        constants[155] = (0xab ^ 0xb0) << (" ".length() << " ".length());
        constants[156] = 0x47 ^ 0x2a;
        constants[157] = (0x9a ^ 0xad) << " ".length();
        constants[158] = (0x4f ^ 0x48)
                << (" ".length() << (" ".length() << " ".length()));
        constants[159] = 0xf1 ^ 0x80;
        constants[160] = 0xcd ^ 0xbe;
        constants[161] = (0x46 ^ 0x7d) << " ".length();
        constants[162] = 7 ^ 0x70;
        constants[163] = (0x9b ^ 0x94) << "   ".length();
        constants[164] = 0xef ^ 0x96;
        constants[165] = (0x54 ^ 0x69) << " ".length();
        constants[166] = 0x72 ^ 9;
        constants[167] = (0x30 ^ 0x2f) << (" ".length() << " ".length());
        constants[168] = 82 + 16 - -19 + 10;
        constants[169] = " ".length() << (0x20 ^ 0x27);
        constants[170] = 64 + 17 - -8 + 40;
        constants[171] = (0x55 ^ 0x14) << " ".length();
        constants[172] = 43 + 110 - 122 + 100;
        constants[173] = (0x32 ^ 0x13) << (" ".length() << " ".length());
        constants[174] = 33 + 32 - -42 + 26;
        constants[175] = 85 + 12 - 83 + 121;
        constants[176] = (0x3e ^ 0x2f) << "   ".length();
        constants[177] = 60 + 127 - 77 + 27;
        constants[178] = (0xf4 ^ 0xb1) << " ".length();
        constants[179] = 80 + 71 - 52 + 40;
        constants[180] = 133 + 102 - 100 + 6;
        constants[181] = 46 + 29 - -68 + 0;
        constants[182] = (0x5c ^ 0x55)
                << (" ".length() << (" ".length() << " ".length()));
        constants[183] = 119 + 71 - 140 + 95;
        constants[184] = (0x25 ^ 0x6c) << " ".length();
        constants[185] = 100 + 142 - 119 + 26;
        constants[186] = (0x51 ^ 0x1a) << " ".length();
        constants[187] = 113 + 56 - 136 + 118;
        constants[188] = (0x10 ^ 3) << "   ".length();
        constants[189] = 8 + 52 - -20 + 73;
        constants[190] = 112 + 135 - 97 + 5;
        constants[191] = 135 + 117 - 132 + 37;
        constants[192] = 93 + 103 - 97 + 60;
        constants[193] = (0x4f ^ 0x4a) << (0x66 ^ 0x63);
        constants[194] = 55 + 160 - 68 + 14;
        constants[195] = (0x7b ^ 0x2a) << " ".length();
        constants[196] = 126 + 49 - 71 + 59;
        constants[197] = (7 ^ 0x2e) << (" ".length() << " ".length());
        constants[198] = 21 + 2 - -57 + 85;
        constants[199] = (0xf0 ^ 0xa3) << " ".length();
        constants[200] = 29 + 56 - -37 + 45;
        constants[201] = (0x14 ^ 1) << "   ".length();
        constants[202] = 46 + 32 - -87 + 4;
        constants[203] = (0xe5 ^ 0xb0) << " ".length();
        constants[204] = 86 + 46 - 117 + 156;
        constants[205] = (0x51 ^ 0x7a) << (" ".length() << " ".length());
        constants[206] = (0x70 ^ 0x7b)
                << (" ".length() << (" ".length() << " ".length()));
        constants[207] = 95 + 130 - 164 + 116;
        constants[208] = (0x66 ^ 0x3f) << " ".length();
        constants[209] = (0x89 ^ 0xa4) << (" ".length() << " ".length());
        constants[210] = 84 + 123 - 164 + 138;
        constants[211] = (6 ^ 0x5d) << " ".length();
        constants[212] = 44 + 83 - -6 + 50;
        constants[213] = (0x41 ^ 0x56) << "   ".length();
        constants[214] = 160 + 131 - 224 + 118;
        constants[215] = (0x31 ^ 0x6c) << " ".length();
        constants[216] = (0x58 ^ 0x77) << (" ".length() << " ".length());
        constants[217] = 43 + 22 - -112 + 12;
        constants[218] = (7 ^ 0x58) << " ".length();
        constants[219] = 95 + 51 - 134 + 179;
        constants[220] = "   ".length() << ("   ".length() << " ".length());
        constants[221] = (0x2c ^ 0x37) << "   ".length();
        constants[222] = (0x8b ^ 0x94) << "   ".length();
        constants[223] = 73 + 5 - -144 + 43;
        constants[224] = (0xee ^ 0xab) << (" ".length() << " ".length());
        constants[225] = (0x47 ^ 6) << (" ".length() << " ".length());
        constants[226] = (0x35 ^ 0x28) << "   ".length();
        constants[227] = (0x59 ^ 0x6a) << (" ".length() << " ".length());
        constants[228] = (0x72 ^ 0x7f)
                << (" ".length() << (" ".length() << " ".length()));
        constants[229] = 208 + 87 - 256 + 182;
        constants[230] = (0x23 ^ 0x14) << (" ".length() << " ".length());
        constants[231] = 2 + 192 - -16 + 7;
        constants[232] = (8 ^ 0x73) << " ".length();
        constants[233] = (0x34 ^ 9) << (" ".length() << " ".length());
        constants[234] = (0x2f ^ 0x52) << " ".length();
        constants[235] = 101 + 144 - 33 + 51;
        constants[236] = 110 + 9 - 67 + 79 << " ".length();
        constants[237] = 39 + 189 - 226 + 239;
        constants[238] = (0x87 ^ 0x88)
                << (" ".length() << (" ".length() << " ".length()));
        constants[239] = 169 + 70 - 50 + 8;
        constants[240] = 172 + 219 - 381 + 213;
        constants[241] = 203 + 215 - 338 + 159;
        constants[242] = (0x5b ^ 0x26) << "   ".length();
        constants[243] = 202 + 657 - 763 + 905;
        constants[244] = 1731 + 818 - 1842 + 2794 << (" ".length() << " ".length());
        constants[245] = -" ".length();
        constants[246] = (0xe2 ^ 0xb7) << (" ".length() << " ".length());
        constants[247] = 143 + 86 - 119 + 55 << " ".length();
        constants[248] = 4446063 + 1817904 - 862070 + 190508
                << " ".length();
        constants[249] = 73 + 242 - 215 + 155
                << (" ".length() << (" ".length() << (" ".length() << " ".length())));
        constants[250] = 14319 + 16926 - 15489 + 49779
                << (" ".length() << "   ".length());
        constants[251] = 15147779 + 7352057 - 12321580 + 6598959;
        constants[252] = 81 + 81 - 151 + 244 << (" ".length() << "   ".length());
        constants[253] = 187 + 238 - 228 + 58;
        constants[254] = (0x4e ^ 0x57) << "   ".length();
        constants[255] = 67 + 522 - 397 + 433
                << (" ".length() << (" ".length() << " ".length()));
        constants[256] = (0xa1 ^ 0xa4) << ("   ".length() << " ".length());
        constants[257] = 2909 + 374 - 2078 + 2128 << " ".length();
    }
}
