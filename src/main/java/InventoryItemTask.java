// Task that goes to object 5, performs action 4 and then sends every inventory item
public class InventoryItemTask extends BotTask {

    public InventoryItemTask() {
        init();
    }

    @Override
    protected void update() {
        if (shouldStop(Actor.getPlayer())) {
            setRunning(false);
        } else {
            // Move next to object 5 when it is out of range
            int postTeleportDelay = 1000;
            // The move happens when either axis is more than 22 away; an x offset of 23 alone
            // triggers it. If object 5 is missing, the move is skipped but action 4 still runs.
            if (World.findById(5) != null && (Math.abs(World.findById(5).x - Actor.getPlayer().x) > 22 ||
                    Math.abs(World.findById(5).y - Actor.getPlayer().y) > 22)) {
                Actor.moveTo(World.findById(5).x, World.findById(5).y);
                TaskUtil.sleep(postTeleportDelay);
            }
            World.instance().performAction(4);
            TaskUtil.sleep(postTeleportDelay);
            // Send every non-empty inventory slot
            if (Bot.inventoryFlag() > 0) {
                for (int i = 0; i < Actor.getPlayer().inventory.length; i++) {
                    Item hb = Actor.getPlayer().inventory[i];
                    if (hb != null) {
                        // Only the item's amount is passed, not its slot index.
                        Service.getInstance().sendInventoryItem(hb.amount);
                        TaskUtil.sleep(100L);
                    }
                }
            }
            TaskUtil.sleep(2000L);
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
        return TextCodec.decode(data);
    }
}
