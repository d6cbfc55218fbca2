import javax.microedition.lcdui.Image;

public final class LevelMap {

    // Level/runtime state and rendering resources.
    public static int mapWidth;
    public static int floorRow;
    public static int mapWidth2, mapHeight;
    public static int imageIndex;
    public static char[] cellChars;
    public static int[] tileFlags2;
    private static Image backdropImage;
    private static Image backImage;
    public static Image mapImage;
    private static Image cursorImage, bubbleImage, cursorImage2, backgroundImage, decorTiles;
    public static byte byteMode;
    public static String loadingText;
    public static short currentLevel;
    // Camera scroll state: target, current position, fractional accumulator and step.
    private static int offsetX, offsetY, spawnCount, deltaY, coinCount;
    private static int itemCount, bonusCount, deltaX;
    public static int viewWidth, viewHeight, counter, hudY;
    // Lookup table used by map building/rendering.
    public static LookupTable entityLookup;

    private static int fallbackTile;
    public static int tableSize;
    // Shared numeric constant table.
    private static int[] constants;

    public static void setViewport(int i, int j, int l, int i1) {
        viewWidth = l;
        viewHeight = i1;
        counter = i;
        hudY = j;
    }

    public static void updateTargetView() {
        coinCount = Player.getInstance().posX / constants[27];
        offsetX = Player.getInstance().posY / constants[27];
        if (coinCount > mapWidth * tableSize - viewWidth / constants[2]) {
            coinCount = mapWidth * tableSize - viewWidth;
        } else if (coinCount < viewWidth / constants[2]) {
            coinCount = constants[1];
        } else {
            coinCount -= viewWidth / constants[2];
        }
        if (offsetX < viewHeight / constants[2]) {
            offsetX = constants[1];
        } else {
            offsetX -= viewHeight / constants[2];
        }
        if (offsetX > floorRow * tableSize - viewHeight) {
            offsetX = floorRow * tableSize - viewHeight;
        }
    }

    public static void smoothScroll() {
        if (mapWidth * tableSize < viewWidth && floorRow * tableSize < viewHeight) {
            return;
        }
        if (offsetY != offsetX) {
            deltaY = offsetX - offsetY << constants[2];
            spawnCount += deltaY;
            offsetY += spawnCount >> constants[11];
            spawnCount &= constants[39];
        }
        if (itemCount != coinCount) {
            deltaX = coinCount - itemCount << constants[2];
            bonusCount += deltaX;
            itemCount += bonusCount >> constants[11];
            bonusCount &= constants[39];
        }
    }

    public static void releaseImage() {
        backdropImage = null;
        System.gc();
    }

    static final void loadImages() {
        if (backgroundImage == null)
            backgroundImage = ResourceLoader.loadImage(StringCodec.decodeString(""));
        if (cursorImage == null)
            cursorImage = ResourceLoader.loadImage(StringCodec.decodeString(""));
        if (bubbleImage == null) {
            bubbleImage = ResourceLoader.loadImage(StringCodec.decodeString(""));
        }
        if (cursorImage2 == null)
            cursorImage2 = ResourceLoader.loadImage(StringCodec.decodeString(""));
        if (decorTiles == null)
            decorTiles = ResourceLoader.loadImage(StringCodec.decodeString(""));
        System.gc();
    }

