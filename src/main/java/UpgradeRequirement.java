/**
 * Looks up an item's upgrade power and gold cost from the GameScreen table for its kind, checking
 * I, then J, then K, and reads its threshold from GameScreen.thresholds, all indexed by the item's
 * turn.
 */
public final class UpgradeRequirement {
    int power;
    int cost;
    int threshold;
    private static int[] constants;

    static {
        initConstants();
    }

    public UpgradeRequirement(Item item) {
        if (item.hasKindI()) {
            this.power = GameScreen.powerKindI[item.turn];
            this.cost = GameScreen.costKindI[item.turn];
        } else if (item.hasKindJ()) {
            this.power = GameScreen.powerKindJ[item.turn];
            this.cost = GameScreen.costKindJ[item.turn];
        } else if (item.hasKindK()) {
            this.power = GameScreen.powerKindK[item.turn];
            this.cost = GameScreen.costKindK[item.turn];
        } else {
            // An item of none of the three kinds gets constants[0] for both power and cost.
            this.power = constants[0];
            this.cost = constants[0];
        }

        // The threshold is read for every item regardless of kind, so turn must be a valid index
        // into thresholds.
        this.threshold = GameScreen.thresholds[item.turn];

    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = (0x5b ^ 0x54) << " ".length() & ~((0x64 ^ 0x6b) << " ".length());
    }
}
