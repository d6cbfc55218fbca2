/*
 * Runs quests 9 through 16 of an automated quest routine and, apart from that, a polling network
 * loop that loads a record table from a remote service. For quest ids below 9, handleEvent hands
 * off to the AutoQuest parent. For quests 9 to 16 it reads the quest step and either walks to the
 * step's map with goToMap or, once there, arms setPending and calls travel toward the saved map,
 * zone and position. The static initializer fills every table from the constants3 array, so
 * initConstants3 must run before anything else. runConnectionLoop shares the running3,
 * authenticated2 and helloSent flags and the messageQueue list with other classes through public
 * static fields.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Adds per-quest handling to AutoQuest for quest ids 9 to 16. The switch has no case for quest ids
 * of 17 or more, so they do nothing here, and isReady reports exactly those ids as ready.
 */
public class AdvancedTaskHandler extends AutoQuest
{
    /**
     * Read only by quest 9 when the profession id is 0: zero ends the task, and any other value
     * lets control fall into quest 10's steps. The constructor sets it to 0 and no method here
     * writes it again.
     */
    private int state;
    /**
     * Built in the static block as seven-entry tables indexed by profession id 0 to 6; this one
     * gives professions 1 and 2, 3 and 4, and 5 and 6 a shared value each.
     */
    private static int[] spriteIndexA;
    /**
     * Uses the same profession pairing as spriteIndexA but holds a second set of values.
     */
    private static int[] spriteIndexB;
    private static int[] directionTable;
    /**
     * Holds one distinct value for each profession 1 to 6. Quest 12 step 1 builds the same list
     * locally, and that list differs only in slot 0.
     */
    private static int[] actionIdTable;
    private static int[] attackActionTable;
    /**
     * Read in quest 14 by profession id as an item id for GameData.findItem. Profession 0 looks up
     * -1.
     */
    private static int[] skillActionTable;
    /**
     * Read in quest 16 the same way that skillActionTable is read in quest 14, but against a
     * different level threshold.
     */
    private static int[] rangedActionTable;
    /**
     * Keeps runConnectionLoop going. The loop clears it only after a record table has been parsed
     * and saved.
     */
    public static boolean running3;
    /**
     * Holds whether the most recent first reply line matched the expected token. While it is
     * false, each new connection starts by sending the handshake.
     */
    public static boolean authenticated2;
    /**
     * Receives the trimmed names from the server's names line. Entries build up across replies,
     * and nothing in this class removes them.
     */
    public static MessageList messageQueue;
    /**
     * Set once a handshake has been written. Until then, each loop pass shows the connecting
     * screen before it pauses.
     */
    public static boolean helloSent;
    // Integer constants used throughout this class, filled by initConstants3()
    private static int[] constants3;

