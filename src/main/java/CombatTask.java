/**
 * Task that travels to the configured level and mode, moves to the configured
 * position and, for variant 1, uses the selected skill on nearby characters.
 */
public class CombatTask extends BotTask {
    /**
     * Variant 0 travels with altMode and never uses a skill. Variant 1 travels with mode and uses
     * the selected skill.
     */
    private int variant;
    
    /**
     * Level and mode are read once here. The x and y position is read again on every update.
     */
    public CombatTask(int version) {
        init();
        variant = version;
        targetLevel = Bot.locationLevel;
        if (variant == 0)
            targetMode = Bot.altMode;
        else
            targetMode = Bot.mode;
    }

    @Override
    protected void update() {
        if (shouldStop(Player.getPlayer())) {
            setRunning(false);
        } else {
            Bot.prepare();
            // Already on the target level and mode: move to the configured position
            if (GameState.currentLevel == targetLevel && targetMode == GameState.gameMode) {
                int diff1 = Bot.x;
                int diff2 = Bot.y;
                Player.moveTo(diff1, diff2);
                if (variant == 1) {
                    // Collect living characters within range, up to the skill's target limit
                    MessageList bestMatch = new MessageList();
                    if (currentSkill != null) {
                        Skill skill = currentSkill;
                        // The scan stops once skill.offsetX targets are held, so an offsetX of
                        // zero or less collects nothing. Earlier entries in GameScreen.characters take
                        // precedence.
                        for (int i = 0; i < GameScreen.characters.size() && bestMatch.size() < skill.offsetX; i++) {
                            Player target = (Player) GameScreen.characters.elementAt(i);
                            // The range is a square rather than a circle. An offset of (50, 50)
                            // qualifies even though it is about 71 away diagonally.
                            if (target != null && target.hp > 0 && target.kind != 14
                                    && target.kind != 5 &&
                                    target.kind != 15 && target.state == 3 &&
                                    Math.abs(Player.getPlayer().x - target.x) <= 50 && Math.abs(Player.getPlayer().y - target.y) <= 50) {
                                bestMatch.addElement(target);
                            }
                        }
                        // The skill fires only once durationMillis has passed since startMillis. A
                        // startMillis of 0 therefore passes at once.
                        if (bestMatch.size() > 0 && System.currentTimeMillis() - skill.startMillis >= skill.durationMillis) {
    				        // Use the skill on the collected targets once its cooldown has passed
                            PacketSender.getInstance().sendShortValue(skill.template.id);
                            PacketSender.getInstance().sendSyncLists(new MessageList(), bestMatch, 2);
                            // Restarting the cooldown here keeps the next update from sending the
                            // attack again.
                            skill.startMillis = System.currentTimeMillis();
                            skill.animating = true;
                            if (!Bot.silent) {
                                Player.getPlayer().showText(GameData.skillNames[skill.template.id], 0);
                            }
                        }
                    }
                }
            } else {
                moveTo(targetLevel, targetMode, -1, -1);
            }
        }
    }

    @Override
    public String toString() {
        if (variant == 0) {
            byte[] data = new byte[12];
            data[0] = (byte) 0;
            data[1] = (byte) 67;
            data[2] = (byte) 0;
            data[3] = (byte) 104;
            data[4] = (byte) 30;
            data[5] = (byte) -35;
            data[6] = (byte) 0;
            data[7] = (byte) 32;
            data[8] = (byte) 0;
            data[9] = (byte) 112;
            data[10] = (byte) 0;
            data[11] = (byte) 107;
            return TextCodec.decodeBytePairs(data);
        } else if (variant == 1) {
            byte[] data = new byte[14];
            data[0] = (byte) 1;
            data[1] = (byte) 16;
            data[2] = (byte) 0;
            data[3] = (byte) -31;
            data[4] = (byte) 0;
            data[5] = (byte) 110;
            data[6] = (byte) 0;
            data[7] = (byte) 104;
            data[8] = (byte) 0;
            data[9] = (byte) 32;
            data[10] = (byte) 0;
            data[11] = (byte) 112;
            data[12] = (byte) 0;
            data[13] = (byte) 107;
            return TextCodec.decodeBytePairs(data);
        } else {
            // Any variant other than 0 or 1 gets an empty label.
            return "";
        }
    }
}
