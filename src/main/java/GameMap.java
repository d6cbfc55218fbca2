import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameMap {
    public static int mapWidth;
    public static int layoutData;
    public static int mapWidth2;
    public static int mapHeight;
    public static int imageIndex;
    public static char[] mapChars;
    public static int[] tileFlags;
    public static Image mapImage;
    public static byte byteMode;
    public static String loadingText;
    public static String levelName;
    public static short currentLevel;
    public static int counter;
    public static Vector eventQueue;
    public static int cellWidth;
    private static short[][] adjacency;
    private static boolean[] tileFlags2;
    private static int[] distance;
    private static short[] previous;
    public static int targetIndex;
    public static boolean running;
    public static PathList entries;
    private static int[] constants;

    /**
     * Returns whether the given id is one of three special ids.
     */
    public static boolean isMoveKey(int keyCode) {
        return keyCode == constants[4] || keyCode == constants[7]
            || keyCode == constants[10]
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Returns whether the given id belongs to the group mapped by toPrimaryCode and toSecondaryCode.
     */
    public static boolean isActionKey(int keyCode) {
        return keyCode == constants[12] || keyCode == constants[102]
            || keyCode == constants[103] || keyCode == constants[14]
            || keyCode == constants[104] || keyCode == constants[105]
            || keyCode == constants[106] || keyCode == constants[16]
            || keyCode == constants[117] || keyCode == constants[116]
            || keyCode == constants[118] || keyCode == constants[119]
            || keyCode == constants[18] || keyCode == constants[123]
            || keyCode == constants[124] || keyCode == constants[20]
            || keyCode == constants[131] || keyCode == constants[132]
            || keyCode == constants[133] || keyCode == constants[22]
            || keyCode == constants[161] || keyCode == constants[162]
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Maps an id of the group to its forward counterpart; other ids give the default value.
     */
    public static int toPrimaryCode(int keyCode) {
        if (isActionKey(keyCode)) {
            switch (keyCode) {
                case 91:  return constants[102];
                case 92:  return constants[103];
                case 94:  return constants[104];
                case 95:  return constants[105];
                case 96:  return constants[106];
                case 105: return constants[117];
                case 106: return constants[116];
                case 107: return constants[118];
                case 108: return constants[119];
                case 114: return constants[123];
                case 115: return constants[124];
                case 125: return constants[131];
                case 126: return constants[132];
                case 127: return constants[133];
                case 157: return constants[161];
                case 158: return constants[162];
                case 159: return constants[22];
            }
        }
        return constants[172];
    }

    /**
     * Maps an id of the group to its backward counterpart; other ids give the default value.
     */
    public static int toSecondaryCode(int keyCode) {
        if (isActionKey(keyCode)) {
            switch (keyCode) {
                case 92:  return constants[12];
                case 93:  return constants[102];
                case 95:  return constants[14];
                case 96:  return constants[104];
                case 97:  return constants[105];
                case 106: return constants[16];
                case 107: return constants[117];
                case 108: return constants[116];
                case 109: return constants[118];
                case 115: return constants[18];
                case 116: return constants[123];
                case 126: return constants[20];
                case 127: return constants[131];
                case 128: return constants[132];
                case 158: return constants[22];
                case 159: return constants[161];
            }
        }
        return constants[172];
    }

    /**
     * Moves the player towards the exit stored at the given index of the exit list.
     */
    public static void moveToNode(int index) {
        MapExit e = (MapExit)eventQueue.elementAt(index);
        int targetX = e.originX;
        int targetY = e.originY;
        if (e.originY != 0 && e.height < mapHeight - constants[0]) {
            if (e.width <= mapWidth2 / constants[2]) {
                targetX = e.width + constants[27];
                targetY = e.height;
            } else if (e.originX >= mapWidth2 / constants[2]) {
                targetX = e.originX - constants[27];
                targetY = e.height;
            }
        } else if (e.height <= mapHeight / constants[2]) {
            targetX = (e.width + e.originX) / constants[2];
            targetY = e.height + constants[0];
        } else if (e.originY >= mapHeight / constants[2]) {
            targetX = (e.width + e.originX) / constants[2] + constants[0];
            targetY = e.height - constants[36];
        }
        if (currentLevel == constants[18] || currentLevel == constants[123]
            || currentLevel == constants[124]) {
            Game.moveToDirect(targetX, targetY);
        } else {
            Game.moveTo(targetX, targetY);
        }
        GameUtil.pause(10L);
        NetClient.getInstance().sendPing();
    }

    /**
     * Shortest-path search from the current level to targetLevel.
     * Finds the shortest path through the level adjacency graph,
     * produces a list of actions, and executes them.
     */
    public static boolean walkToTarget(int targetLevel) {
        int source = currentLevel;
        targetIndex = targetLevel;
        PathList path = null;
        WorldInfo world;
        if (source >= 0 && source < adjacency.length
            && targetLevel >= 0 && targetLevel < adjacency.length
            && adjacency[source].length > 0) {
            world = Game.getWorldInfo(constants[1]);
            for (int si = constants[1]; si < tileFlags2.length; si++) {
                tileFlags2[si] = constants[4] != 0;
                distance[si] = constants[172];
                previous[si] = (short)constants[172];
            }
            distance[source] = constants[1];
            boolean foundTarget = false;
            while (true) {
                // tileFlags2 marks levels that are not settled yet
                if (!tileFlags2[targetLevel]) {
                    foundTarget = true;
                    break;
                }
                int lastEventId = constants[172];
                int bestDistance = constants[172];
                for (int si = constants[1]; si < adjacency.length; si++) {
                    if (tileFlags2[si] && distance[si] != constants[172]
                        && (distance[si] < bestDistance || bestDistance == constants[172])) {
                        bestDistance = distance[si];
                        lastEventId = si;
                    }
                }
                if (lastEventId == constants[172]) {
                    break;
                }
                tileFlags2[lastEventId] = constants[1] != 0;
                boolean isGoal = isMoveKey(lastEventId);
                short[] edges = adjacency[lastEventId];
                for (int ei = constants[1]; ei < edges.length; ei++) {
                    int node = edges[ei];
                    if (!tileFlags2[node]) {
                        continue;
                    }
                    boolean available = constants[4] != 0;
                    if (Game.getPlayer().levelLocked) {
                        int count = Game.getPlayer().level;
                        if ((node == constants[4] || node == constants[7]
                            || node == constants[10]) && count < constants[15]) {
                            available = constants[1] != 0;
                        } else if ((node == constants[23] || node == constants[33]
                            || node == constants[36]) && count < constants[31]) {
                            available = constants[1] != 0;
                        } else if (node == constants[34] && count < constants[50]) {
                            available = constants[1] != 0;
                        } else if (node == constants[35] && count < constants[56]) {
                            available = constants[1] != 0;
                        } else if (node == constants[31] && count < constants[34]) {
                            available = constants[1] != 0;
                        } else if (node == constants[17] && count < constants[39]) {
                            available = constants[1] != 0;
                        }
                    }
                    if (!available) {
                        continue;
                    }
                    if (isGoal && isMoveKey(node) && Game.getPlayer().level < constants[21]) {
                        continue;
                    }
                    if (distance[node] == constants[172]
                        || distance[node] > distance[lastEventId] + constants[4]) {
                        distance[node] = distance[lastEventId] + constants[4];
                        previous[node] = (short)lastEventId;
                    }
                }
                if (isGoal && world != null && tileFlags2[world.pageSize]
                    && (distance[world.pageSize] == constants[172]
                    || distance[world.pageSize] > distance[lastEventId] + constants[4])) {
                    distance[world.pageSize] = distance[lastEventId] + constants[4];
                    previous[world.pageSize] = (short)lastEventId;
                }
                if (isGoal) {
                    int rankStart = GameScreen.altRoute ? constants[107] : constants[114];
                    int rn = (short)rankStart;
                    if (distance[rn] == constants[172]
                        || distance[rn] > distance[lastEventId] + constants[4]) {
                        distance[rn] = distance[lastEventId] + constants[4];
                        previous[rn] = (short)lastEventId;
                    }
                }
                if (Game.shortcutEnabled) {
                    if (distance[constants[140]] == constants[172]
                        || distance[constants[140]] > distance[lastEventId] + constants[4]) {
                        distance[constants[140]] = distance[lastEventId] + constants[4];
                        previous[constants[140]] = (short)lastEventId;
                    }
                }
            }
            PathList pathData;
            if (foundTarget) {
                PathList rawList = new PathList();
                rawList.addElement(new Integer(targetLevel));
                for (int node = targetLevel; node != source; node = previous[node]) {
                    int prev = previous[node];
                    int code2 = prev;
                    int val;
                    if (isWalkableTile(prev)) {
                        if (isWalkableTile(node) && node != constants[140]) {
                            val = constants[4];
                            if (node == constants[23]) {
                                val = constants[4];
                            } else if (node == constants[31]) {
                                val = constants[2];
                            } else if (node == constants[32]) {
                                val = constants[9];
                            } else if (node == constants[33]) {
                                val = constants[11];
                            } else if (node == constants[34]) {
                                val = constants[13];
                            } else if (node == constants[35]) {
                                val = constants[15];
                            } else if (node == constants[36]) {
                                val = constants[17];
                            }
                            code2 = prev | 0x80000000 | constants[199]
                                | (val << constants[29] & constants[200]);
                        } else if (node == constants[24]) {
                            code2 = prev | 0x80000000 | constants[201] | constants[202];
                        }
                    } else if (isMoveKey(prev)) {
                        if (isMoveKey(node)) {
                            val = constants[1];
                            if (node == constants[4]) {
                                val = constants[1];
                            } else if (node == constants[7]) {
                                val = constants[4];
                            } else if (node == constants[10]) {
                                val = constants[2];
                            }
                            code2 = prev | 0x80000000 | constants[203]
                                | (val << constants[29] & constants[200]);
                        } else if (world != null && node == world.pageSize) {
                            val = GameScreen.baseOption;
                            code2 = prev | 0x80000000 | constants[204]
                                | (val << constants[29] & constants[200]) | constants[205];
                        } else {
                            switch (node) {
                                case 80:
                                    code2 = prev | 0x80000000 | constants[206] | constants[180];
                                    break;
                                case 91:
                                    code2 = prev | 0x80000000 | constants[202] | constants[180];
                                    break;
                                case 94:
                                    code2 = prev | 0x80000000 | constants[202] | constants[182];
                                    break;
                                case 98:
                                    val = GameScreen.baseOption + constants[2];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]);
                                    break;
                                case 104:
                                    val = GameScreen.baseOption + constants[2];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]) | constants[180];
                                    break;
                                case 105:
                                    code2 = prev | 0x80000000 | constants[202] | constants[205];
                                    break;
                                case 113:
                                    val = GameScreen.baseOption + constants[9];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]);
                                    break;
                                case 114:
                                    code2 = prev | 0x80000000 | constants[202] | constants[183];
                                    break;
                                case 125:
                                    code2 = prev | 0x80000000 | constants[202] | constants[207];
                                    break;
                                case 139:
                                    code2 = prev | 0x80000000 | constants[201] | constants[202];
                                    break;
                                case 157:
                                    code2 = prev | 0x80000000 | constants[202] | constants[208];
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    rawList.addElement(new Integer(code2));
                }
                PathList temp = new PathList();
                for (int si = rawList.size() - constants[4]; si >= 0; si--) {
                    temp.addElement(rawList.elementAt(si));
                }
                pathData = temp;
            } else {
                pathData = null;
            }
            path = pathData;
        }
        PathList path2 = path;
        if (path == null) {
            System.out.println(new StringBuilder(TextDecoder.decodeString(""))
                .append(targetLevel).toString());
            return constants[1] != 0;
        }
        running = constants[4] != 0;
        try {
            int nextLevel = currentLevel;
            int stepIdx = constants[4];
            while (stepIdx < path2.size() && running && nextLevel == currentLevel) {
                int prevStep = (Integer)path2.elementAt(stepIdx - constants[4]);
                nextLevel = ((Integer)path2.elementAt(stepIdx)).intValue() & constants[193];
                if (prevStep < 0) {
                    int hotkey = prevStep >> constants[0] & constants[132];
                    int tx = prevStep >> constants[29] & constants[39];
                    int ty = prevStep >> constants[40] & constants[39];
                    GameScreen.performAction(hotkey, tx, ty);
                } else if (prevStep >= constants[139] && prevStep <= constants[140]
                    || nextLevel != constants[140]) {
                    if (prevStep == 0
                        || prevStep == constants[82] || prevStep == constants[85]) {
                        Npc npc = (Npc)GameScreen.npcs.elementAt(constants[1]);
                        if (npc != null && npc.state != constants[39]) {
                            Game.moveTo(npc.x, npc.y);
                            Game.getPlayer().targetNpc = npc;
                            NetClient.getInstance().sendIndexed(npc.type.id);
                            NetClient.getInstance().sendTripleByte((byte)constants[1],
                                npc.type.id, constants[1], constants[1]);
                            NetClient.getInstance().sendThreeBytes(npc.type.id, constants[1], constants[1]);
                        }
                    } else {
                        int idx = constants[172];
                        for (int j = constants[1]; j < adjacency[prevStep].length; j++) {
                            if (adjacency[prevStep][j] == nextLevel) {
                                idx = j;
                                break;
                            }
                        }
                        if (idx == constants[172]) {
                            System.out.println(new StringBuilder(TextDecoder.decodeString(""))
                                .append(targetLevel).toString());
                            return constants[1] != 0;
                        }
                        moveToNode(idx);
                    }
                } else {
                    if (Game.getPlayer().pendingCount > 0) {
                        System.out.println(TextDecoder.decodeString(""));
                        return constants[1] != 0;
                    }
                    Item portal = GameData.findItem(constants[209]);
                    if (portal == null) {
                        if (!Game.autoReturnEnabled || Game.getPlayer().bonusLevel < constants[23]) {
                            System.out.println(TextDecoder.decodeString(""));
                            return constants[1] != 0;
                        }
                        GameUtil.triggerReturn();
                        waitFor(1000L);
                        return constants[1] != 0;
                    } else {
                        System.out.println(TextDecoder.decodeString(""));
                        NetClient.getInstance().sendDropItem(portal.amount);
                    }
                }
                if (GameMap.currentLevel != nextLevel) {
                    waitBriefly();
                    Thread.sleep(GameData.vibrate);
                } else {
                    Thread.sleep(100L);
                }
                stepIdx++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return constants[1] != 0;
        }
        running = constants[1] != 0;
        return GameMap.currentLevel == targetLevel
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Finds a row near the given y for which the flag check passes, scanning vertically.
     */
    public static int findFreeTile(int x, int y) {
        y = toTileCoord(y);
        if (!hasFlagAt(x, y, constants[2])) {
            for (int i = constants[1]; i < constants[17]; i++) {
                int sy = y - constants[36] + i * constants[0];
                if (sy > 0 && sy < mapHeight && hasFlagAt(x, sy, constants[2])) {
                    return sy;
                }
            }
        }
        return y;
    }
}
