/** The interface's own labels and messages. */
public final class Texts {
    public static String connecting = "Connecting...";
    // the game server connection (PacketHandler, PacketSender)
    public static String connectionLost = "Connection to the server lost";
    public static String tooFewItemsMessage = "Too few items";
    public static int languageId;
    // the account screen (LoginScreen), its fields (TextInput) and the main menu (MainMenu)
    public static String username = "Name";
    public static String password = "Password";
    public static String confirmPassword = "Confirm password";
    public static String usernameShort = "Name";
    public static String passwordShort = "Pass";
    public static String confirm = "Confirm";
    public static String confirmShort = "Conf.";
    public static String ok = "OK";
    public static String okLabel = "OK";
    public static String deleteLabel = "Delete";
    public static String more = "More";
    public static String back = "Back";
    public static String chatLabel = "Chat";
    public static String sendLabel = "Send";
    public static String yes = "Yes";
    public static String cancel = "Cancel";
    public static String accept = "Accept";
    public static String proceed = "Proceed";
    public static String register = "Register";
    public static String registering = "Registering...";
    public static String sendingName = "Sending name...";
    public static String checkedLabel = "[x] Show";
    public static String uncheckedLabel = "[ ] Show";
    public static String enableOption = "Turn option on";
    public static String disableOption = "Turn option off";
    public static String settingSaved = "Setting saved";
    public static String settingPrompt = "Choose the setting";
    public static String exit = "Exit";
    public static String exitPrompt = "Exit the game?";
    public static String clearData = "Clear data";
    public static String emptyName = "Enter a name";
    public static String invalidName = "Use letters and digits only";
    public static String nameTooShort = "The name is too short";
    public static String emptyPassword = "Enter a password";
    public static String emptyConfirm = "Confirm the password";
    public static String passwordMismatch = "The passwords differ";
    public static String[] registerConfirm = { "Register", "?" };
    public static String enterNamePrompt = "Enter a name";
    public static String nameConfirm = "Use this name?";
    public static String nameTemplate = "Name not sent: %s";
    public static String[] tips = { "" };
    public static String menuTitle = "Main menu";
    public static String account = "Account";
    public static String options = "Options";
    public static String setting = "Setting";
    public static String website = "Website";
    public static String link = "Link";
    public static String changeName = "Change name";
    public static String select = "Select";
    // the play screen (GameScreen): its soft keys
    public static String action = "Act";
    public static String target = "Target";
    // the first-run choice screen (ResetScreen)
    public static String selectLabel = "Select";
    public static String backLabel = "Back";
    public static String dialogTitle = "First start";
    public static String[] dialogOptions = { "Option 1", "Option 2" };
    // the character screens (Class_CharacterSelect, CharacterCreationScreen)
    public static String selectText = "Select";
    public static String backText = "Back";
    public static String loadingText = "Loading...";
    /** Before the selected character's name and its level. */
    public static String[] slotInfoTitles = { "Name", "Level" };
    public static String nameLabel = "Name";
    public static String confirmLabel = "Create";
    /** The creation screen's fields: the name, the category (row) and the option in it (col). */
    public static String[] fieldNames = { "Name", "Type", "Look" };
    public static String[] categoryNames = { "Type 1", "Type 2" };
    public static String[][] optionNames = { { "Look 1", "Look 2", "Look 3", "Look 4" }, { "Look 1", "Look 2", "Look 3", "Look 4" } };

    // the world map (MapScreen): its middle soft key (overview / this map), and the note by the quest marker
    public static String toggleViewLabel = "View";
    public static String questHint = "Quest";
    // the helper menu (ActionHandler): the game screen's key that opens it, the game's text table
    // (its last entry is strings[7]), the forms and menus it opens
    public static String helperMenu = "Helper";
    public static String helperOptions = "Helper options";
    public static String[] strings = { "", "", "", "", "", "", "", "Close" };
    public static String configTitle = "Helper settings";
    public static String timerTitle = "Timer";
    public static String scheduleTitle = "Schedule";
    public static String editorTitle = "Editor";
    public static String chatTitle = "Chat";
    public static String aboutTitle = "About";
    public static String helpTitle = "Help";
    public static String logTitle = "Log";
    public static String searchPrompt = "Search";
    public static String shopTitle = "Shop";
    public static String tradeTitle = "Trade";
    public static String storageTitle = "Storage";
    public static String questTitle = "Quests";
    public static String add = "Add";
    public static String remove = "Remove";
    public static String clear = "Clear";
    public static String reservedTitle = "Reserved items";
    public static String trackedTitle = "Tracked items";
    /** The helper menu's task entries (Bot.newTasks): the list, its stop entry, the upgrade task. */
    public static String tasksTitle = "Tasks";
    public static String stopTask = "Stop task";
    public static String upgradeTask = "Upgrade";

    /** The template with its %s replaced by the value. */
    public static String format(String template, String value) {
        int at = template.indexOf("%s");
        return at < 0 ? template : template.substring(0, at) + value + template.substring(at + 2);
    }
}
