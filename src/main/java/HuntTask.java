/*
 * Runs an automated hunt as a state machine driven by tick. tick waits until the player reaches
 * targetLevel and mode, optionally waits until every party slot resolves to a present character,
 * then switches targetLevel to 157. Once on a hunting level, it follows Player.questProgress to
 * choose among levels 157 to 159. There, selectTarget attacks ordinary mobs while progress is
 * below 100, and handleTarget then cycles phase through mob template ids 199, 200 and 198. Both
 * attack paths share the static tempTargets buffer and the per-level skip lists, and cast
 * currentSkill only once its cooldown has passed.
 */
import java.util.Vector;

public class HuntTask extends BotTask {

    /**
     * Time the party-wait message was last shown; tick repeats that message at most once per 10
     * seconds.
     */
    private long lastActionTime;
    /**
     * Shared scratch group for one multi-target cast; it is cleared and refilled on every cast
     * attempt, so it holds only the latest group.
     */
    private static MessageList tempTargets;
    /**
     * Mob template id that handleTarget hunts; init sets it to 199, and each cleared level moves
     * it to the next value in the cycle 199, 200, 198.
     */
    private int phase;
    /**
     * Mob level that handleTarget requires; it starts at 0 and becomes 4 after the first clear at
     * phase 198.
     */
    private int targetType;
    /**
     * One flag per phase 198, 199 and 200, indexed as phase minus 198; when all three are true,
     * handleTarget stops with a message.
     */
    private boolean[] slotDone;
    // Mob positions to skip, indexed by level
    public static MessageList[] targetLists;
    /**
     * Static, so it is shared by every HuntTask; tick measures its 15 second hold from this value.
     */
    private static long startTime;
    /**
     * Filled once by initConstants before anything reads it; index 1 holds 0 and index 10 holds 1,
     * which are used throughout as loop starts and as false and true.
     */
    private static int[] constants;

    static {
        // Must run first, because the array length and loop start below both read constants.
        initConstants();
        tempTargets = new MessageList();
        targetLists = new MessageList[constants[0]];
        for (int i = constants[1]; i < targetLists.length; i++)
            targetLists[i] = new MessageList();
    }

    /**
     * Resets the task for a new run. It stays on the current level if that is an action key level,
     * otherwise it heads to the bot's home level and mode. It then restarts at phase 199 with
     * targetType 0, clears the three done flags and every skip list, and starts the 15 second
     * hold.
     */
    public void init() {
        super.reset();
        if (GameState.isActionKey(GameState.currentLevel)) {
            targetLevel = GameState.currentLevel;
            // The same test on the same level has just passed, so tick will accept any game mode
            // on this level.
            ignoreMode = GameState.isActionKey(targetLevel);
        } else {
            targetLevel = Bot.homeLevel;
            targetMode = Bot.homeMode;
        }
        phase = constants[2];
        targetType = constants[1];
        slotDone = new boolean[constants[3]];
        // Replaces each list instead of clearing it, so positions skipped in an earlier run are
        // forgotten.
        for (int i = constants[1]; i < targetLists.length; i++)
            targetLists[i] = new MessageList();
        startTime = System.currentTimeMillis();
    }

    /**
     * Lowest quest progress at which tick lets getPhaseForPosition pick the level: 35 on level
     * 157, 71 on 158, 100 on 159, and 0 anywhere else.
     */
    private int getStartPhase() {
        return switch (GameState.currentLevel) {
            case 157 -> constants[4];
            case 158 -> constants[5];
            case 159 -> constants[6];
            default -> constants[1];
        };
    }

    /**
     * Maps quest progress to a hunting level: 35 to 70 gives 158, 71 to 99 gives 159, exactly 100
     * gives 157, and anything else gives 0. For example, progress 80 fails the first range, falls
     * in 71 to 99 and returns 159.
     */
    private int getPhaseForPosition() {
        if (Player.questProgress >= constants[4] && Player.questProgress < constants[5])
            return constants[7];
        if (Player.questProgress >= constants[5] && Player.questProgress < constants[6])
            return constants[8];
        if (Player.questProgress == constants[6])
            return constants[9];
        return constants[1];
    }

