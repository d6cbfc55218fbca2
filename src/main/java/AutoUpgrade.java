/**
 * Automates equipment upgrades and stone combining. runTurn repeatedly picks the eligible
 * equipment entry with the lowest turn value, as judged by isMovable. For certain turn values it
 * hands off to dispatchGroup, which upgrades every entry sharing that turn using one stone id;
 * otherwise it picks a range of stone ids for the single entry and upgrades it. Both paths compare
 * a rate against the entry's UpgradeRequirement threshold and check the player's gold before
 * sending any packet; the rate is summed stone values times constants[9], divided by power. When
 * stones or gold fall short, they fall back to finishTurn, which merges lower-id stones into
 * batches and may then use items of its limit id. State is passed through statics such as
 * GameScreen.upgradeItem, GameScreen.upgradeStones, GameScreen.selectedIndex and Bot.pendingSlot,
 * and each request is followed by a wait for the reply.
 */
public class AutoUpgrade {
    /**
     * Filled once by initConstants from the static initializer; every loop start, flag, id and
     * limit in this class is read from it, so each index must keep meaning what the code below
     * expects.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    /**
     * Handles one entry per pass and loops only while single upgrades keep succeeding. It returns
     * after any group dispatch tied to a GameData turn, on any failed reply, when nothing is
     * eligible, or when an upgraded item has already left the bag.
     */
    static void runTurn() {
        while (true) {
            Item actingUnit;
            findUnit:
            {
                // The scan restarts from the front of equipment on every pass, because the
                // previous pass may have removed or changed entries.
                int index = constants[0];

                // pick the eligible equipment entry with the smallest turn value
                while (true) {
                    if (index < Player.getPlayer().equipment.length) {
                        // Null slots and entries rejected by isMovable are skipped, so the first
                        // candidate is the lowest-index eligible entry.
                        if (Player.getPlayer().equipment[index] == null || !isMovable(Player.getPlayer().equipment[index])) {
                            ++index;
                            continue;
                        }

                        Item lowest = Player.getPlayer().equipment[index];

                        // The inner scan only replaces lowest on a strictly smaller turn, so among
                        // equal turns the earliest slot wins.
                        for (int next = index + constants[1]; next < Player.getPlayer().equipment.length; ++next) {
                            if (Player.getPlayer().equipment[next] != null && isMovable(Player.getPlayer().equipment[next]) && Player.getPlayer().equipment[next].turn < lowest.turn) {
                                lowest = Player.getPlayer().equipment[next];
                            }
                        }

                        actingUnit = lowest;
                        break findUnit;
                    }

                    // Reached only when the outer scan runs past the end of equipment without
                    // finding a candidate.
                    actingUnit = null;
                    break;
                }
            }

            if (actingUnit == null) {
                // With nothing left to upgrade, stones below combineLevel - constants[1] are
                // combined only when autoCombine is set; either way the turn ends.
                if (Player.autoCombine) {
                    finishTurn(Player.combineLevel - constants[1], constants[1] != 0);
                }

                return;
            }

            // The first check excludes kind K and the second requires it, so at most one of these
            // two group calls runs for a given entry.
            if (actingUnit.turn == constants[2]) {
                if ((actingUnit.hasKindI() || actingUnit.hasKindJ()) && !actingUnit.hasKindK()) {
                    dispatchGroup(actingUnit.turn, constants[3]);
                }

                if (actingUnit.hasKindK()) {
                    dispatchGroup(actingUnit.turn, constants[4]);
                }
            }

            // The range check is inclusive at both ends, and execution continues to the checks
            // below afterwards.
            if (actingUnit.turn >= constants[5] && actingUnit.turn <= constants[6]) {
                dispatchGroup(actingUnit.turn, constants[3]);
            }

            // For the three turns tied to GameData fields, the group upgrade replaces the
            // single-entry path and runTurn returns right after it.
            if (actingUnit.turn == GameData.get().peak - constants[1]) {
                dispatchGroup(actingUnit.turn, GameData.get().high);
                return;
            }

            if (actingUnit.turn == GameData.get().higher + constants[1]) {
                dispatchGroup(actingUnit.turn, GameData.get().high);
                return;
            }

            if (actingUnit.turn == GameData.get().top) {
                dispatchGroup(actingUnit.turn, UpgradeSettings.mode);
                return;
            }

            // range of stone ids that may be spent on this entry
            int maxStone;
            // minStone and maxStone bound the template ids of stones that may be spent; both bag
            // scans accept ids in this range inclusive.
            int minStone;
            if (actingUnit.turn == GameData.get().higher) {
                // At the higher turn, kind K entries use a different, higher band of stones, high
                // through top, than the other kinds.
                if (actingUnit.hasKindK()) {
                    minStone = GameData.get().high;
                    maxStone = GameData.get().top;
                } else {
                    minStone = GameData.get().upper - constants[7];
                    maxStone = GameData.get().high;
                }
            } else if (actingUnit.turn == GameData.get().high) {
                minStone = GameData.get().middle;
                maxStone = GameData.get().upper - constants[7];
            } else if (actingUnit.turn == GameData.get().middle + constants[1]) {
                minStone = GameData.get().middle;
                if (actingUnit.hasKindK()) {
                    maxStone = GameData.get().upper - constants[7];
                } else {
                    maxStone = GameData.get().middle;
                }
            } else if (actingUnit.turn == GameData.get().middle) {
                minStone = GameData.get().minor - constants[7];
                maxStone = GameData.get().middle;
            } else if (actingUnit.turn == GameData.get().minor - constants[7]) {
                minStone = GameData.get().basic;
                maxStone = GameData.get().middle;
            } else if (actingUnit.turn == GameData.get().basic) {
                // At the basic turn, kind K entries start one id above base.
                if (actingUnit.hasKindK()) {
                    minStone = GameData.get().base + constants[1];
                } else {
                    minStone = GameData.get().base;
                }

                maxStone = GameData.get().middle;
            } else {
                // Any turn not matched above, including low turns, uses base through middle.
                minStone = GameData.get().base;
                maxStone = GameData.get().middle;
            }

            UpgradeRequirement requirement;
            // power is the divisor in the rate below and cost is checked against gold; both come
            // from UpgradeRequirement's per-kind tables.
            int power = (requirement = new UpgradeRequirement(actingUnit)).power;
            int cost = requirement.cost;
            int threshold = requirement.threshold;
            int upper = maxStone;
            int lower = minStone;
            int stoneTotal = constants[0];

            int star_slot;
            // This first pass only totals stone values and leaves the bag untouched, so
            // affordability is known before any packet is sent.
            for (star_slot = constants[0]; star_slot < Player.getPlayer().inventory.length; ++star_slot) {
                Item stone;
                if ((stone = Player.getPlayer().inventory[star_slot]) != null && stone.template.type == constants[8] && stone.template.id >= lower && stone.template.id <= upper) {
                    stoneTotal += GameScreen.stoneValues[stone.template.id];
                }
            }

            // The product and division are done in int before the float cast, so fractions are
            // dropped. For example, a product of 250 with power 100 gives 2, not 2.5, and that 2
            // is what gets compared with threshold.
            if (!((float) (stoneTotal * constants[9] / power) >= threshold) || cost > Player.getPlayer().gold) {
                // When stones or gold fall short, stones below minStone are combined, passing
                // followUp as constants[0] != 0, but only for a positive minStone. The turn ends
                // either way.
                if (minStone > 0) {
                    finishTurn(minStone, constants[0] != 0);
                }

                return;
            }

            GameScreen.selectedIndex = actingUnit.amount;
            // The entry's amount serves as its slot number here. After the reply, Bot.pendingSlot
            // is read as the inventory slot now holding the item.
            PacketSender.getInstance().sendAction(actingUnit.amount);
            Item upgradeItem;
            // This aborts if the reply fails, no slot is pending, or the pending slot is empty.
            if (!GameState.awaitReply() || Bot.pendingSlot < 0 || (upgradeItem = Player.getPlayer().inventory[Bot.pendingSlot]) == null) {
                if (Bot.pendingSlot >= 0) {
                    Item pending = Player.getPlayer().inventory[Bot.pendingSlot];
                    // The pending slot is cleared before the checks so a stale value is not reused
                    // on a later call. An item of the same template sitting there is dropped.
                    Bot.pendingSlot = constants[10];
                    if (pending != null && pending.template.id == actingUnit.template.id) {
                        PacketSender.getInstance().sendDropItem(pending.amount);
                        GameState.awaitReply();
                        return;
                    }
                }

                return;
            }

            Bot.pendingSlot = constants[10];
            // On a move-key level, a support item of id constants[11] or constants[12] must be
            // present. If neither is, an action and a skill use are sent to get constants[12], and
            // a rotation is then sent on whichever one was found. The same block appears in
            // dispatchGroup and finishTurn.
            if (GameState.isMoveKey(GameState.currentLevel)) {
                Item supportItem;
                if ((supportItem = GameData.findItem(constants[11])) == null && (supportItem = GameData.findItem(constants[12])) == null) {
                    GameScreen.performAction(constants[13], constants[0], constants[0]);
                    Utils.sleep(100L);
                    PacketSender.getInstance().sendSkillUse(constants[14], constants[15], constants[1]);
                    GameState.waitFor(2000L);
                    supportItem = GameData.findItem(constants[12]);
                }

                if (supportItem != null) {
                    PacketSender.getInstance().sendRotation(supportItem.amount, constants[16]);
                    GameState.waitBriefly();
                }
            }

            // The turn stops here unless the current tile is walkable, even though the item has
            // already been requested out of equipment.
            if (!GameState.isWalkableTile(GameState.currentLevel)) {
                return;
            }

            // Opens the upgrade panel and waits before the item and stones are staged into
            // GameScreen.
            GameScreen.performAction(GameData.get().high, GameData.get().base, GameData.get().base);
            GameState.awaitReply();
            GameScreen.upgradeItem = upgradeItem;
            // The upgrade item and each picked stone are cleared from the local inventory so later
            // scans in this pass do not pick them again.
            Player.getPlayer().inventory[upgradeItem.amount] = null;
            // star_slot is reused as the write position in upgradeStones, and stoneTotal is
            // restarted for the real pick.
            GameScreen.upgradeStones = new Item[constants[17]];
            star_slot = constants[0];
            stoneTotal = constants[0];
            float rate = 0.0F;

            Item picked;
            // Stones are taken in bag order and the rate is recomputed after each one. Picking
            // stops as soon as the rate reaches threshold or star_slot reaches constants[18], so
            // the fewest stones that meet the threshold are used.
            for (int slot = constants[0]; slot < Player.getPlayer().inventory.length; ++slot) {
                if ((picked = Player.getPlayer().inventory[slot]) != null && picked.template.type == constants[8] && picked.template.id >= lower && picked.template.id <= upper) {
                    GameScreen.selectedIndex = picked.amount;
                    GameScreen.upgradeStones[star_slot] = picked;
                    Player.getPlayer().inventory[slot] = null;
                    stoneTotal += GameScreen.stoneValues[picked.template.id];
                    rate = (float) (stoneTotal * constants[9] / power);
                    if (rate >= threshold || star_slot >= constants[18]) {
                        break;
                    }

                    ++star_slot;
                }
            }

            // The pair is sent only when at least one picked stone lifted the rate above zero.
            if (rate > 0.0F) {
                Utils.sleep(1000L);
                PacketSender.getInstance().sendItemPair(GameScreen.upgradeItem, GameScreen.upgradeStones, constants[0] != 0);
                if (GameState.awaitReply()) {
                    Utils.sleep(1000L);
                }
            }

            // The panel is closed whether or not the upgrade was sent.
            if (GameScreen.isPanelOpen()) {
                GameScreen.getInstance().closeList();
            }

            // If the item's slot is empty after the attempt, the turn ends. Otherwise the item is
            // dropped, and the loop moves on to the next entry only when the drop reply arrives.
            if (Player.getPlayer().inventory[upgradeItem.amount] == null) {
                return;
            }

            GameScreen.selectedIndex = upgradeItem.amount;
            PacketSender.getInstance().sendDropItem(upgradeItem.amount);
            if (!GameState.awaitReply()) {
                return;
            }

            Utils.sleep(1000L);
        }
    }

