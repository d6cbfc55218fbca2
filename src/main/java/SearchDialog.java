/** The helper menu's search (ActionHandler 153): a dialog over the game screen with a text field; OK or Cancel closes it. */
public final class SearchDialog {
    public void show() {
        GameCanvas.inputDialog.open(Texts.searchPrompt, new SoftKey(Texts.ok, GameCanvas.dialogHandler, 0, null), 0);
    }
}