    /**
     * True only when the mob stands exactly on a position listed for the current level; with an
     * empty list the loop is skipped and the result is false.
     */
    boolean isExcluded(final Monster mob) {
        if (HuntTask.targetLists[GameState.currentLevel].size() > constants[1]) {
            for (int i = constants[1]; i < HuntTask.targetLists[GameState.currentLevel].size(); ++i) {
                final Monster listed = (Monster) HuntTask.targetLists[GameState.currentLevel].elementAt(i);
                if (mob.x == listed.x && mob.y == listed.y) {
                    return constants[10] != 0;
                }
            }
        }
        return constants[1] != 0;
    }

    /**
     * True for skill template ids 67 through 72 inclusive; neither attack path casts a type 2
     * skill whose id falls in this range.
     */
    boolean isTaskInRange(final Skill skill) {
        return skill.template.id >= constants[11] && skill.template.id <= constants[12];
    }

    /**
     * Runs while quest progress is below 100. It keeps the focused mob unless that mob is missing,
     * has status 0, is special, stands on a skip spot, or 5 seconds have passed since the last
     * attack; otherwise it takes the first usable mob in screen order. It then walks into skill
     * range and casts currentSkill either on the player (type 2) or on a group of nearby mobs.
     */
    void selectTarget() {
        final Player player = Player.getPlayer();
        Monster target = Player.getPlayer().focusMob;
        if (target == null || target.status == 0 || target.special
                || this.isExcluded(target) || System.currentTimeMillis() - this.lastAttackTime > 5000L) {
            // Skips mobs with status 0 or 1 and template ids 199, 200 and 198; if none qualifies,
            // the old focus is kept, which may still be null.
            for (int i = constants[1]; i < GameScreen.monsters.size(); i++) {
                final Monster mob = (Monster) GameScreen.monsters.elementAt(i);
                if (mob != null && mob.status != 0 && mob.status != constants[10]) {
                    if (!mob.special && mob.template.id != constants[2] && mob.template.id != constants[13]
                            && mob.template.id != constants[14] && !this.isExcluded(mob)) {
                        target = mob;
                        break;
                    }
                }
            }
        }
        if (HuntTask.currentSkill != null) {
            final Skill skill = HuntTask.currentSkill;
            if (target != null) {
                // Reachable only when the fallback search ran and found nothing; clearing focusMob
                // skips the cast for this tick.
                if (target.special || this.isExcluded(target)) {
                    Player.getPlayer().focusMob = null;
                    return;
                }
                // Moves only when the gap on either axis exceeds the skill's width or height; the
                // cast below is still attempted in the same tick.
                if (Math.abs(Player.getPlayer().x - target.x) > HuntTask.currentSkill.width
                        || Math.abs(Player.getPlayer().y - target.y) > HuntTask.currentSkill.height) {
                    this.moveNear(target);
                }
            }
            // Type 2 skills are sent with sendPlayerIndex and need no mob, so they are cast even
            // when target is null.
            if (skill.template.type == constants[15]) {
                if (!this.isTaskInRange(skill)) {
                    // Cooldown check: with durationMillis 500 and a cast at time T, the next send
                    // happens at T+500 or later; earlier ticks only set animating.
                    if (System.currentTimeMillis() - skill.startMillis >= skill.durationMillis) {
                        skill.startMillis = System.currentTimeMillis();
                        PacketSender.getInstance().sendShortValue(skill.template.id);
                        PacketSender.getInstance().sendPlayerIndex();
                        if (!Bot.silent) {
                            player.showText(GameData.skillNames[skill.template.id], constants[1]);
                        }
                    } else {
                        skill.animating = (constants[10] != 0);
                    }
                }
            } else if (target != null) {
                // The target goes in first, then neighbours within 100 on x and 50 on y of it,
                // until the group holds offsetX entries. With offsetX 3 and five mobs in range,
                // the target plus the first two qualifying neighbours are sent; with offsetX 1 or
                // less, only the target is sent.
                HuntTask.tempTargets.removeAllElements();
                HuntTask.tempTargets.addElement(target);
                for (int j = constants[1]; j < GameScreen.monsters.size(); ++j) {
                    if (HuntTask.tempTargets.size() >= skill.offsetX) {
                        break;
                    }
                    final Monster mob;
                    if ((mob = (Monster) GameScreen.monsters.elementAt(j)).status != 0 && mob.status != constants[10]
                            && !mob.equals(target) && target.x - constants[6] <= mob.x
                            && mob.x <= target.x + constants[6] && target.y - constants[16] <= mob.y
                            && mob.y <= target.y + constants[16] && !mob.special
                            && mob.template.id != constants[2] && mob.template.id != constants[13]
                            && mob.template.id != constants[14]) {
                        if (!this.isExcluded(mob)) {
                            HuntTask.tempTargets.addElement(mob);
                        }
                    }
                }
                if (HuntTask.tempTargets.size() > 0) {
                    // startMillis is set before the sends, so the cooldown counts from this
                    // attempt; the second list sent is always empty.
                    if (System.currentTimeMillis() - skill.startMillis >= skill.durationMillis) {
                        skill.startMillis = System.currentTimeMillis();
                        PacketSender.getInstance().sendShortValue(skill.template.id);
                        PacketSender.getInstance().sendSyncLists(HuntTask.tempTargets, new MessageList(), constants[10]);
                        if (!Bot.silent) {
                            player.showText(GameData.skillNames[skill.template.id], constants[1]);
                        }
                    } else {
                        skill.animating = (constants[10] != 0);
                    }
                }
                // Set whenever a target existed, even if the cast waited on cooldown, so the 5
                // second retarget timer counts from the last attempt.
                this.lastAttackTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs once quest progress reaches 100 and hunts only mobs whose template id equals phase and
     * whose level equals targetType. When none is found, at least a second has passed since the
     * last attack and isBusy is false, it checks whether the level is empty, marks that phase
     * done, and advances phase and targetLevel so that tick travels on.
     */
    void handleTarget() {
        Monster target;
        // Unlike selectTarget, a focused mob that is not special triggers a new search, because
        // the attack block below acts only on special mobs.
        if ((target = Player.getPlayer().focusMob) == null || target.status == 0 || !target.special
                || System.currentTimeMillis() - this.lastAttackTime > 5000L) {
            final HuntTask self = this;
            final Vector mobs = GameScreen.monsters;
            Monster found = null;
            for (int i = constants[1]; i < mobs.size(); ++i) {
                Monster mob;
                if ((mob = (Monster) mobs.elementAt(i)) != null && mob.hp > 0
                        && mob.status != 0 && mob.status != constants[10]
                        && mob.template.id == self.phase && mob.level == self.targetType) {
                    found = mob;
                    break;
                }
            }
            target = found;
            // Every case that enters this branch returns before attacking, whether or not the
            // phase advances.
            if (found == null && System.currentTimeMillis() - self.lastAttackTime > 1000L && !isBusy()) {
                final Vector allMobs = GameScreen.monsters;
                // Stays set when no living mob is left
                int noneAlive = constants[10];
                for (int i = constants[1]; i < allMobs.size(); ++i) {
                    Monster mob;
                    if ((mob = (Monster) allMobs.elementAt(i)) != null && mob.hp > 0
                            && mob.status != 0 && mob.status != constants[10]) {
                        noneAlive = constants[1];
                        break;
                    }
                }
                if (noneAlive != 0) {
                    // phase only ever holds 198, 199 or 200, so the index is 0, 1 or 2.
                    slotDone[phase - constants[14]] = (constants[10] != 0);
                    // With all three levels cleared, it shows a message and returns without
                    // advancing; each later empty check repeats the message until init clears the
                    // flags.
                    if (slotDone[constants[1]] && slotDone[constants[10]] && slotDone[constants[15]]) {
                        // The message is assembled as 12 bytes and turned into text by
                        // TextCodec.decodeBytePairs.
                        byte[] bs = new byte[constants[17]];
                        bs[constants[1]] = (byte) constants[1];
                        bs[constants[10]] = (byte) constants[18];
                        bs[constants[15]] = (byte) constants[1];
                        bs[constants[3]] = (byte) constants[19];
                        bs[constants[20]] = (byte) constants[1];
                        bs[constants[21]] = (byte) constants[22];
                        bs[constants[23]] = (byte) constants[1];
                        bs[constants[24]] = (byte) constants[6];
                        bs[constants[25]] = (byte) constants[1];
                        bs[constants[26]] = (byte) constants[27];
                        bs[constants[28]] = (byte) constants[1];
                        bs[constants[29]] = (byte) constants[30];
                        GameCanvas.showMessage(TextCodec.decodeBytePairs(bs));
                        return;
                    }
                }
                // Advances the cycle 199, 200, 198, 199 and sets the level to 158, 159 and 157 in
                // turn. For example, clearing phase 199 sets phase 200 and targetLevel 158. The
                // first clear of phase 198 also sets targetType to 4 and returns at once.
                switch (self.phase) {
                    case 198: {
                        self.phase = constants[2];
                        self.targetLevel = constants[9];
                        if (self.targetType == 0) {
                            self.targetType = constants[20];
                            return;
                        }
                        break;
                    }
                    case 199: {
                        self.phase = constants[13];
                        self.targetLevel = constants[7];
                        break;
                    }
                    case 200: {
                        self.phase = constants[14];
                        self.targetLevel = constants[8];
                        break;
                    }
                }
                return;
            }
        }
        // Attacks only a special mob whose template id and level match phase and targetType.
        if (BotTask.currentSkill != null && target != null && target.special
                && target.template.id == this.phase && target.level == this.targetType) {
            final Skill task = HuntTask.currentSkill;
            // Skill types 1 and 3 need the mob in range, so the bot moves closer; type 2 casts on
            // the player and skips the movement.
            if ((task.template.type == constants[10] || task.template.type == constants[3])
                    && (Math.abs(Player.getPlayer().x - target.x) > task.width
                    || Math.abs(Player.getPlayer().y - target.y) > task.height)) {
                moveNear(target);
            }
            HuntTask.tempTargets.removeAllElements();
            if (target != null) {
                HuntTask.tempTargets.addElement(target);
                // Unlike selectTarget, neighbours here are filtered only by status and the 100 by
                // 50 box, not by special, exclusion or template id.
                for (int i = constants[1]; i < GameScreen.monsters.size(); ++i) {
                    if (HuntTask.tempTargets.size() >= task.offsetX) {
                        break;
                    }
                    final Monster mob;
                    if ((mob = (Monster) GameScreen.monsters.elementAt(i)).status != 0 && mob.status != constants[10]
                            && !mob.equals(target) && target.x - constants[6] <= mob.x
                            && mob.x <= target.x + constants[6] && target.y - constants[16] <= mob.y
                            && mob.y <= target.y + constants[16]) {
                        HuntTask.tempTargets.addElement(mob);
                    }
                }
            }
            if (task.template.type == constants[10] || task.template.type == constants[3]) {
                // In this path startMillis is set after the sends, and animating is set when a
                // cast goes out rather than while it waits.
                if (System.currentTimeMillis() - task.startMillis >= task.durationMillis) {
                    PacketSender.getInstance().sendShortValue(task.template.id);
                    PacketSender.getInstance().sendSyncLists(HuntTask.tempTargets, new MessageList(), constants[10]);
                    task.startMillis = System.currentTimeMillis();
                    task.animating = (constants[10] != 0);
                    if (!Bot.silent) {
                        Player.getPlayer().showText(GameData.skillNames[task.template.id], constants[1]);
                    }
                }
            } else if (task.template.type == constants[15] && !this.isTaskInRange(task)) {
                if (System.currentTimeMillis() - task.startMillis >= task.durationMillis) {
                    task.startMillis = System.currentTimeMillis();
                    PacketSender.getInstance().sendShortValue(task.template.id);
                    PacketSender.getInstance().sendPlayerIndex();
                    if (!Bot.silent) {
                        Player.getPlayer().showText(GameData.skillNames[task.template.id], constants[1]);
                    }
                } else {
                    task.animating = (constants[10] != 0);
                }
            }
            // Updated on every attempt at a matching target, so the 5 second retarget does not
            // fire during cooldowns.
            this.lastAttackTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns true when the party list has at most one slot, or when every slot's label is the
     * player's own name or resolves through Utils.findCharacter. For example, three slots holding
     * the player, a found ally and an unresolved name give present values true, true, false, so
     * the result is false.
     */
    public static boolean allChecksPassed() {
        final boolean[] present;
        if ((present = new boolean[GameScreen.partySlots.size()]).length > constants[10]) {
            for (int i = constants[1]; i < GameScreen.partySlots.size(); ++i) {
                final String label;
                if ((label = ((PartySlot) GameScreen.partySlots.elementAt(i)).label).equals(Player.getPlayer().name)) {
                    present[i] = (constants[10] != 0);
                } else if (Utils.findCharacter(label) != null && !present[i]) {
                    present[i] = (constants[10] != 0);
                }
            }
            boolean all = constants[10] != 0;
            for (int j = constants[1]; j < present.length; ++j) {
                if (!present[j]) {
                    all = (constants[1] != 0);
                }
            }
            return all;
        }
        return constants[10] != 0;
    }

    /**
     * Runs one step, chosen by state: the player is blocked, the player is on an action key level
     * and hunting, the player is waiting on the staging targetLevel and mode, or the player is
     * travelling toward it.
     */
    @Override
    protected void tick() {
        // When the player is blocked and stopWhenBlocked is off, this tick does nothing else.
        if (BotTask.isBlocked(Player.getPlayer())) {
            if (Player.stopWhenBlocked) {
                BotTask.setStopped(constants[10] != 0);
                return;
            }
        } else if (GameState.isActionKey(GameState.currentLevel)) {
            // Holds hunting for 15 seconds after startTime and shows a message on every tick of
            // the hold.
            if (System.currentTimeMillis() - HuntTask.startTime <= 15000L) {
                // The hold message is 28 bytes decoded by TextCodec.decodeBytePairs.
                byte[] bs = new byte[constants[31]];
                bs[constants[1]] = (byte) constants[1];
                bs[constants[10]] = (byte) constants[11];
                bs[constants[15]] = (byte) constants[1];
                bs[constants[3]] = (byte) constants[32];
                bs[constants[20]] = (byte) constants[33];
                bs[constants[21]] = (byte) constants[34];
                bs[constants[23]] = (byte) constants[1];
                bs[constants[24]] = (byte) constants[35];
                bs[constants[25]] = (byte) constants[1];
                bs[constants[26]] = (byte) constants[36];
                bs[constants[28]] = (byte) constants[1];
                bs[constants[29]] = (byte) constants[32];
                bs[constants[17]] = (byte) constants[1];
                bs[constants[37]] = (byte) constants[38];
                bs[constants[39]] = (byte) constants[1];
                bs[constants[40]] = (byte) constants[41];
                bs[constants[42]] = (byte) constants[1];
                bs[constants[43]] = (byte) constants[32];
                bs[constants[44]] = (byte) constants[1];
                bs[constants[45]] = (byte) constants[35];
                bs[constants[46]] = (byte) constants[1];
                bs[constants[47]] = (byte) constants[48];
                bs[constants[49]] = (byte) constants[1];
                bs[constants[50]] = (byte) constants[51];
                bs[constants[52]] = (byte) constants[1];
                bs[constants[53]] = (byte) constants[54];
                bs[constants[55]] = (byte) constants[1];
                bs[constants[56]] = (byte) constants[41];
                GameCanvas.showMessage(TextCodec.decodeBytePairs(bs));
                return;
            }
            // Example: on level 158 with progress 80, 80 lies within 71 to 100, so targetLevel
            // becomes 159 and the following ticks travel there.
            if (Player.questProgress >= this.getStartPhase() && Player.questProgress <= constants[6]) {
                this.targetLevel = this.getPhaseForPosition();
            }
            if (GameState.currentLevel == this.targetLevel) {
                // At progress 100 and above, the hunt switches from ordinary mobs to the
                // phase-based hunt.
                if (Player.questProgress < constants[6]) {
                    this.selectTarget();
                } else {
                    this.handleTarget();
                }
                // Only ticks spent on the hunting level end through finishTick; travelling ticks
                // return without calling it.
                this.finishTick(constants[57]);
            } else {
                this.moveTo(this.targetLevel, constants[58], constants[57], constants[57]);
            }
        } else if (GameState.currentLevel == this.targetLevel && (GameState.gameMode == this.targetMode || this.ignoreMode)) {
            // On the staging level with a matching mode, or when ignoreMode is set, runExtra runs
            // each tick before the party gate.
            if (Bot.extraEnabled) {
                this.runExtra();
            }
            // Without partyCheck, it sends a request and moves on to level 157 at once, leaving
            // startTime unchanged.
            if (!Bot.partyCheck) {
                PacketSender.getInstance().sendSimpleRequest();
                Utils.sleep(100L);
                this.targetLevel = constants[9];
                this.ignoreMode = GameState.isActionKey(this.targetLevel);
            } else {
                // With partyCheck, it waits until allChecksPassed; passing also restarts the 15
                // second hold so it counts from this moment.
                if (allChecksPassed()) {
                    Utils.sleep(100L);
                    this.targetLevel = constants[9];
                    this.ignoreMode = GameState.isActionKey(this.targetLevel);
                    HuntTask.startTime = System.currentTimeMillis();
                    return;
                }
                // While the party is incomplete, a 34 byte message is repeated at most once every
                // 10 seconds, timed by lastActionTime.
                if (System.currentTimeMillis() - this.lastActionTime >= 10000L) {
                    byte[] bs = new byte[constants[59]];
                    bs[constants[1]] = (byte) constants[1];
                    bs[constants[10]] = (byte) constants[11];
                    bs[constants[15]] = (byte) constants[1];
                    bs[constants[3]] = (byte) constants[32];
                    bs[constants[20]] = (byte) constants[33];
                    bs[constants[21]] = (byte) constants[34];
                    bs[constants[23]] = (byte) constants[1];
                    bs[constants[24]] = (byte) constants[35];
                    bs[constants[25]] = (byte) constants[10];
                    bs[constants[26]] = (byte) constants[43];
                    bs[constants[28]] = (byte) constants[33];
                    bs[constants[29]] = (byte) constants[60];
                    bs[constants[17]] = (byte) constants[1];
                    bs[constants[37]] = (byte) constants[35];
                    bs[constants[39]] = (byte) constants[1];
                    bs[constants[40]] = (byte) constants[36];
                    bs[constants[42]] = (byte) constants[1];
                    bs[constants[43]] = (byte) constants[32];
                    bs[constants[44]] = (byte) constants[1];
                    bs[constants[45]] = (byte) constants[38];
                    bs[constants[46]] = (byte) constants[1];
                    bs[constants[47]] = (byte) constants[41];
                    bs[constants[49]] = (byte) constants[1];
                    bs[constants[50]] = (byte) constants[32];
                    bs[constants[52]] = (byte) constants[1];
                    bs[constants[53]] = (byte) constants[35];
                    bs[constants[55]] = (byte) constants[1];
                    bs[constants[56]] = (byte) constants[48];
                    bs[constants[31]] = (byte) constants[1];
                    bs[constants[61]] = (byte) constants[51];
                    bs[constants[33]] = (byte) constants[1];
                    bs[constants[62]] = (byte) constants[54];
                    bs[constants[35]] = (byte) constants[1];
                    bs[constants[63]] = (byte) constants[41];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(bs));
                    this.lastActionTime = System.currentTimeMillis();
                }
            }
        } else {
            // In any other state, it travels to targetLevel in targetMode.
            this.moveTo(this.targetLevel, this.targetMode, constants[57], constants[57]);
        }
    }

    /**
     * Builds the display name from 20 bytes through TextCodec.decodeBytePairs on every call;
     * nothing is cached between calls.
     */
    @Override
    public String toString() {
        byte[] bs = new byte[constants[46]];
        bs[constants[1]] = (byte) constants[1];
        bs[constants[10]] = (byte) constants[18];
        bs[constants[15]] = (byte) constants[1];
        bs[constants[3]] = (byte) constants[64];
        bs[constants[20]] = (byte) constants[1];
        bs[constants[21]] = (byte) constants[36];
        bs[constants[23]] = (byte) constants[1];
        bs[constants[24]] = (byte) constants[65];
        bs[constants[25]] = (byte) constants[1];
        bs[constants[26]] = (byte) constants[35];
        bs[constants[28]] = (byte) constants[1];
        bs[constants[29]] = (byte) constants[12];
        bs[constants[17]] = (byte) constants[1];
        bs[constants[37]] = (byte) constants[66];
        bs[constants[39]] = (byte) constants[1];
        bs[constants[40]] = (byte) constants[35];
        bs[constants[42]] = (byte) constants[1];
        bs[constants[43]] = (byte) constants[67];
        bs[constants[44]] = (byte) constants[1];
        bs[constants[45]] = (byte) constants[68];
        return TextCodec.decodeBytePairs(bs);
    }

    /**
     * Fills the 69 shared values from integer expressions. Among those read as indexes and ids are
     * 0 at index 1, 1 at index 10, and the template ids 198, 199 and 200.
     */
    private static void initConstants() {
        constants = new int[69];
        constants[0] = (0x4D ^ 0x30) << 3;
        // Both shifted operands equal 84, so the mask clears every bit and the result is 0.
        constants[1] = (0x3 ^ 0x16) << 2 & ~((0x8D ^ 0x98) << 2);
        constants[2] = 145 + 163 - 256 + 147;
        constants[3] = 3;
        constants[4] = 0x96 ^ 0xB5;
        constants[5] = 0x2D ^ 0x6A;
        constants[6] = (0x17 ^ 0xE) << 2;
        constants[7] = (0xF4 ^ 0xBB) << 1;
        constants[8] = 21 + 150 - 57 + 45;
        constants[9] = 156 + 126 - 149 + 24;
        constants[10] = 1;
        constants[11] = 0x27 ^ 0x64;
        constants[12] = (0x60 ^ 0x69) << 3;
        constants[13] = (0xA8 ^ 0xB1) << 3;
        constants[14] = (0xDE ^ 0xBD) << 1;
        constants[15] = 1 << 1;
        constants[16] = (0x96 ^ 0x8F) << 1;
        constants[17] = 3 << 2;
        constants[18] = 0xF3 ^ 0xB2;
        constants[19] = (0xC ^ 0x3D) << 1;
        constants[20] = 1 << 2;
        constants[21] = 0x13 ^ 0x16;
        constants[22] = 0xD3 ^ 0xB0;
        constants[23] = 3 << 1;
        constants[24] = 0x84 ^ 0x83;
        constants[25] = 1 << 3;
        constants[26] = 0x44 ^ 0x4D;
        constants[27] = 0x3C ^ 0x59;
        constants[28] = (0xB0 ^ 0xB5) << 1;
        constants[29] = 0x41 ^ 0x4A;
        constants[30] = (0x31 ^ 0x2) << 1;
        constants[31] = (0x45 ^ 0x42) << 2;
        constants[32] = (0x7B ^ 0x76) << 3;
        constants[33] = (0xA2 ^ 0xAD) << 1;
        constants[34] = -(0x2F ^ 0xC);
        constants[35] = 1 << (0xAD ^ 0xA8);
        constants[36] = (0xDD ^ 0xC0) << 2;
        constants[37] = 0x4E ^ 0x43;
        constants[38] = -(0x3F ^ 0x1F);
        constants[39] = (0x19 ^ 0x1E) << 1;
        constants[40] = 0xB1 ^ 0xBE;
        constants[41] = (0x53 ^ 0x64) << 1;
        constants[42] = 1 << (1 << (1 << 1));
        constants[43] = 0x79 ^ 0x68;
        constants[44] = (0x51 ^ 0x58) << 1;
        constants[45] = 0xD4 ^ 0xC7;
        constants[46] = (0x3E ^ 0x3B) << 2;
        constants[47] = 0x2B ^ 0x3E;
        constants[48] = (0x36 ^ 0xD) << 1;
        constants[49] = (0x9 ^ 0x2) << 1;
        constants[50] = 0x49 ^ 0x5E;
        constants[51] = 0xD7 ^ 0xBE;
        constants[52] = 3 << 3;
        constants[53] = 0x3B ^ 0x22;
        constants[54] = -(0x9B ^ 0x8D);
        constants[55] = (0x7 ^ 0xA) << 1;
        constants[56] = 0x71 ^ 0x6A;
        constants[57] = -1;
        constants[58] = -2;
        constants[59] = (0x14 ^ 0x5) << 1;
        constants[60] = -(0x10 ^ 0x9);
        constants[61] = 0x95 ^ 0x88;
        constants[62] = 0x35 ^ 0x2A;
        constants[63] = 0x56 ^ 0x77;
        constants[64] = 0xC5 ^ 0xB0;
        constants[65] = 0x3D ^ 0x52;
        constants[66] = (0x5E ^ 0x4F) << 2;
        constants[67] = 0xA0 ^ 0x99;
        constants[68] = (0x33 ^ 0x3C) << 3;
    }
}