    /**
     * Upgrades every eligible equipment entry whose turn equals turn, spending only stones whose
     * id equals row. A first pass builds the group, sums its costs and adds up a needed stone
     * count from per-turn, per-kind amounts. If nothing is needed, stones are too few or gold too
     * low, it combines stones below row via finishTurn. Otherwise it runs the same request, stage,
     * send and drop sequence as runTurn for each member.
     */
    private static void dispatchGroup(int turn, int row) {
        MessageList group = new MessageList();
        int needed = constants[0];
        int totalCost = constants[0];

        for (int index = constants[0]; index < Player.getPlayer().equipment.length; ++index) {
            Item unit;
            if ((unit = Player.getPlayer().equipment[index]) != null && unit.turn == turn && isMovable(unit)) {
                group.addElement(unit);
                // totalCost covers the whole group, so one unaffordable member blocks every
                // member.
                totalCost += new UpgradeRequirement(unit).cost;
                if (turn == constants[2]) {
                    if (unit.hasKindI() && row == constants[3]) {
                        needed += 4;
                    } else if (unit.hasKindJ() && row == constants[3]) {
                        needed += 5;
                    } else if (unit.hasKindK() && row == constants[4]) {
                        needed += 4;
                    }
                }

                if (turn == constants[6]) {
                    if (unit.hasKindI()) {
                        needed += 2;
                    } else if (unit.hasKindJ()) {
                        needed += 3;
                    } else if (unit.hasKindK()) {
                        needed += 7;
                    }
                }

                if (turn == constants[19]) {
                    if (unit.hasKindI()) {
                        ++needed;
                    } else if (unit.hasKindJ()) {
                        needed += 2;
                    } else if (unit.hasKindK()) {
                        needed += 5;
                    }
                }

                if (turn == constants[20]) {
                    if (unit.hasKindI()) {
                        ++needed;
                    } else if (unit.hasKindJ()) {
                        needed += 2;
                    } else if (unit.hasKindK()) {
                        needed += 4;
                    }
                }

                if (turn == constants[5]) {
                    if (unit.hasKindI()) {
                        ++needed;
                    } else if (unit.hasKindJ()) {
                        needed += 2;
                    } else if (unit.hasKindK()) {
                        needed += 5;
                    }
                }

                // The three GameData-based turns are chained with else-if and add amounts read
                // from GameData fields rather than fixed numbers.
                if (turn == GameData.get().peak - constants[1]) {
                    if (unit.hasKindI()) {
                        needed += GameData.get().base + constants[1];
                    } else if (unit.hasKindJ()) {
                        needed += GameData.get().basic;
                    } else if (unit.hasKindK()) {
                        needed += GameData.get().middle;
                    }
                } else if (turn == GameData.get().higher + constants[1]) {
                    if (unit.hasKindI() || unit.hasKindJ()) {
                        needed += GameData.get().basic - constants[1];
                    } else if (unit.hasKindK()) {
                        needed += GameData.get().minor - constants[7];
                    }
                } else if (turn == GameData.get().top) {
                    // At the top turn, the amounts differ depending on whether row is GameData
                    // high.
                    if (row == GameData.get().high) {
                        if (unit.hasKindI() || unit.hasKindJ()) {
                            needed += GameData.get().base + constants[1];
                        } else if (unit.hasKindK()) {
                            needed += GameData.get().basic;
                        }
                    } else if (unit.hasKindI()) {
                        needed += GameData.get().basic;
                    } else if (unit.hasKindJ()) {
                        needed += GameData.get().minor - constants[7];
                    } else if (unit.hasKindK()) {
                        needed += GameData.get().top;
                    }
                }
            }
        }

        // available counts matching slots, one per item, while the later rate check uses each
        // stone's value instead.
        int available = constants[0];

        Item stone;
        for (int slot = constants[0]; slot < Player.getPlayer().inventory.length; ++slot) {
            if ((stone = Player.getPlayer().inventory[slot]) != null && stone.template.type == constants[8] && stone.template.id == row) {
                ++available;
            }
        }

        // needed stays at its start value when no group member matches a counted kind, and in that
        // case the group falls back to combining.
        if (needed <= 0 || available < needed || totalCost > Player.getPlayer().gold) {
            finishTurn(row, constants[0] != 0);
            return;
        }

        if (GameState.isMoveKey(GameState.currentLevel)) {
            Item supportItem;
            if ((supportItem = GameData.findItem(constants[11])) == null && (supportItem = GameData.findItem(constants[12])) == null) {
                GameScreen.performAction(constants[13], constants[0], constants[0]);
                Utils.sleep(100L);
                PacketSender.getInstance().sendSkillUse(constants[14], constants[15], constants[1]);
                GameState.waitFor(2000L);
                supportItem = GameData.findItem(constants[12]);
            }

            if (supportItem != null) {
                PacketSender.getInstance().sendRotation(supportItem.amount, constants[16]);
                GameState.waitBriefly();
            }
        }

        if (!GameState.isWalkableTile(GameState.currentLevel)) {
            return;
        }

        // Each member re-totals the row stones because earlier members have already removed theirs
        // from the local inventory.
        for (int member = constants[0]; member < group.size(); ++member) {
            Item groupUnit = (Item) group.elementAt(member);
            UpgradeRequirement requirement;
            int power = (requirement = new UpgradeRequirement(groupUnit)).power;
            int cost = requirement.cost;
            int threshold = requirement.threshold;
            int stoneTotal = constants[0];

            int slotIndex;
            for (slotIndex = constants[0]; slotIndex < Player.getPlayer().inventory.length; ++slotIndex) {
                if ((stone = Player.getPlayer().inventory[slotIndex]) != null && stone.template.type == constants[8] && stone.template.id == row) {
                    stoneTotal += GameScreen.stoneValues[stone.template.id];
                }
            }

            // A member short of stones or gold is skipped and the loop continues.
            if ((float) (stoneTotal * constants[9] / power) >= threshold && cost <= Player.getPlayer().gold) {
                GameScreen.selectedIndex = groupUnit.amount;
                PacketSender.getInstance().sendAction(groupUnit.amount);
                Item upgradeItem;
                // A failed reply or empty pending slot aborts the whole dispatch, not just this
                // member.
                if (!GameState.awaitReply() || Bot.pendingSlot < 0 || (upgradeItem = Player.getPlayer().inventory[Bot.pendingSlot]) == null) {
                    if (Bot.pendingSlot >= 0) {
                        Item pending = Player.getPlayer().inventory[Bot.pendingSlot];
                        Bot.pendingSlot = constants[10];
                        if (pending != null && pending.template.id == groupUnit.template.id) {
                            PacketSender.getInstance().sendDropItem(pending.amount);
                            GameState.awaitReply();
                        }
                    }

                    return;
                }

                Bot.pendingSlot = constants[10];
                GameScreen.performAction(GameData.get().high, GameData.get().base, GameData.get().base);
                GameState.awaitReply();
                GameScreen.upgradeItem = upgradeItem;
                Player.getPlayer().inventory[upgradeItem.amount] = null;
                GameScreen.upgradeStones = new Item[constants[17]];
                slotIndex = constants[0];
                int pickedTotal = constants[0];
                float rate = 0.0F;

                Item picked;
                // The member's stones are picked the same way as in runTurn, but only the exact id
                // row is accepted.
                for (int slot = constants[0]; slot < Player.getPlayer().inventory.length; ++slot) {
                    if ((picked = Player.getPlayer().inventory[slot]) != null && picked.template.type == constants[8] && picked.template.id == row) {
                        GameScreen.selectedIndex = picked.amount;
                        GameScreen.upgradeStones[slotIndex] = picked;
                        Player.getPlayer().inventory[slot] = null;
                        pickedTotal += GameScreen.stoneValues[picked.template.id];
                        rate = (float) (pickedTotal * constants[9] / power);
                        if (rate >= threshold || slotIndex >= constants[18]) {
                            break;
                        }

                        ++slotIndex;
                    }
                }

                if (rate > 0.0F) {
                    Utils.sleep(1000L);
                    PacketSender.getInstance().sendItemPair(GameScreen.upgradeItem, GameScreen.upgradeStones, constants[0] != 0);
                    if (GameState.awaitReply()) {
                        Utils.sleep(1000L);
                    }
                }

                if (GameScreen.isPanelOpen()) {
                    GameScreen.getInstance().closeList();
                }

                // A failed drop here does not stop the loop over the remaining members.
                if (Player.getPlayer().inventory[upgradeItem.amount] != null) {
                    GameScreen.selectedIndex = upgradeItem.amount;
                    PacketSender.getInstance().sendDropItem(upgradeItem.amount);
                    if (GameState.awaitReply()) {
                        Utils.sleep(1000L);
                    }
                }
            }
        }

    }

