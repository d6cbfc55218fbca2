import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Display;

public class ActionHandler implements CommandHandler {

    private static ActionHandler instance;

    public static MessageList entries;
    public static boolean pendingReset;
    public static boolean pendingSwitch;

    public static int threadCount;

    public static long maxLimit;
    public static long scoreLimit;

    public static boolean running;
    public static boolean connected;
    public static MessageList serverMessages;
    public static boolean helloSent;

    private static int[] constants;

    static {
        initConstants();

        entries = new MessageList();
        pendingReset = constants[0] != 0;
        pendingSwitch = constants[0] != 0;
        threadCount = constants[0];
        maxLimit = 100L;
        scoreLimit = 40L;

        if (Storage.get(TextCodec.decodeString("")) != null) {
            try {
                maxLimit = Long.parseLong(Storage.get(TextCodec.decodeString("")));
            } catch (Exception e) {
                maxLimit = 100L;
            }
        }

        serverMessages = new MessageList();
    }

    /** The menu's task entries: the list of tasks, the start of the chosen one, the stop. */
    static final int TASKS = 170;
    static final int START_TASK = 171;
    static final int STOP_TASK = 172;

    public static ActionHandler getInstance() {
        if (instance == null) {
            instance = new ActionHandler();
        }
        return instance;
    }



