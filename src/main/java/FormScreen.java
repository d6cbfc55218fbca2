/**
 * A screen of text fields that scrolls: a TextInput on it tests taps against the field's place
 * moved up by the form's scrollY (inputManager is the form itself).
 */
public final class FormScreen extends Screen {
    public static FormScreen instance;
    public final FormScreen inputManager = this;
    public int scrollY;
}