    /**
     * Merges stones of ids below tierLimit into larger batches. It acts only when the bag has a
     * free slot, the player's level exceeds constants[14], and some id below tierLimit has at
     * least constants[13] items. When followUp is set, it then moves toward object constants[16]
     * and uses up to Bot.countLimit items of id tierLimit. It ends with request A, then restarts
     * Bot if the level was a move-key level on entry.
     */
    static void finishTurn(int tierLimit, boolean followUp) {
        int free = Bot.getFreeSlots();
        // moveKey is read once on entry, so the final Bot.start depends on the level as it was
        // before any movement.
        boolean moveKey = GameState.isMoveKey(GameState.currentLevel);
        Player player = Player.getPlayer();
        if (free > 0 && player.level > constants[14]) {
            int index = constants[0];

            boolean hasEnough;
            while (true) {
                // The scan stops at the first id below tierLimit holding at least constants[13]
                // items. A tierLimit of zero or less skips the scan and leaves hasEnough from
                // constants[0] != 0.
                if (index < tierLimit) {
                    if (Bot.countItems(index) < constants[13]) {
                        ++index;
                        continue;
                    }

                    hasEnough = constants[1] != 0;
                    break;
                }

                hasEnough = constants[0] != 0;
                break;
            }

            if (hasEnough) {
                if (moveKey) {
                    Item supportItem;
                    if ((supportItem = GameData.findItem(constants[11])) == null && (supportItem = GameData.findItem(constants[12])) == null) {
                        GameScreen.performAction(constants[13], constants[0], constants[0]);
                        Utils.sleep(100L);
                        PacketSender.getInstance().sendSkillUse(constants[14], constants[15], constants[1]);
                        GameState.waitFor(2000L);
                        supportItem = GameData.findItem(constants[12]);
                    }

                    if (supportItem != null) {
                        PacketSender.getInstance().sendRotation(supportItem.amount, constants[16]);
                        GameState.waitBriefly();
                    }
                }

                if (!GameState.isWalkableTile(GameState.currentLevel)) {
                    return;
                }

                GameScreen.performAction(constants[15], constants[1], constants[1]);
                GameState.awaitReply();
                MessageList stones = new MessageList();
                // The label lets an unaffordable batch end all remaining tiers at once, not just
                // the current one.
                combine:
                for (int tier = constants[0]; tier < tierLimit; ++tier) {
                    stones.removeAllElements();

                    int slot;
                    Item item;
                    // Items are matched here by template id alone, without the type check used in
                    // the upgrade scans.
                    for (slot = constants[0]; slot < player.inventory.length; ++slot) {
                        if ((item = player.inventory[slot]) != null && item.template.id == tier) {
                            stones.addElement(item);
                        }
                    }

                    // merge stones in batches of 4, 16 ... while gold and stock allow
                    while (stones.size() >= constants[13]) {
                        int batch = constants[1];
                        int next = tier;

                        // batch starts at constants[1], and each passing check shifts it left by
                        // constants[21] and advances next. Two passing checks therefore mean two
                        // shifts and a result two ids above tier. The loop stops on tierLimit, a
                        // combineCosts entry above current gold, too few collected stones, or
                        // reaching constants[22].
                        while (next < tierLimit && GameScreen.combineCosts[next] <= player.gold && batch << constants[21] <= stones.size() && batch < constants[22]) {
                            batch <<= constants[21];
                            ++next;
                        }

                        // An unchanged batch means not even one step was affordable or stocked.
                        if (batch == constants[1]) {
                            break combine;
                        }

                        // Each batch is taken from the front of the list and removed from both the
                        // list and the local inventory so it cannot be reused.
                        GameScreen.combineItems = new Item[constants[23]];

                        for (int count = constants[0]; count < batch; ++count) {
                            Item stone = (Item) stones.elementAt(constants[0]);
                            GameScreen.combineItems[count] = stone;
                            player.inventory[stone.amount] = null;
                            stones.removeElementAt(constants[0]);
                        }

                        PacketSender.getInstance().sendItemListB(GameScreen.combineItems);
                        GameState.waitFor(2000L);
                        // After the wait, any item left in the first cell of combineItems is
                        // written back into the inventory at its amount.
                        if (GameScreen.combineItems[constants[0]] != null) {
                            player.inventory[GameScreen.combineItems[constants[0]].amount] = GameScreen.combineItems[constants[0]];
                        }
                    }
                }

                if (GameScreen.isPanelOpen()) {
                    GameScreen.getInstance().closeList();
                    Utils.sleep(1000L);
                }

                // The follow-up first sends an indexed request when no NPC is targeted, then walks
                // toward object constants[16]. It walks only when the player is more than
                // constants[24] away on either axis.
                if (followUp) {
                    if (Player.getPlayer().targetNpc == null) {
                        PacketSender.getInstance().sendIndexed(constants[13]);
                        GameState.waitFor(7000L);
                    }

                    if (GameScreen.findById(constants[16]) != null && (Math.abs(GameScreen.findById(constants[16]).x - Player.getPlayer().x) > constants[24] || Math.abs(GameScreen.findById(constants[16]).y - Player.getPlayer().y) > constants[24])) {
                        Player.moveTo(GameScreen.findById(constants[16]).x, GameScreen.findById(constants[16]).y);
                    }

                    GameScreen.getInstance().selectTab(constants[13]);
                    int bagIndex = constants[0];
                    // remaining caps how many tierLimit items are used, at Bot.countLimit.
                    int remaining = Bot.countLimit;

                    for (; bagIndex < Player.getPlayer().inventory.length; ++bagIndex) {
                        Item item;
                        if ((item = Player.getPlayer().inventory[bagIndex]) != null && item.template.id == tierLimit && remaining > 0) {
                            PacketSender.getInstance().sendUseItem(item.amount);
                            --remaining;
                        }
                    }
                }

                // Request A is sent whether or not the follow-up ran.
                PacketSender.getInstance().sendRequestA();
                GameState.awaitReply();
                if (moveKey) {
                    Bot.start();
                }

            }
        }
    }

