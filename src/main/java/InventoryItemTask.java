// Task that goes to object 5, performs action 4 and then sends every inventory item
public class InventoryItemTask extends BotTask {

    public InventoryItemTask() {
        init();
    }

    @Override
    protected void update() {
        if (shouldStop(Player.getPlayer())) {
            setRunning(false);
        } else {
            // Move next to object 5 when it is out of range
            int postTeleportDelay = 1000;
            // The move happens when either axis is more than 22 away; an x offset of 23 alone
            // triggers it. If object 5 is missing, the move is skipped but action 4 still runs.
            if (GameScreen.findById(5) != null && (Math.abs(GameScreen.findById(5).x - Player.getPlayer().x) > 22 ||
                    Math.abs(GameScreen.findById(5).y - Player.getPlayer().y) > 22)) {
                Player.moveTo(GameScreen.findById(5).x, GameScreen.findById(5).y);
                Utils.sleep(postTeleportDelay);
            }
            GameScreen.getInstance().performAction(4);
            Utils.sleep(postTeleportDelay);
            // Send every non-empty inventory slot
            if (Bot.inventoryFlag() > 0) {
                for (int i = 0; i < Player.getPlayer().inventory.length; i++) {
                    Item hb = Player.getPlayer().inventory[i];
                    if (hb != null) {
                        // The item's slot goes out: amount is the slot, as the packets send it.
                        PacketSender.getInstance().sendInventoryItem(hb.amount);
                        Utils.sleep(100L);
                    }
                }
            }
            Utils.sleep(2000L);
            // After one pass the task clears Bot.currentTask instead of calling setRunning(false).
            Bot.currentTask = null;
        }
    }

    @Override
    public String toString() {
        byte[] data = new byte[12];
        data[0] = (byte) 0;
        data[1] = (byte) 67;
        data[2] = (byte) 30;
        data[3] = (byte) -91;
        data[4] = (byte) 0;
        data[5] = (byte) 116;
        data[6] = (byte) 0;
        data[7] = (byte) 32;
        data[8] = (byte) 1;
        data[9] = (byte) 17;
        data[10] = (byte) 30;
        data[11] = (byte) -45;
        return TextCodec.decodeBytePairs(data);
    }
}