    static {
        // initConstants3 has to come first: every array length, index and stored value below is
        // read from constants3, which stays null until that method runs.
        initConstants3();
        // Seven slots, because constants3[0] is 7, so any profession id from 0 to 6 is an index.
        // Indices constants3[1], [2], [3], [5], [6] and [8] are 1, 2, 3, 4, 5 and 6, and slot 0
        // keeps the default 0.
        spriteIndexA = new int[constants3[0]];
        AdvancedTaskHandler.spriteIndexA[constants3[1]] = constants3[1];
        AdvancedTaskHandler.spriteIndexA[constants3[2]] = constants3[1];
        AdvancedTaskHandler.spriteIndexA[constants3[3]] = constants3[4];
        AdvancedTaskHandler.spriteIndexA[constants3[5]] = constants3[4];
        AdvancedTaskHandler.spriteIndexA[constants3[6]] = constants3[7];
        AdvancedTaskHandler.spriteIndexA[constants3[8]] = constants3[7];
        spriteIndexB = new int[constants3[0]];
        AdvancedTaskHandler.spriteIndexB[constants3[1]] = constants3[9];
        AdvancedTaskHandler.spriteIndexB[constants3[2]] = constants3[9];
        AdvancedTaskHandler.spriteIndexB[constants3[3]] = constants3[10];
        AdvancedTaskHandler.spriteIndexB[constants3[5]] = constants3[10];
        AdvancedTaskHandler.spriteIndexB[constants3[6]] = constants3[11];
        AdvancedTaskHandler.spriteIndexB[constants3[8]] = constants3[11];
        // Only professions 2, 4 and 6 get 1 (constants3[1]); professions 0, 1, 3 and 5 keep 0.
        directionTable = new int[constants3[0]];
        AdvancedTaskHandler.directionTable[constants3[2]] = constants3[1];
        AdvancedTaskHandler.directionTable[constants3[5]] = constants3[1];
        AdvancedTaskHandler.directionTable[constants3[8]] = constants3[1];
        actionIdTable = new int[constants3[0]];
        AdvancedTaskHandler.actionIdTable[constants3[1]] = constants3[12];
        AdvancedTaskHandler.actionIdTable[constants3[2]] = constants3[13];
        AdvancedTaskHandler.actionIdTable[constants3[3]] = constants3[14];
        AdvancedTaskHandler.actionIdTable[constants3[5]] = constants3[15];
        AdvancedTaskHandler.actionIdTable[constants3[6]] = constants3[16];
        AdvancedTaskHandler.actionIdTable[constants3[8]] = constants3[17];
        // In this table and the two after it, slot 0 is set to -1 (constants3[19]), so profession
        // 0 gets -1 instead of the array default 0.
        attackActionTable = new int[constants3[0]];
        AdvancedTaskHandler.attackActionTable[constants3[18]] = constants3[19];
        AdvancedTaskHandler.attackActionTable[constants3[1]] = constants3[20];
        AdvancedTaskHandler.attackActionTable[constants3[2]] = constants3[21];
        AdvancedTaskHandler.attackActionTable[constants3[3]] = constants3[22];
        AdvancedTaskHandler.attackActionTable[constants3[5]] = constants3[23];
        AdvancedTaskHandler.attackActionTable[constants3[6]] = constants3[24];
        AdvancedTaskHandler.attackActionTable[constants3[8]] = constants3[25];
        skillActionTable = new int[constants3[0]];
        AdvancedTaskHandler.skillActionTable[constants3[18]] = constants3[19];
        AdvancedTaskHandler.skillActionTable[constants3[1]] = constants3[26];
        AdvancedTaskHandler.skillActionTable[constants3[2]] = constants3[27];
        AdvancedTaskHandler.skillActionTable[constants3[3]] = constants3[28];
        AdvancedTaskHandler.skillActionTable[constants3[5]] = constants3[29];
        AdvancedTaskHandler.skillActionTable[constants3[6]] = constants3[30];
        AdvancedTaskHandler.skillActionTable[constants3[8]] = constants3[31];
        rangedActionTable = new int[constants3[0]];
        AdvancedTaskHandler.rangedActionTable[constants3[18]] = constants3[19];
        AdvancedTaskHandler.rangedActionTable[constants3[1]] = constants3[32];
        AdvancedTaskHandler.rangedActionTable[constants3[2]] = constants3[33];
        AdvancedTaskHandler.rangedActionTable[constants3[3]] = constants3[34];
        AdvancedTaskHandler.rangedActionTable[constants3[5]] = constants3[35];
        AdvancedTaskHandler.rangedActionTable[constants3[6]] = constants3[36];
        AdvancedTaskHandler.rangedActionTable[constants3[8]] = constants3[37];
        // Created here so messageQueue is non-null before runConnectionLoop appends names to it.
        messageQueue = new MessageList();
    }

    /**
     * Sums the upgrade power of every inventory item whose template type equals constants3[38] and
     * whose grade is at most 4. Each item's power is looked up in GameScreen.powerKindI by its
     * grade. Empty slots are skipped, so an inventory with no matching item gives 0. For example,
     * two grade-1 items and one grade-3 item give 2 * powerKindI[1] + powerKindI[3]. Quest 12
     * compares this total against twice the number of stones it needs.
     */
    private static int totalItemSlots() {
        final Item[] bag = Player.getPlayer().inventory;
        int total = constants3[18];
        for (int i = constants3[18]; i < bag.length; ++i) {
            Item item;
            // Uses the same type and grade filter as the stone-collecting loop in quest 12, so the
            // total counts exactly the items that loop is able to take.
            if ((item = bag[i]) != null && item.template.type == constants3[38] && item.template.grade <= constants3[5]) {
                total += GameScreen.powerKindI[item.template.grade];
            }
        }
        return total;
    }

    /**
     * Runs the AutoQuest init before clearing state to 0.
     */
    public AdvancedTaskHandler() {
        super.init();
        this.state = constants3[18];
    }

    /**
     * Returns true once questId reaches constants3[39], which is 17, and false below that. The
     * expression constants3[1] != 0 is always true, and constants3[18] != 0 is always false,
     * because entry 18 is 0.
     */
    @Override
    public boolean isReady(final Player character) {
        if (character.questId >= constants3[39]) {
            return constants3[1] != 0;
        }
        return constants3[18] != 0;
    }