    // template type and id in range, and turn below both UpgradeSettings.level and zoneOf()
    private static boolean isMovable(Item unit) {
        // Any type outside 0 through constants[14], or id above constants[25], is rejected before
        // the turn checks run.
        if (unit.template.type >= 0 && unit.template.type <= constants[14] && unit.template.id <= constants[25]) {
            return unit.turn < UpgradeSettings.level && unit.zoneOf() >= UpgradeSettings.level && unit.turn < unit.zoneOf() ? constants[1] != 0 : constants[0] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    /**
     * Must run before any method reads constants, which the static initializer ensures. The
     * indices filled here are the ones every method above relies on.
     */
    private static void initConstants() {
        constants = new int[26];
        constants[0] = (0x3b ^ 0x3e) << (" ".length() << " ".length()) & ~((0x84 ^ 0x81) << (" ".length() << " ".length()));
        constants[1] = " ".length();
        constants[2] = 0x93 ^ 0x9c;
        constants[3] = 0xb9 ^ 0xbe;
        constants[4] = " ".length() << "   ".length();
        constants[5] = 0x10 ^ 0x1b;
        constants[6] = (0x71 ^ 0x76) << " ".length();
        constants[7] = (7 ^ 2) << " ".length();
        constants[8] = (0x28 ^ 0x25) << " ".length();
        constants[9] = (0x46 ^ 0x5f) << (" ".length() << " ".length());
        constants[10] = -" ".length();
        constants[11] = 0xb4 ^ 0x91;
        constants[12] = 0xbc ^ 0x9f;
        constants[13] = " ".length() << (" ".length() << " ".length());
        constants[14] = 0xcc ^ 0xc5;
        constants[15] = "   ".length() << " ".length();
        constants[16] = 0x8e ^ 0x8b;
        constants[17] = (0x47 ^ 0x4e) << " ".length();
        constants[18] = 0x3e ^ 0x2f;
        constants[19] = 0x5c ^ 0x51;
        constants[20] = "   ".length() << (" ".length() << " ".length());
        constants[21] = " ".length() << " ".length();
        constants[22] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[23] = "   ".length() << "   ".length();
        constants[24] = (0x3d ^ 0x36) << " ".length();
        constants[25] = 127 + 185 - 131 + 14 << (" ".length() << " ".length());
    }
}