    public static void buildMainMenu() {
        MessageList items = new MessageList();
        if (Bot.activeTarget != null) {
            items.addElement(new SoftKey(TextCodec.decodeString(""), constants[1]));
        } else {
            items.addElement(new SoftKey(TextCodec.decodeString(""), constants[2]));
        }
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[3]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[4]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[5]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[6]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[7]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[8]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + maxLimit + TextCodec.decodeString(""), constants[9]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + Bot.waitTime + TextCodec.decodeString(""), constants[10]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + Bot.pauseTime + TextCodec.decodeString(""), constants[11]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + Bot.vibrate, constants[12]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + scoreLimit, constants[13]));
        items.addElement(new SoftKey(Texts.strings[constants[14]], constants[15]));
        items.addElement(new SoftKey(Texts.tasksTitle, TASKS));
        GameCanvas.menu.show(items);
    }

    private static void buildOptionsMenu() {
        MessageList items = new MessageList();
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[16]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[17]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[18]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[19]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[20]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[21]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[22]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[23]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[24]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[25]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[26]));
        items.addElement(new SoftKey(Bot.countLimit > constants[0] ? TextCodec.decodeString("") + Bot.countLimit : TextCodec.decodeString(""), constants[27]));
        items.addElement(new SoftKey(Bot.levelLimit > constants[0] ? TextCodec.decodeString("") + Bot.levelLimit : TextCodec.decodeString(""), constants[28]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + (Bot.autoPlay ? TextCodec.decodeString("") : TextCodec.decodeString("")), constants[29]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + (Bot.filterEnabled ? TextCodec.decodeString("") : TextCodec.decodeString("")), constants[30]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + (Bot.autoReply ? TextCodec.decodeString("") : TextCodec.decodeString("")), constants[31]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + (Bot.showStats ? TextCodec.decodeString("") : TextCodec.decodeString("")), constants[32]));
        items.addElement(new SoftKey(TextCodec.decodeString("") + (Bot.extraOption ? TextCodec.decodeString("") : TextCodec.decodeString("")), constants[33]));
        GameCanvas.menu.show(items);
    }

    private static void buildInfoMenu() {
        MessageList items = new MessageList();
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[34]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[35]));
        items.addElement(new SoftKey(TextCodec.decodeString(""), constants[36]));
        GameCanvas.menu.show(items);
    }

    private MessageList buildSlotList() {
        MessageList items = new MessageList();
        for (int i = constants[0]; i < Bot.savedNames.size(); i++) {
            items.addElement(i + TextCodec.decodeString("") + ((String) Bot.savedNames.elementAt(i)));
        }
        return items;
    }

    /** The helper menu's entries, lists and dialogs hand their commands here (GameScreen.menu). */
    public void handleEvent(int id, Object data) {
        handleAction(id, data);
    }

    public boolean handleAction(int action, Object data) {
        switch (action) {
            case 99: {
                Npc target;
                if ((target = GameScreen.findNearestNpc(constants[53])) != null && (Math.abs(target.x - Player.getPlayer().x) > constants[54] || Math.abs(target.y - Player.getPlayer().y) > constants[54])) {
                    Player.moveTo(target.x, target.y);
                }
                GameScreen.getInstance().selectTab(constants[55]);
                return constants[37] != 0;
            }
            case TASKS: {
                // the bot tasks, each labelled by its toString; choosing one sets it up and runs it, the last entry stops the one running
                BotTask[] tasks = Bot.newTasks(false);
                MessageList items = new MessageList();
                for (int i = 0; i < tasks.length; i++) {
                    items.addElement(new SoftKey(tasks[i].toString(), START_TASK, new Integer(i)));
                }
                items.addElement(new SoftKey(Texts.stopTask, STOP_TASK));
                GameCanvas.menu.show(items);
                return true;
            }
            case START_TASK: {
                Bot.start(Bot.newTasks(true)[((Integer) data).intValue()]);
                return true;
            }
            case STOP_TASK: {
                Bot.stop();
                return true;
            }
            case 100: {
                buildMainMenu();
                return constants[37] != 0;
            }
            case 103: {
                Bot.showMessage(TextCodec.decodeString(""));
                Bot.activeTarget = null;
                return constants[37] != 0;
            }
            case 106: {
                MessageList items;
                (items = new MessageList()).addElement(new SoftKey(TextCodec.decodeString(""), constants[56], null));
                for (int i = constants[0]; i < entries.size(); i++) {
                    EntryRecord rec = (EntryRecord) entries.elementAt(i);
                    items.addElement(new SoftKey(rec.hostName, constants[57], rec));
                }
                GameCanvas.menu.show(items);
                return constants[37] != 0;
            }
            case 107: {
                Bot.selectEntry(constants[47], GameState.currentLevel);
                Bot.showMessage(TextCodec.decodeString(""));
                return constants[37] != 0;
            }
            case 108: {
                Bot.selectEntry(((EntryRecord) data).recordId, GameState.currentLevel);
                return constants[37] != 0;
            }
            case 109: {
                Monster m;
                if ((m = GameScreen.findMonster(constants[46])) != null) {
                    Bot.addTargetId(m.template.id);
                }
                return constants[37] != 0;
            }
            case 110: {
                Monster m;
                if ((m = GameScreen.findMonster(constants[46])) != null) {
                    Bot.removeTargetId(m.template.id);
                }
                return constants[37] != 0;
            }
            case 111: {
                new Thread(new TargetTask(GameScreen.findMonster(constants[46]))).start();
                return constants[37] != 0;
            }
            case 114: {
                MessageList items = new MessageList();
                MessageList seen = new MessageList();
                for (int i = constants[0]; i < GameScreen.npcs.size(); i++) {
                    Npc n = (Npc) GameScreen.npcs.elementAt(i);
                    if (!seen.contains(n.type)) {
                        seen.addElement(n.type);
                        items.addElement(new SoftKey(n.type.name, constants[58], n));
                    }
                }
                GameCanvas.menu.show(items);
                return constants[37] != 0;
            }
            case 115: {
                Npc n;
                if ((n = (Npc) data) != null) {
                    if (Math.abs(n.x - Player.getPlayer().x) > constants[54] || Math.abs(n.y - Player.getPlayer().y) > constants[54]) {
                        Player.moveTo(n.x, n.y);
                    }
                    PacketSender.getInstance().sendIndexed(n.type.id);
                }
                return constants[37] != 0;
            }
            case 118: {
                GameScreen.getInstance().currentView = GameScreen.getInstance().defaultView;
                GameScreen.panelScroll = constants[0];
                pendingReset = constants[37] != 0;
                GameScreen.openPanel(constants[59], constants[60]);
                return constants[37] != 0;
            }
            case 119: {
                GameScreen.getInstance().currentView = GameScreen.getInstance().defaultView;
                GameScreen.panelScroll = constants[0];
                pendingSwitch = constants[37] != 0;
                GameScreen.openPanel(constants[59], constants[60]);
                return constants[37] != 0;
            }
            case 120: {
                Npc f;
                if ((f = GameScreen.findNearestNpc(constants[61])) != null && (Math.abs(f.x - Player.getPlayer().x) > constants[54] || Math.abs(f.y - Player.getPlayer().y) > constants[54])) {
                    Player.moveTo(f.x, f.y);
                }
                PacketSender.getInstance().sendStatus();
                return constants[37] != 0;
            }
            case 121: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[49]), constants[37]);
                GameCanvas.inputDialog.field.setText(String.valueOf(Bot.countLimit));
                return constants[37] != 0;
            }
            case 122: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[50]), constants[37]);
                GameCanvas.inputDialog.field.setText(String.valueOf(Bot.levelLimit));
                return constants[37] != 0;
            }
            case 123: {
                if (Bot.autoPlay) {
                    Storage.putInt(TextCodec.decodeString(""), constants[47]);
                    Bot.showMessage(TextCodec.decodeString(""));
                } else {
                    Storage.putInt(TextCodec.decodeString(""), constants[37]);
                    Bot.showMessage(TextCodec.decodeString(""));
                }
                Bot.autoPlay = Bot.autoPlay ? (constants[0] & 1) != constants[0] : (constants[37] & 1) != constants[0];
                return constants[37] != 0;
            }
            case 124: {
                int val;
                Bot.filterEnabled = (val = Bot.filterEnabled ? constants[0] : constants[37]) != constants[0];
                if (val != constants[0]) {
                    GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[51]), constants[0]);
                    GameCanvas.inputDialog.field.setText(Bot.getFilterText());
                }
                return constants[37] != 0;
            }
            case 125: {
                if (Bot.autoReply) {
                    Storage.putInt(TextCodec.decodeString(""), constants[47]);
                    Bot.showMessage(TextCodec.decodeString(""));
                } else {
                    Storage.putInt(TextCodec.decodeString(""), constants[37]);
                    Bot.showMessage(TextCodec.decodeString(""));
                }
                Bot.autoReply = Bot.autoReply ? (constants[0] & 1) != 0 : (constants[37] & 1) != 0;
                return constants[37] != 0;
            }
            case 126: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[52]), constants[37]);
                GameCanvas.inputDialog.field.setText(String.valueOf(Bot.vibrate));
                return constants[37] != 0;
            }
            case 127: {
                buildOptionsMenu();
                return constants[37] != 0;
            }
            case 128: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new ConfigForm());
                return constants[37] != 0;
            }
            case 131: {
                if (Player.getPlayer().inventory[GameScreen.selectedSlot].count > constants[37]) {
                    buildInfoMenu();
                } else {
                    PacketSender.getInstance().sendMoveDirection(GameScreen.selectedSlot, constants[37]);
                }
                return constants[37] != 0;
            }
            case 132: {
                PacketSender.getInstance().sendMoveDirection(GameScreen.selectedSlot, constants[37]);
                return constants[37] != 0;
            }
            case 133: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[48]), constants[37]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 134: {
                PacketSender.getInstance().sendMoveDirection(GameScreen.selectedSlot, Player.getPlayer().inventory[GameScreen.selectedSlot].count);
                return constants[37] != 0;
            }
            case 135: {
                if (Bot.showStats) {
                    Storage.putInt(TextCodec.decodeString(""), constants[47]);
                } else {
                    Storage.putInt(TextCodec.decodeString(""), constants[37]);
                }
                Bot.showStats = Bot.showStats ? (constants[0] & 1) != 0 : (constants[37] & 1) != 0;
                return constants[37] != 0;
            }
            case 136: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new EditorForm());
                return constants[37] != 0;
            }
            case 137: {
                Player b;
                Player.moveTo((b = (Player) GameScreen.characters.elementAt(GameScreen.selectedIndex)).x, b.y);
                Player.getPlayer().followTarget = b;
                return constants[37] != 0;
            }
            case 138: {
                ShopMenu.getInstance().showItems();
                return constants[37] != 0;
            }
            case 139: {
                TradeMenu.getInstance().showScreen();
                return constants[37] != 0;
            }
            case 140: {
                StorageMenu.getInstance().showItems();
                return constants[37] != 0;
            }
            case 141: {
                QuestMenu.getInstance().showItems();
                return constants[37] != 0;
            }
            case 143: {
                Bot.markItem(Player.getPlayer().inventory[GameScreen.selectedSlot]);
                return constants[37] != 0;
            }
            case 144: {
                Bot.unmarkItem(Player.getPlayer().inventory[GameScreen.selectedSlot]);
                return constants[37] != 0;
            }
            case 145: {
                Bot.addItem(Bot.trackedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 146: {
                Bot.removeItem(Bot.trackedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 147: {
                Bot.addItem(Bot.reservedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 148: {
                Bot.removeItem(Bot.reservedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 149: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[45]), constants[37]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 150: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[44]), constants[37]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 151: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[43]), constants[37]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 152: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[42]), constants[37]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 153: {
                new SearchDialog().show();
                return constants[37] != 0;
            }
            case 154: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new ChatForm());
                return constants[37] != 0;
            }
            case 155: {
                GameScreen.getInstance().showPopup(TextCodec.decodeString(""), GameScreen.lookup(TextCodec.decodeString("")), constants[0] != 0);
                return constants[37] != 0;
            }
            case 156: {
                Bot.extraOption = Bot.confirmToggle(Bot.extraOption, TextCodec.decodeString(""), TextCodec.decodeString(""));
                return constants[37] != 0;
            }
            case 157: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(MapScreen.getInstance());
                return constants[37] != 0;
            }
            case 158: {
                GameScreen.getInstance().showList(TextCodec.decodeString(""), buildSlotList(), new SoftKey(TextCodec.decodeString(""), constants[40]), new SoftKey(TextCodec.decodeString(""), constants[41]));
                return constants[37] != 0;
            }
            case 159: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new AboutForm());
                return constants[37] != 0;
            }
            case 160: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new HelpForm());
                return constants[37] != 0;
            }
            case 161: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[38]), constants[37]);
                GameCanvas.inputDialog.field.setText(String.valueOf(scoreLimit));
                return constants[37] != 0;
            }
            case 162: {
                Display.getDisplay(MainMidlet.midlet).setCurrent(new LogForm());
                return constants[37] != 0;
            }
            case 163: {
                new BackgroundJob();
                return constants[37] != 0;
            }
            case 1181: {
                Bot.removeItem(Bot.reservedItems, Bot.reservedItems[GameScreen.selectedSlot]);
                return constants[37] != 0;
            }
            case 1182: {
                Bot.clearItems(Bot.reservedItems);
                return constants[37] != 0;
            }
            case 1183: {
                Bot.addItem(Bot.reservedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 1191: {
                Bot.removeItem(Bot.trackedItems, Bot.trackedItems[GameScreen.selectedSlot]);
                return constants[37] != 0;
            }
            case 1192: {
                Bot.clearItems(Bot.trackedItems);
                return constants[37] != 0;
            }
            case 1193: {
                Bot.addItem(Bot.trackedItems, Player.getPlayer().inventory[GameScreen.selectedSlot].template.id);
                return constants[37] != 0;
            }
            case 1211: {
                try {
                    Bot.countLimit = Integer.parseInt(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 1221: {
                try {
                    Bot.levelLimit = Integer.parseInt(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 1241: {
                Bot.setFilterText(GameCanvas.inputDialog.field.getText());
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 1261: {
                try {
                    Bot.vibrate = Integer.parseInt(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                Storage.putString(TextCodec.decodeString(""), String.valueOf(Bot.vibrate));
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 1331: {
                int v = constants[0];
                try {
                    v = Integer.parseInt(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                PacketSender.getInstance().sendMoveDirection(GameScreen.selectedSlot, v);
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 1491: {
                try {
                    threadCount = Integer.parseInt(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                GameCanvas.closeDialog();
                new Thread(new TargetBurstTask(GameScreen.findMonster(constants[46]))).start();
                return constants[37] != 0;
            }
            case 1581: {
                Bot.savedNames.removeElementAt(GameScreen.selectedIndex);
                GameCanvas.closeDialog();
                GameScreen.getInstance().closeList();
                GameScreen.getInstance().showPanel(constants[8], null);
                Bot.saveNames();
                return constants[37] != 0;
            }
            case 1582: {
                GameCanvas.inputDialog.open(TextCodec.decodeString(""), new SoftKey(TextCodec.decodeString(""), constants[39]), constants[0]);
                GameCanvas.inputDialog.field.setText("");
                return constants[37] != 0;
            }
            case 1583: {
                String v;
                if (!Bot.savedNames.contains(v = GameCanvas.inputDialog.field.getText())) {
                    Bot.savedNames.addElement(v);
                }
                GameCanvas.closeDialog();
                GameScreen.getInstance().closeList();
                GameScreen.getInstance().showPanel(constants[8], null);
                Bot.saveNames();
                return constants[37] != 0;
            }
            case 1611: {
                try {
                    scoreLimit = Long.parseLong(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 15011: {
                try {
                    maxLimit = Long.parseLong(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 15111: {
                try {
                    Bot.waitTime = Long.parseLong(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                Storage.putString(TextCodec.decodeString(""), String.valueOf(Bot.waitTime));
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 15140: {
                Player.speedLevel = constants[37];
                return constants[37] != 0;
            }
            case 15141: {
                Player.speedLevel = constants[62];
                return constants[37] != 0;
            }
            case 15142: {
                Player.speedLevel = constants[70];
                return constants[37] != 0;
            }
            case 15143: {
                Player.speedLevel = constants[63];
                return constants[37] != 0;
            }
            case 15144: {
                Player.speedLevel = constants[71];
                return constants[37] != 0;
            }
            case 15145: {
                Player.speedLevel = constants[64];
                return constants[37] != 0;
            }
            case 15146: {
                Player.speedLevel = constants[72];
                return constants[37] != 0;
            }
            case 15150: {
                Player.rangeLevel = constants[37];
                return constants[37] != 0;
            }
            case 15151: {
                Player.rangeLevel = constants[62];
                return constants[37] != 0;
            }
            case 15152: {
                Player.rangeLevel = constants[63];
                return constants[37] != 0;
            }
            case 15153: {
                Player.rangeLevel = constants[64];
                return constants[37] != 0;
            }
            case 15154: {
                Player.rangeLevel = constants[65];
                return constants[37] != 0;
            }
            case 15161: {
                Player.delayLevel = constants[37];
                return constants[37] != 0;
            }
            case 15162: {
                Player.delayLevel = constants[66];
                return constants[37] != 0;
            }
            case 15163: {
                Player.delayLevel = constants[46];
                return constants[37] != 0;
            }
            case 15164: {
                Player.delayLevel = constants[55];
                return constants[37] != 0;
            }
            case 15165: {
                Player.delayLevel = constants[53];
                return constants[37] != 0;
            }
            case 15166: {
                Player.delayLevel = constants[67];
                return constants[37] != 0;
            }
            case 15167: {
                Player.delayLevel = constants[14];
                return constants[37] != 0;
            }
            case 15174: {
                Player.distanceLevel = constants[53];
                return constants[37] != 0;
            }
            case 15175: {
                Player.distanceLevel = constants[67];
                return constants[37] != 0;
            }
            case 15176: {
                Player.distanceLevel = constants[14];
                return constants[37] != 0;
            }
            case 15177: {
                Player.distanceLevel = constants[68];
                return constants[37] != 0;
            }
            case 15178: {
                Player.distanceLevel = constants[69];
                return constants[37] != 0;
            }
            case 15179: {
                Player.distanceLevel = constants[62];
                return constants[37] != 0;
            }
            case 15211: {
                try {
                    Bot.pauseTime = Long.parseLong(GameCanvas.inputDialog.field.getText());
                } catch (Exception e) {
                }
                Storage.putString(TextCodec.decodeString(""), String.valueOf(Bot.pauseTime));
                GameCanvas.closeDialog();
                return constants[37] != 0;
            }
            case 110020: {
                Bot.reset();
                return constants[37] != 0;
            }
        }
        return constants[0] != 0;
    }



    // Polls the server until it accepts the client and sends the record table.
    public static void runServerLoop() {
        while (running) {
            try {
                if (!helloSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                String host = TextCodec.decodeString("");
                int port = constants[73];
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream out = socket.getOutputStream();
                    PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[37] != 0);
                    InputStream in = socket.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    if (!connected) {
                        pw.println(ClientInfo.handshake);
                        helloSent = constants[37] != 0;
                    }
                    connected = br.readLine().trim().equals(TextCodec.decodeString(""));
                    if (connected) {
                        String title = br.readLine();
                        int lineCount = Integer.parseInt(br.readLine());
                        StringBuffer body = new StringBuffer();
                        for (int j = constants[0]; j < lineCount; j++) {
                            body.append(br.readLine()).append(TextCodec.decodeString(""));
                        }
                        String footer = br.readLine();
                        Inbox.messages.addElement(title);
                        Inbox.messages.addElement(body.toString());
                        Inbox.messages.addElement(footer);
                        String tableLine = br.readLine();
                        String serverLine = br.readLine();
                        String[] parts = Utils.splitString(serverLine, TextCodec.decodeString(""));
                        for (int ij = constants[0]; ij < parts.length; ij++) {
                            serverMessages.addElement(parts[ij].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            String[] rows = Utils.splitString(tableLine, TextCodec.decodeString(""));
                            RecordTable.keys = new String[rows.length];
                            RecordTable.labels = new String[rows.length];
                            RecordTable.sizes = new short[rows.length];
                            RecordTable.types = new byte[rows.length];
                            RecordTable.ids = new int[rows.length];
                            for (int k = constants[0]; k < rows.length; k++) {
                                String[] fields = Utils.splitString(rows[k].trim(), TextCodec.decodeString(""));
                                RecordTable.keys[k] = fields[constants[0]];
                                RecordTable.labels[k] = fields[constants[37]];
                                RecordTable.sizes[k] = Short.parseShort(fields[constants[66]]);
                                RecordTable.types[k] = Byte.parseByte(fields[constants[46]]);
                                RecordTable.ids[k] = k;
                            }
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            running = constants[0] != 0;
                        } catch (Exception e2) {
                            GameCanvas.showMessage(TextCodec.decodeString(""));
                        }
                    } else {
                        GameCanvas.showMessage(br.readLine());
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeString(""));
                }
            } catch (Exception e4) {
            }
        }
    }

    private static void initConstants() {
        constants = new int[74];
        constants[0] = (0x5a ^ 7) & ~(0xfc ^ 0xa1);
        constants[1] = 0xe4 ^ 0x83;
        constants[2] = (0x19 ^ 0x2c) << " ".length();
        constants[3] = (0x46 ^ 0x7f) << " ".length();
        constants[4] = 4 + 6 - -63 + 66;
        constants[5] = (0x5a ^ 0x1f) << " ".length();
        constants[6] = (0x29 ^ 0xa) << (" ".length() << " ".length());
        constants[7] = 100 + 106 - 74 + 9;
        constants[8] = (0xd1 ^ 0x9e) << " ".length();
        constants[9] = (0x27 ^ 0x6c) << " ".length();
        constants[10] = 20 + 17 - -44 + 70;
        constants[11] = (0xab ^ 0xb8) << "   ".length();
        constants[12] = (0x4f ^ 0x70) << " ".length();
        constants[13] = 140 + 61 - 115 + 75;
        constants[14] = 0x14 ^ 0x13;
        constants[15] = 44034 + 271153 - 128891 + 88721 << (" ".length() << " ".length());
        constants[16] = 20 + 124 - -1 + 12;
        constants[17] = (0x6b ^ 0x7a) << "   ".length();
        constants[18] = 24 + 156 - 81 + 60;
        constants[19] = (0x6e ^ 0x6b) << (0x29 ^ 0x2c);
        constants[20] = " ".length() << (0xc1 ^ 0xc6);
        constants[21] = (0xe4 ^ 0xa9) << " ".length();
        constants[22] = 53 + 142 - 136 + 94;
        constants[23] = (0x5e ^ 0xf) << " ".length();
        constants[24] = 148 + 157 - 265 + 123;
        constants[25] = 0x25 ^ 0x52;
        constants[26] = (7 ^ 0x3c) << " ".length();
        constants[27] = 0xc3 ^ 0xba;
        constants[28] = (0 ^ 0x3d) << " ".length();
        constants[29] = 0xf4 ^ 0x8f;
        constants[30] = (0x8a ^ 0x95) << (" ".length() << " ".length());
        constants[31] = 0xbb ^ 0xc6;
        constants[32] = 94 + 28 - 99 + 112;
        constants[33] = (0x63 ^ 0x44) << (" ".length() << " ".length());
        constants[34] = (0x95 ^ 0xb4) << (" ".length() << " ".length());
        constants[35] = 30 + 75 - 83 + 111;
        constants[36] = (0xd5 ^ 0x96) << " ".length();
        constants[37] = " ".length();
        constants[38] = 801 + 1071 - 725 + 464;
        constants[39] = 147 + 1285 - 1257 + 1408;
        constants[40] = 1551 + 1063 - 1486 + 453;
        constants[41] = 754 + 401 - 952 + 588 << " ".length();
        constants[42] = 10192 + 4244 - 11848 + 12623;
        constants[43] = 3894 + 8390 - 7684 + 10511;
        constants[44] = 4036 + 9776 - 1783 + 2982;
        constants[45] = 848 + 905 - 1372 + 1110;
        constants[46] = "   ".length();
        constants[47] = -" ".length();
        constants[48] = 479 + 618 - 989 + 1223;
        constants[49] = 396 + 508 - 875 + 1182;
        constants[50] = 442 + 158 - -562 + 59;
        constants[51] = 986 + 1114 - 2007 + 1148;
        constants[52] = 1210 + 6 - 313 + 358;
        constants[53] = 9 ^ 0xc;
        constants[54] = (0x46 ^ 0x4d) << " ".length();
        constants[55] = " ".length() << (" ".length() << " ".length());
        constants[56] = 0x2c ^ 0x47;
        constants[57] = (0x8c ^ 0x97) << (" ".length() << " ".length());
        constants[58] = 3 ^ 0x70;
        constants[59] = 68 + 159 - 136 + 84;
        constants[60] = (0x1d ^ 4) << "   ".length();
        constants[61] = 0xcc ^ 0xc1;
        constants[62] = (0xb2 ^ 0xb7) << " ".length();
        constants[63] = (0xb8 ^ 0xb7) << " ".length();
        constants[64] = (0x87 ^ 0x9e) << " ".length();
        constants[65] = (0xa3 ^ 0x80) << " ".length();
        constants[66] = " ".length() << " ".length();
        constants[67] = "   ".length() << " ".length();
        constants[68] = " ".length() << "   ".length();
        constants[69] = 0xb9 ^ 0xb0;
        constants[70] = (0x61 ^ 0x64) << (" ".length() << " ".length());
        constants[71] = (0xc6 ^ 0xc3) << "   ".length();
        constants[72] = (0x7c ^ 0x73) << (" ".length() << " ".length());
        constants[73] = 1386 + 896 - -834 + 217 << " ".length();
    }

}