    /**
     * Handles the character's current quest step once and returns. The caller is expected to call
     * again until the step advances, so most branches issue a single movement and break. mapId and
     * menuIndex pick the map and menu entry that quests 13 and 15 use. In goToMap calls, -1
     * (constants3[19]) and -2 (constants3[48]) fill the remaining arguments.
     */
    @Override
    public void handleEvent(final Player character, final int mapId, final byte menuIndex) {
        // Quest ids below 9 (constants3[9]) belong to the parent, which takes the map id as a
        // byte, so mapId is cast before the call.
        if (character.questId < constants3[9]) {
            super.handleEvent(character, (byte)mapId, menuIndex);
        }
        else {
            switch (character.questId) {
                case 9: {
                    // A non-zero profession runs quest 9's single step. Profession 0 goes to the
                    // state check below instead.
                    if (character.profession.id != 0) {
                        // This pattern repeats in almost every step. If the character is already
                        // on the step's map, setPending(-1) is called and then travel runs with
                        // the resolved saved map, zone and position. Otherwise goToMap is called
                        // first, so that a later call finds the map matching.
                        if (GameState.currentLevel == constants3[40]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[40], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        // With state at 0, the task ends: a message is shown and Bot.currentTask
                        // is cleared. Any other state falls through into quest 10.
                        if (this.state == 0) {
                            Bot.showMessage(TextCodec.decodeString(""));
                            Bot.currentTask = null;
                            break;
                        }
                    }
                    // otherwise continues with the steps shared with task 10
                }
                case 10: {
                    // Steps 0, 1 and 2 each use their own map and their own first travel argument.
                    // Any later step breaks without acting.
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[40]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[6], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[40], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    if (character.quest.step == constants3[1]) {
                        if (GameState.currentLevel == constants3[5]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[8], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[5], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    if (character.quest.step == constants3[2]) {
                        if (GameState.currentLevel == constants3[41]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[0], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[41], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    break;
                }
                case 11: {
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[40]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[40], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        if (character.quest.step == constants3[1]) {
                            // Step 1 sends an invite for each non-null party member, in list
                            // order; null entries are skipped.
                            for (int i = constants3[18]; i < GameState.partyMembers.size(); ++i) {
                                Player member;
                                if ((member = (Player) GameState.partyMembers.elementAt(i)) != null) {
                                    PacketSender.getInstance().inviteChar(member.id);
                                }
                            }
                            break;
                        }
                        break;
                    }
                }
                case 12: {
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[3]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[3], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        // owned starts at 0, itemId at -1 and item at null. A step other than 1, 2
                        // or 3 leaves item null, which routes into the fetch branch below with
                        // itemId still -1.
                        int owned = constants3[18];
                        int itemId = constants3[19];
                        Item item = null;
                        if (character.quest.step == constants3[1]) {
                            owned = constants3[1];
                            final int[] array;
                            // Builds a per-profession item id list whose slots 1 to 6 hold the
                            // same values as actionIdTable. The chained assignment puts slot 0's
                            // value into itemId for a moment, and profession.id then replaces it.
                            itemId = (array = new int[constants3[0]])[constants3[18]] = constants3[42];
                            array[constants3[1]] = constants3[12];
                            array[constants3[2]] = constants3[13];
                            array[constants3[3]] = constants3[14];
                            array[constants3[5]] = constants3[15];
                            array[constants3[6]] = constants3[16];
                            array[constants3[8]] = constants3[17];
                            itemId = array[character.profession.id];
                            // If equipment slot 1 holds an item, that item is used and owned stays
                            // 1. Otherwise owned drops to 0 and the template item from
                            // GameData.findItem is used instead. If findItem also returns null,
                            // the fetch branch runs.
                            if ((item = character.equipment[constants3[1]]) == null) {
                                owned = constants3[18];
                                item = GameData.findItem(itemId);
                            }
                        }
                        else if (character.quest.step == constants3[2]) {
                            owned = constants3[1];
                            itemId = constants3[43];
                            // Step 2 checks equipment slot 9 (constants3[9]) and uses one fixed
                            // item id.
                            if ((item = character.equipment[constants3[9]]) == null) {
                                owned = constants3[18];
                                item = GameData.findItem(constants3[43]);
                            }
                        }
                        else if (character.quest.step == constants3[3]) {
                            owned = constants3[1];
                            // Step 3 chooses between two item ids by gender, with gender 1 taking
                            // constants3[44], and checks equipment slot 8 (constants3[46]).
                            itemId = ((character.gender == constants3[1]) ? constants3[44] : constants3[45]);
                            if ((item = character.equipment[constants3[46]]) == null) {
                                owned = constants3[18];
                                item = GameData.findItem(itemId);
                            }
                        }
                        // Reached when no item is either equipped or found. On map constants3[5],
                        // setPending receives the wanted itemId and travel follows; on any other
                        // map, that map is reached first.
                        if (item == null) {
                            if (GameState.currentLevel == constants3[5]) {
                                this.setPending(itemId);
                                this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                                break;
                            }
                            this.goToMap(constants3[5], constants3[19], constants3[19], constants3[19]);
                            break;
                        }
                        else {
                            // The stone count and gold cost come from whichever of the three kind
                            // tables matches, indexed by the item's current turn. The power value
                            // is halved and cast to byte. An item of none of the three kinds keeps
                            // both values at 0, so it passes the check below at once. For example,
                            // a powerKindI[turn] of 30 gives a stoneCount of 15.
                            int stoneCount = constants3[18];
                            int goldCost = constants3[18];
                            if (item.hasKindI()) {
                                stoneCount = (byte)(GameScreen.powerKindI[item.turn] / constants3[2]);
                                goldCost = GameScreen.costKindI[item.turn];
                            }
                            else if (item.hasKindJ()) {
                                stoneCount = (byte)(GameScreen.powerKindJ[item.turn] / constants3[2]);
                                goldCost = GameScreen.costKindJ[item.turn];
                            }
                            else if (item.hasKindK()) {
                                stoneCount = (byte)(GameScreen.powerKindK[item.turn] / constants3[2]);
                                goldCost = GameScreen.costKindK[item.turn];
                            }
                            // Each value is shifted left by 1, so the check needs twice the stone
                            // count in inventory power and twice the gold cost in gold. For
                            // example, a stoneCount of 15 and a goldCost of 500 need a total of at
                            // least 30 and at least 1000 gold. When either falls short, the code
                            // after this block travels from map constants3[41] with setPending(1).
                            if (stoneCount << constants3[1] <= totalItemSlots() && goldCost << constants3[1] <= character.gold) {
                                if (GameState.currentLevel == constants3[47]) {
                                    // An item taken from an equipment slot first sends buyItem
                                    // with its template type, followed by a short wait.
                                    if (owned != 0) {
                                        PacketSender.getInstance().buyItem((int)item.template.type);
                                        GameState.waitBriefly();
                                    }
                                    // oldTurn lets the attempt loop stop as soon as the upgrade
                                    // raises the item's turn, and it decides whether to add the
                                    // extra wait after sendUseItem.
                                    final int oldTurn = item.turn;
                                    GameScreen.performAction(constants3[8], constants3[18], constants3[18]);
                                    GameState.waitBriefly();
                                    // GameScreen.upgradeItem and GameScreen.upgradeStones are the
                                    // pair that sendItemPair sends. upgradeItem is reset to null
                                    // once the attempts are over.
                                    GameScreen.upgradeItem = item;
                                    // Makes at most two attempts (constants3[2]), and each one
                                    // runs only while the item's turn is still unchanged.
                                    for (int j = constants3[18]; j < constants3[2] && item.turn == oldTurn; ++j) {
                                        // Each attempt gets a fresh 18-slot array
                                        // (constants3[49]). Matching stones are removed from the
                                        // inventory and packed from slot 0 onward until their
                                        // summed power reaches stoneCount. If no stone is found,
                                        // slot 0 stays null, and the do-while below sends once and
                                        // then exits.
                                        GameScreen.upgradeStones = new Item[constants3[49]];
                                        int slot = constants3[18];
                                        int collected = constants3[18];
                                        for (int k = constants3[18]; k < character.inventory.length && collected < stoneCount; ++k) {
                                            Item material;
                                            if ((material = character.inventory[k]) != null && material.template.type == constants3[38] && material.template.grade <= constants3[5]) {
                                                character.inventory[k] = null;
                                                GameScreen.upgradeStones[slot++] = material;
                                                collected += GameScreen.powerKindI[material.template.grade];
                                            }
                                        }
                                        // Resends the pair once a second. This method never sets
                                        // upgradeStones[0] to null, so the loop ends only when
                                        // another writer of GameScreen.upgradeStones clears or
                                        // replaces it.
                                        do {
                                            Utils.sleep(1000L);
                                            PacketSender.getInstance().sendItemPair(GameScreen.upgradeItem, GameScreen.upgradeStones, constants3[18] != 0);
                                            GameState.waitBriefly();
                                        } while (GameScreen.upgradeStones[constants3[18]] != null);
                                    }
                                    GameScreen.upgradeItem = null;
                                    PacketSender.getInstance().sendUseItem(item.amount);
                                    if (item.turn > oldTurn) {
                                        GameState.waitBriefly();
                                    }
                                }
                                else {
                                    // When the character is not on the upgrade map constants3[47]
                                    // yet, it goes there, passing -2 as the zone argument.
                                    this.goToMap(constants3[47], constants3[48], constants3[19], constants3[19]);
                                }
                                break;
                            }
                            if (GameState.currentLevel == constants3[41]) {
                                this.setPending(constants3[1]);
                                this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                                break;
                            }
                            this.goToMap(constants3[41], constants3[19], constants3[19], constants3[19]);
                            break;
                        }
                    }
                }
                case 13: {
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[5]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[5], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        // Step 1 needs map constants3[50], step 2 needs map 0 (constants3[18]),
                        // and any other step needs map constants3[51].
                        final int requiredMap = (character.quest.step == constants3[1]) ? constants3[50] : ((character.quest.step == constants3[2]) ? constants3[18] : constants3[51]);
                        // Off the required map, the character first moves to the caller's mapId
                        // and then uses that map's menu to get onward.
                        if (GameState.currentLevel != requiredMap) {
                            if (GameState.currentLevel != mapId) {
                                this.goToMap(mapId, constants3[48], constants3[19], constants3[19]);
                                break;
                            }
                            // If fewer than 10 slots are held and gold covers constants3[52] for
                            // each missing slot, the missing count is requested. For example, a
                            // slotCount of 7 asks for 3 slots and needs three times constants3[52]
                            // in gold. The menuIndex entry is selected only once slots reach 10 or
                            // gold runs short.
                            if (GameState.slotCount < constants3[10] && character.gold >= constants3[52] * (constants3[10] - GameState.slotCount)) {
                                GameScreen.performAction(constants3[3], constants3[18], constants3[18]);
                                PacketSender.getInstance().sendThreeByteC(constants3[0], constants3[1], constants3[10] - GameState.slotCount);
                                GameState.waitBriefly();
                                break;
                            }
                            GameScreen.performAction(menuIndex, constants3[18], constants3[18]);
                            PacketSender.getInstance().selectMenu(menuIndex, constants3[18]);
                            GameState.waitBriefly();
                            break;
                        }
                        else {
                            // On the required map, item constants3[53] is used below half HP and
                            // item constants3[39] below half MP. Both uses happen only while HP is
                            // above 0. The halving uses integer division, so a maxHp of 101 gives
                            // a limit of 50.
                            if (character.hp < character.maxHp / constants3[2] && character.hp > 0) {
                                character.useItem(constants3[53]);
                            }
                            if (character.mp < character.maxMp / constants3[2] && character.hp > 0) {
                                character.useItem(constants3[39]);
                            }
                            // With no party members nothing happens. The member at index 0 is
                            // followed as the leader, and a null entry there ends the call.
                            if (GameState.partyMembers.size() > 0) {
                                final Player leader;
                                if ((leader = (Player) GameState.partyMembers.elementAt(constants3[18])) == null) {
                                    break;
                                }
                                final Skill follow = Bot.followConfig;
                                // The character moves only when the horizontal or vertical gap to
                                // the leader is wider than Bot.followConfig's width or height.
                                // When the leader is at or past mapWidth2, the target x is held at
                                // mapWidth2 minus constants3[27].
                                if (Utils.absValue(character.x - leader.x) > follow.width || Utils.absValue(character.y - leader.y) > follow.height) {
                                    if (character.quest.step == constants3[2]) {
                                        // On step 2, an unreachable leader makes the character
                                        // walk to a fixed point and press and release key -1, with
                                        // pauses of 500, 250 and 500 ms. The call then ends
                                        // without syncing targets.
                                        if (!Player.isReachable(leader)) {
                                            Player.moveTo(constants3[54], constants3[55]);
                                            Utils.sleep(500L);
                                            GameCanvas.instance.screen.onKeyPressed(constants3[19]);
                                            Utils.sleep(250L);
                                            GameCanvas.instance.screen.onKeyReleased(constants3[19]);
                                            Utils.sleep(500L);
                                            break;
                                        }
                                        Player.moveTo((leader.x < GameState.mapWidth2) ? leader.x : (GameState.mapWidth2 - constants3[27]), leader.y);
                                    }
                                    else {
                                        Player.moveTo((leader.x < GameState.mapWidth2) ? leader.x : (GameState.mapWidth2 - constants3[27]), leader.y);
                                    }
                                }
                                // The target lists are reset to hold only the leader and are then
                                // sent, so each call syncs one character target and no mobs.
                                Bot.targetMobs.removeAllElements();
                                Bot.targetChars.removeAllElements();
                                Bot.targetChars.addElement(leader);
                                PacketSender.getInstance().sendSyncLists(Bot.targetMobs, Bot.targetChars, constants3[1]);
                                // Once the follow skill's duration has passed since startMillis,
                                // the timer restarts and animating is set to true. Both branches
                                // then end the call.
                                if (System.currentTimeMillis() - follow.startMillis >= follow.durationMillis) {
                                    follow.startMillis = System.currentTimeMillis();
                                    follow.animating = (constants3[1] != 0);
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                    }
                }
                case 14: {
                    // This check runs on every call before the step logic. At level constants3[56]
                    // or above, the profession's item is looked up in skillActionTable. If
                    // GameData returns it, a message is shown, the item is used and the code waits
                    // one second.
                    if (character.level >= constants3[56]) {
                        final Item item;
                        if ((item = GameData.findItem(AdvancedTaskHandler.skillActionTable[character.profession.id])) != null) {
                            Bot.showMessage(TextCodec.decodeString(""));
                            PacketSender.getInstance().sendUseItem(item.amount);
                            Utils.sleep(1000L);
                        }
                    }
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[57]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[57], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else if (character.quest.step == constants3[1]) {
                        if (GameState.currentLevel == constants3[57]) {
                            // On the map with Bot.count() above 1: if flag constants3[58] is set,
                            // setPending receives that same value and the call ends; otherwise
                            // switchMode runs with the current game mode. With a count of 1 or
                            // less, a message is shown and the task is cleared. In both of these
                            // last two cases, control still reaches the goToMap call below.
                            if (Bot.count() > constants3[1]) {
                                if (Bot.checkFlag(constants3[58])) {
                                    this.setPending(constants3[58]);
                                    break;
                                }
                                switchMode(GameState.gameMode);
                            }
                            else {
                                Bot.showMessage(TextCodec.decodeString(""));
                                Bot.currentTask = null;
                            }
                        }
                        // Uses defaultZone from the parent in place of -1; this is the only step
                        // that does so.
                        this.goToMap(constants3[57], defaultZone, constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        if (character.quest.step == constants3[2]) {
                            if (GameState.currentLevel == constants3[20]) {
                                // Unlike the other steps, this one calls travel before setPending,
                                // and setPending receives constants3[59] instead of -1.
                                this.travel(constants3[56], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                                this.setPending(constants3[59]);
                                break;
                            }
                            this.goToMap(constants3[20], constants3[19], constants3[19], constants3[19]);
                            break;
                        }
                        break;
                    }
                }
                case 15: {
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[60]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[60], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        // For steps after 0, the character reaches mapId, performs the menuIndex
                        // action and calls Bot.start. It does not send the selectMenu packet that
                        // quest 13 sends.
                        if (GameState.currentLevel != mapId) {
                            this.goToMap(mapId, constants3[48], constants3[19], constants3[19]);
                            break;
                        }
                        GameScreen.performAction(menuIndex, constants3[18], constants3[18]);
                        GameState.waitBriefly();
                        Bot.start();
                        break;
                    }
                }
                case 16: {
                    // Works like quest 14's level check, but uses threshold constants3[61] and
                    // rangedActionTable.
                    if (character.level >= constants3[61]) {
                        final Item item;
                        if ((item = GameData.findItem(AdvancedTaskHandler.rangedActionTable[character.profession.id])) != null) {
                            Bot.showMessage(TextCodec.decodeString(""));
                            PacketSender.getInstance().sendUseItem(item.amount);
                            Utils.sleep(1000L);
                        }
                    }
                    if (character.quest.step == 0) {
                        if (GameState.currentLevel == constants3[60]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[19], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[60], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else if (character.quest.step == constants3[1]) {
                        // Step 1 stays on the same map as step 0 but travels with a different
                        // first argument.
                        if (GameState.currentLevel == constants3[60]) {
                            this.setPending(constants3[19]);
                            this.travel(constants3[62], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                            break;
                        }
                        this.goToMap(constants3[60], constants3[19], constants3[19], constants3[19]);
                        break;
                    }
                    else {
                        if (character.quest.step == constants3[2]) {
                            if (GameState.currentLevel == constants3[63]) {
                                this.setPending(constants3[19]);
                                this.travel(constants3[64], this.resolveTarget(Player.savedMap, Player.savedZone, Player.savedPos), constants3[18] != 0);
                                break;
                            }
                            this.goToMap(constants3[63], constants3[19], constants3[19], constants3[19]);
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the label that TextCodec.decodeString produces for this task.
     */
    @Override
    public String toString() {
        return TextCodec.decodeString("");
    }

    // Polls the server until the record table has been received and loaded
    public static void runConnectionLoop() {
        // Each pass waits 3120 ms before connecting, so even the first attempt is delayed. Any
        // exception from the pause or the connecting screen is swallowed by the outermost catch,
        // and the loop goes round again.
        while (AdvancedTaskHandler.running3) {
            try {
                if (!AdvancedTaskHandler.helloSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final String host = TextCodec.decodeString("");
                final int port = constants3[65];
                // try-with-resources closes the socket after each exchange, so every pass opens a
                // new connection.
                try (final Socket socket = Network.openSocket(host, port)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    // Autoflush is on, because constants3[1] != 0 is true, so println sends the
                    // handshake at once. Both streams use UTF-8.
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants3[1] != 0);
                    final InputStream inputStream = socket.getInputStream();
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    // The handshake is written only while authenticated2 is false. After one
                    // matching reply, later connections skip it and start reading straight away.
                    if (!AdvancedTaskHandler.authenticated2) {
                        printWriter.println(ClientInfo.handshake);
                        AdvancedTaskHandler.helloSent = (constants3[1] != 0);
                    }
                    // The trimmed first reply line is compared with the decoded token, and the
                    // result is stored in authenticated2 within the same expression. If the stream
                    // closes, readLine returns null and trim throws. The catch below turns that
                    // into a printed stack trace and a message.
                    if ((AdvancedTaskHandler.authenticated2 = bufferedReader.readLine().trim().equals(TextCodec.decodeString("")))) {
                        // After the token, the reply carries a subject line, a line count, that
                        // many body lines, a sender line, the record line and then the names line.
                        // Each body line is followed by the decoded delimiter.
                        final String subject = bufferedReader.readLine();
                        // A non-numeric count throws NumberFormatException into the handler below,
                        // before anything is added to Inbox.
                        final int lineCount = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer sb = new StringBuffer();
                        for (int i = constants3[18]; i < lineCount; ++i) {
                            sb.append(bufferedReader.readLine()).append(TextCodec.decodeString(""));
                        }
                        final String from = bufferedReader.readLine();
                        // Inbox gets three entries per matching reply, in the order subject, body,
                        // sender.
                        Inbox.messages.addElement(subject);
                        Inbox.messages.addElement(sb.toString());
                        Inbox.messages.addElement(from);
                        // The record line is read before the names line, but it is parsed only
                        // after the names have been queued.
                        final String line = bufferedReader.readLine();
                        final String[] names = Utils.splitString(bufferedReader.readLine(), TextCodec.decodeString(""));
                        for (int j = constants3[18]; j < names.length; ++j) {
                            AdvancedTaskHandler.messageQueue.addElement(names[j].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            final String[] entries = Utils.splitString(line, TextCodec.decodeString(""));
                            // All five RecordTable arrays are replaced, sized to the entry count,
                            // before any entry is parsed. A failure partway through therefore
                            // leaves the later slots at their defaults.
                            RecordTable.keys = new String[entries.length];
                            RecordTable.labels = new String[entries.length];
                            RecordTable.sizes = new short[entries.length];
                            RecordTable.types = new byte[entries.length];
                            RecordTable.ids = new int[entries.length];
                            for (int k = constants3[18]; k < entries.length; ++k) {
                                // Each entry must split into at least four fields: key, label, a
                                // short size and a byte type. Fewer fields, or a number that will
                                // not parse, throws into the catch below. The id is the entry's
                                // position, so the third entry gets id 2.
                                final String[] parts = Utils.splitString(entries[k].trim(), TextCodec.decodeString(""));
                                RecordTable.keys[k] = parts[constants3[18]];
                                RecordTable.labels[k] = parts[constants3[1]];
                                RecordTable.sizes[k] = Short.parseShort(parts[constants3[2]]);
                                RecordTable.types[k] = Byte.parseByte(parts[constants3[3]]);
                                RecordTable.ids[k] = k;
                            }
                            // After saving, the stores are cleared, the canvas is refreshed and
                            // the main menu is entered. running3 is then set to false, which is
                            // the only way this loop ends.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            AdvancedTaskHandler.running3 = (constants3[18] != 0);
                        }
                        catch (Exception ex) {
                            // A bad entry shows a message but leaves running3 true. The loop
                            // reconnects, and the Inbox and messageQueue entries from this reply
                            // remain.
                            GameCanvas.showMessage(TextCodec.decodeString(""));
                        }
                    }
                    else {
                        // On a mismatched token, the next server line is shown as the message.
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeString(""));
                }
            }
            catch (Exception ex3) {}
        }
    }

    /**
     * Fills the 66-entry table from string lengths, XORs and shifts. Since " ".length() is 1,
     * entry 5 is 1 << (1 << 1) = 4, and entry 18 is 54 & ~54 = 0. Only the static initializer
     * calls this method.
     */
    private static void initConstants3() {
        (constants3 = new int[66])[0] = (0x6F ^ 0x68);
        constants3[1] = " ".length();
        constants3[2] = (" ".length() << " ".length());
        constants3[3] = "   ".length();
        constants3[4] = ((0x70 ^ 0x79) << "   ".length());
        constants3[5] = (" ".length() << (" ".length() << " ".length()));
        constants3[6] = (0x25 ^ 0x20);
        constants3[7] = (0x95 ^ 0x8E);
        constants3[8] = ("   ".length() << " ".length());
        constants3[9] = (0x72 ^ 0x7B);
        constants3[10] = ((0x75 ^ 0x70) << " ".length());
        constants3[11] = (0x38 ^ 0x33);
        constants3[12] = ((0x48 ^ 0x67) << " ".length());
        constants3[13] = ((0x36 ^ 0xF) << " ".length());
        constants3[14] = (0x1C ^ 0x7F);
        constants3[15] = (0xCF ^ 0xA2);
        constants3[16] = (0x57 ^ 0x3E);
        constants3[17] = (0x69 ^ 0x1E);
        constants3[18] = ((0x74 ^ 0x6F) << " ".length() & ~((0x57 ^ 0x4C) << " ".length()));
        constants3[19] = -" ".length();
        constants3[20] = ((0x1C ^ 0x19) << "   ".length());
        constants3[21] = (0x5 ^ 0x34);
        constants3[22] = ((0x38 ^ 0x25) << " ".length());
        constants3[23] = (0xEE ^ 0xAD);
        constants3[24] = ((0x7D ^ 0x6E) << (" ".length() << " ".length()));
        constants3[25] = (0x3E ^ 0x6B);
        constants3[26] = (0x80 ^ 0xA9);
        constants3[27] = ((0x29 ^ 0x30) << " ".length());
        constants3[28] = (0xB0 ^ 0x8B);
        constants3[29] = ((0xA2 ^ 0xB3) << (" ".length() << " ".length()));
        constants3[30] = (0xEA ^ 0xA7);
        constants3[31] = ((0x7C ^ 0x57) << " ".length());
        constants3[32] = ((0x28 ^ 0x3D) << " ".length());
        constants3[33] = (0x80 ^ 0xB3);
        constants3[34] = ((0x8E ^ 0x81) << (" ".length() << " ".length()));
        constants3[35] = (0x27 ^ 0x62);
        constants3[36] = ((0x90 ^ 0xB7) << " ".length());
        constants3[37] = (3 ^ 0x54);
        constants3[38] = ((0xA6 ^ 0xAB) << " ".length());
        constants3[39] = (0x44 ^ 0x55);
        constants3[40] = ((0xC3 ^ 0xC4) << (" ".length() << " ".length()));
        constants3[41] = ((0xA5 ^ 0xB2) << " ".length());
        constants3[42] = ((0xE1 ^ 0x80) << " ".length());
        constants3[43] = ((0x36 ^ 0x61) << " ".length());
        constants3[44] = ((0x16 ^ 9) << (" ".length() << " ".length()));
        constants3[45] = (5 ^ 0x78);
        constants3[46] = (" ".length() << "   ".length());
        constants3[47] = ((0x3A ^ 0x31) << " ".length());
        constants3[48] = -"  ".length();
        constants3[49] = ((0xD2 ^ 0xDB) << " ".length());
        constants3[50] = ((1 ^ 6) << "   ".length());
        constants3[51] = (0x88 ^ 0xC1);
        constants3[52] = ((0x11 ^ 0x5A) << (" ".length() << " ".length()));
        constants3[53] = (" ".length() << (" ".length() << (" ".length() << " ".length())));
        constants3[54] = (436 + 0 - 295 + 346 << " ".length());
        constants3[55] = ((0x59 ^ 0x56) << (" ".length() << (" ".length() << " ".length())));
        constants3[56] = (0x4F ^ 0x40);
        constants3[57] = (0x8E ^ 0x93);
        constants3[58] = ((0xBA ^ 0x8F) << (" ".length() << " ".length()));
        constants3[59] = (99 + 92 - -13 + 9);
        constants3[60] = (0x6F ^ 0x50);
        constants3[61] = ((0xA3 ^ 0xA6) << (" ".length() << " ".length()));
        constants3[62] = (0x61 ^ 0x76);
        constants3[63] = (0x44 ^ 0x6B);
        constants3[64] = ("   ".length() << "   ".length());
        constants3[65] = (1670 + 1171 - 1306 + 1798 << " ".length());
    }
}