    public static void buildMap(int i) {
        mapHeight = floorRow * byteMode;
        mapWidth2 = mapWidth * byteMode;
        try {
            for (int j = constants[1]; j < mapWidth * floorRow; j++) {
                if (entityLookup != null && entityLookup.fetchValue(String.valueOf(j)) != null)
                    tileFlags2[j] |= constants[2];
                if (i == constants[13]) {
                    if (cellChars[j] == constants[15] || cellChars[j] == constants[17] || cellChars[j] == constants[19]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[75] || cellChars[j] == constants[77]
                            || cellChars[j] == constants[81] || cellChars[j] == constants[82] || cellChars[j] == constants[37]
                            || cellChars[j] == constants[43] || cellChars[j] == constants[47] || cellChars[j] == constants[62]
                            || cellChars[j] == constants[83] || cellChars[j] == constants[89] || cellChars[j] == constants[85]
                            || cellChars[j] == constants[86] || cellChars[j] == constants[87] || cellChars[j] == constants[90]
                            || cellChars[j] == constants[125] || cellChars[j] == constants[126] || cellChars[j] == constants[135])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[15] || cellChars[j] == constants[125])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[25] || cellChars[j] == constants[23])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[27] || cellChars[j] == constants[8])
                        tileFlags2[j] |= constants[79];
                    if (cellChars[j] == constants[17] || cellChars[j] == constants[125])
                        tileFlags2[j] |= constants[19];
                }
                if (i == constants[11]) {
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13] || cellChars[j] == constants[15]
                            || cellChars[j] == constants[21]
                            || cellChars[j] == constants[23] || cellChars[j] == constants[91] || cellChars[j] == constants[28]
                            || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[35]
                            || cellChars[j] == constants[70] || cellChars[j] == constants[71] || cellChars[j] == constants[75])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[21] || cellChars[j] == constants[25])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[23] || cellChars[j] == constants[27])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[8] || cellChars[j] == constants[38])
                        tileFlags2[j] |= constants[174];
                    if (cellChars[j] == constants[88] || cellChars[j] == constants[89]) {
                        tileFlags2[j] |= constants[79];
                        if (cellChars[j] == constants[90])
                            tileFlags2[j] |= constants[175];
                    }
                }
                if (i == constants[4]) {
                    if (cellChars[j] == constants[32])
                        fallbackTile = cellChars[j] - constants[4];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13]
                            || cellChars[j] == constants[15] || cellChars[j] == constants[17]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[60]
                            || cellChars[j] == constants[80] || cellChars[j] == constants[12]
                            || cellChars[j] == constants[102] || cellChars[j] == constants[103]
                            || cellChars[j] == constants[14] || cellChars[j] == constants[85]
                            || cellChars[j] == constants[86] || cellChars[j] == constants[106]
                            || cellChars[j] == constants[107] || cellChars[j] == constants[124]
                            || cellChars[j] == constants[125] || cellChars[j] == constants[126] || cellChars[j] == constants[109] ||cellChars[j]==constants[55])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[2] || cellChars[j] == constants[9] || cellChars[j] == constants[11]
                            || cellChars[j] == constants[13] || cellChars[j] == constants[15] || cellChars[j] == constants[29]
                            || cellChars[j] == constants[30]
                            || cellChars[j] == constants[32] || cellChars[j] == constants[44] || cellChars[j] == constants[48]
                            || cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[63] ||cellChars[j]==constants[55])
                        tileFlags2[j] |= constants[175];
                    if (cellChars[j] == constants[19] || cellChars[j] == constants[21] || cellChars[j] == constants[23]
                            || cellChars[j] == constants[27]
                            || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[53])
                        tileFlags2[j] |= constants[40];
                    if (cellChars[j] == constants[31])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[41])
                        tileFlags2[j] |= constants[133];
                    if (cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[55])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[48] || cellChars[j] == constants[63] || cellChars[j] == constants[55])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[42]) {
                        tileFlags2[j] |= constants[79];
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }
                    if (cellChars[j] == constants[58])
                        tileFlags2[j] |= constants[176];
                    if (cellChars[j] == constants[17])
                        tileFlags2[j] |= constants[174];

                    if (cellChars[j] == constants[33] || cellChars[j] == constants[56] || cellChars[j] == constants[57])
                        tileFlags2[j] |= constants[177];
                }
                if (i == constants[2]) {
                    if (cellChars[j] == constants[32] || cellChars[j] == constants[113]
                            || cellChars[j] == constants[121])
                        fallbackTile = cellChars[j] - constants[4];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13]
                            || cellChars[j] == constants[15] || cellChars[j] == constants[17]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[60]
                            || cellChars[j] == constants[80] || cellChars[j] == constants[55]
                            || cellChars[j] == constants[85] || cellChars[j] == constants[88]
                            || cellChars[j] == constants[89] || cellChars[j] == constants[90]
                            || cellChars[j] == constants[91] || cellChars[j] == constants[93]
                            || cellChars[j] == constants[94] || cellChars[j] == constants[107]
                            || cellChars[j] == constants[108] || cellChars[j] == constants[111]
                            || cellChars[j] == constants[112] || cellChars[j] == constants[113]
                            || cellChars[j] == constants[118] || cellChars[j] == constants[119]
                            || cellChars[j] == constants[120] || cellChars[j] == constants[122] || cellChars[j] == constants[26]
                            || cellChars[j] == constants[124] || cellChars[j] == constants[125] || cellChars[j] == constants[20] || cellChars[j] == constants[131] || cellChars[j] == constants[132] || cellChars[j] == constants[134]  || cellChars[j] == constants[135] )
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[9] || cellChars[j] == constants[11]
                            || cellChars[j] == constants[13] || cellChars[j] == constants[15] || cellChars[j] == constants[29]
                            || cellChars[j] == constants[30]
                            || cellChars[j] == constants[32] || cellChars[j] == constants[44] || cellChars[j] == constants[48]
                            || cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[63] || cellChars[j] == constants[81] || cellChars[j] == constants[119] || cellChars[j] == constants[121] || cellChars[j] == constants[122] || cellChars[j] == constants[26] || cellChars[j] == constants[18]
                                 || cellChars[j] == constants[123] || cellChars[j] == constants[124] ||    cellChars[j] == constants[132] || cellChars[j] == constants[134] || cellChars[j] == constants[135]  )
                        tileFlags2[j] |= constants[175];
                    if (cellChars[j] == constants[19] || cellChars[j] == constants[21] || cellChars[j] == constants[23]
                                    || cellChars[j] == constants[27]
                                    || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[53] || cellChars[j] == constants[141])
                        tileFlags2[j] |= constants[40];                    
                    if (cellChars[j] == constants[31])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[41])
                        tileFlags2[j] |= constants[133];
                    if (cellChars[j] == constants[55]|| cellChars[j] == constants[60]|| cellChars[j] == constants[34]|| cellChars[j] == constants[132] || cellChars[j] == constants[135]  || cellChars[j] == constants[136] )
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[55]|| cellChars[j] == constants[48]|| cellChars[j] == constants[63]|| cellChars[j] == constants[132] || cellChars[j] == constants[134] || cellChars[j] == constants[137])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[42]) {
                        tileFlags2[j] |= constants[79];
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }

                    if (cellChars[j] == constants[139]) {
                        tileFlags2[j] |= constants[79];
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }
                    if (cellChars[j] == constants[58])
                        tileFlags2[j] |= constants[176];
                    if (cellChars[j] == constants[17])
                        tileFlags2[j] |= constants[174];
                    if (cellChars[j] == constants[33] || cellChars[j] == constants[56] || cellChars[j] == constants[57])
                        tileFlags2[j] |= constants[177];
                    if (cellChars[j] == constants[55] || cellChars[j] == constants[132] )
                        tileFlags2[j] |= constants[178];

                }
                if (i == constants[9]) {
                    if (cellChars[j] == constants[27] || cellChars[j] == constants[77]
                            || cellChars[j] == constants[99] || cellChars[j] == constants[124] || cellChars[j] == constants[133])
                        fallbackTile = cellChars[j] - constants[4];
                    if (cellChars[j] == constants[119] || cellChars[j] == constants[120])
                        fallbackTile = cellChars[j];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9] || cellChars[j] == constants[11] || cellChars[j] == constants[13] || cellChars[j] == constants[15]
                                    || cellChars[j] == constants[17] || cellChars[j] == constants[25] || cellChars[j] == constants[38] || cellChars[j] == constants[31]
                                    || cellChars[j] == constants[35] || cellChars[j] == constants[77] || cellChars[j] == constants[73]
                                    || cellChars[j] == constants[66] || cellChars[j] == constants[61] || cellChars[j] == constants[62]
                                    || cellChars[j] == constants[84] || cellChars[j] == constants[10] || cellChars[j] == constants[94]
                                    || cellChars[j] == constants[95] || cellChars[j] == constants[96] || cellChars[j] == constants[98]
                                    || cellChars[j] == constants[12] || cellChars[j] == constants[14] || cellChars[j] == constants[106]
                                    || cellChars[j] == constants[107] || cellChars[j] == constants[117] || cellChars[j] == constants[116]
                                    || cellChars[j] == constants[121] || cellChars[j] == constants[26] || cellChars[j] == constants[125]
                                    || cellChars[j] == constants[126] || cellChars[j] == constants[127] || cellChars[j] == constants[20]
                                    || cellChars[j] == constants[131] || cellChars[j] == constants[134] || cellChars[j] == constants[135] || cellChars[j] == constants[136]
                                    || cellChars[j] == constants[138] || cellChars[j] == constants[142] || cellChars[j] == constants[140] || cellChars[j] == constants[24]
                                                    || cellChars[j] == constants[146] )
                                    tileFlags2[j] |= constants[2];
                                if (cellChars[j] == constants[115] || cellChars[j] == constants[124] || cellChars[j] == constants[130] || cellChars[j] == constants[70] || cellChars[j] == constants[27] || cellChars[j] == constants[39] || cellChars[j] == constants[40] || cellChars[j] == constants[71] |  cellChars[j] == constants[23] || cellChars[j] == constants[21])
                                    tileFlags2[j] |= constants[175];
                                if (cellChars[j] == constants[44])
                                    tileFlags2[j] |= constants[33];
                                if (cellChars[j] == constants[0])
                                    tileFlags2[j] |= constants[133];
                                if (cellChars[j] == constants[15] || cellChars[j] == constants[39] || cellChars[j] == constants[77] || cellChars[j] == constants[104] || cellChars[j] == constants[106] || cellChars[j] == constants[117] || cellChars[j] == constants[121] || cellChars[j] == constants[130] || cellChars[j] == constants[20]  || cellChars[j] == constants[140] || cellChars[j] == constants[144] )
                                    tileFlags2[j] |= constants[11];
                                if (cellChars[j] == constants[17] || cellChars[j] == constants[40] || cellChars[j] == constants[77] || cellChars[j] == constants[105] || cellChars[j] == constants[107] || cellChars[j] == constants[116]  || cellChars[j] == constants[121]  || cellChars[j] == constants[115]  || cellChars[j] == constants[131]  || cellChars[j] == constants[24]  || cellChars[j] == constants[145] )
                                    tileFlags2[j] |= constants[19];
                                if (cellChars[j] == constants[46]) {
                                    tileFlags2[j] |= constants[79];
                                    if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                                        tileFlags2[j] |= constants[175];
                                }
                                if (cellChars[j] == constants[57])
                                    tileFlags2[j] |= constants[176];
                                if (cellChars[j] == constants[31])
                                    tileFlags2[j] |= constants[174];
                                if (cellChars[j] == constants[56] || cellChars[j] == constants[113] || cellChars[j] == constants[114] || cellChars[j] == constants[16] || cellChars[j] == constants[49] || cellChars[j] == constants[56] )
                                    tileFlags2[j] |= constants[177];
                                if (cellChars[j] == constants[77] || cellChars[j] == constants[121] || cellChars[j] == constants[62] )
                                    tileFlags2[j] |= constants[178];
                                if (cellChars[j] == constants[93] || cellChars[j] == constants[120] || cellChars[j] == constants[147])
                                    tileFlags2[j] |= constants[179];
                                if (cellChars[j] == constants[26])
                                    tileFlags2[j] |= constants[180];
                                if (cellChars[j] == constants[146])
                                                tileFlags2[j] |= constants[181];
                                if (cellChars[j] == constants[65] || cellChars[j] == constants[67])
                                    tileFlags2[j] |= constants[182];
                                if (cellChars[j] == constants[120])
                                    tileFlags2[j] |= constants[183];
                                if (cellChars[j] == constants[147])
                                    tileFlags2[j] |= constants[184];
                }

            }

            mapImage = Image.createImage(mapWidth * tableSize * GameGraphics.scale, floorRow * tableSize * GameGraphics.scale);
            GameGraphics g = new GameGraphics(mapImage.getGraphics());
            g.setColor(constants[1]);
            g.fillRect(constants[1], constants[1], mapWidth * tableSize, floorRow * tableSize);

            for (int i2 = constants[1]; i2 < mapWidth; i2++) {
                for (int k2 = constants[1]; k2 < floorRow; k2++) {
                    int l2;
                    if ((l2 = cellChars[k2 * mapWidth + i2] - constants[4]) != constants[172]) {
                        g.drawRegion(backImage, constants[1], l2 * tableSize, tableSize, tableSize, constants[1], i2 * tableSize,
                                        k2 * tableSize, constants[1]);
                    }
                }

            }

            if (!ResourceLoader.eventsDisabled) {
                if (currentLevel == 0 || currentLevel <= constants[11] || currentLevel >= constants[40] && currentLevel <= constants[41] || currentLevel >= constants[0] && currentLevel <= constants[7] || currentLevel == constants[32] || currentLevel == constants[56] || currentLevel == constants[57] || currentLevel == constants[34] || currentLevel == constants[37] || currentLevel == constants[43] || currentLevel == constants[51] || currentLevel == constants[62] || currentLevel >= constants[83] && currentLevel <= constants[87] || currentLevel == constants[92])
                    EventManager.pendingQueue.addElement(new GameEvent((byte) constants[4], constants[4] != 0, constants[23]));
                if (currentLevel >= constants[63] && currentLevel <= constants[70] || currentLevel >= constants[64] && currentLevel <= constants[36] || currentLevel == constants[82] || currentLevel >= constants[69] && currentLevel <= constants[66])
                                    EventManager.pendingQueue.addElement(new GameEvent((byte) constants[9], constants[4] != 0, MathUtil.randomRange(constants[154], constants[185])));

            }
        } catch (Exception ex) {
            System.out.println(StringCodec.decodeString(""));
            ex.printStackTrace();
            GameApp.midlet.exitApp();

        }
    }

}
