import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.time.LocalTime;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** The helper's settings forms: save through the form, load again as the start does, and the scheduler. */
public class HelperFormsTest {
    private static Object field(Object owner, String name) throws Exception {
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** What the display shows once it has settled on expected (setCurrent takes effect a moment later). */
    private static Object current(Object expected) throws Exception {
        for (int i = 0; i < 100 && Display.getDisplay(MainMidlet.midlet).getCurrent() != expected; i++) {
            Thread.sleep(20);
        }
        return Display.getDisplay(MainMidlet.midlet).getCurrent();
    }

    /** The Alert the display shows next, other than previous (null if none comes). */
    private static Alert alertAfter(Object previous) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object now = Display.getDisplay(MainMidlet.midlet).getCurrent();
            if (now instanceof Alert && now != previous) {
                return (Alert) now;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Before
    public void startOnTheCanvas() throws Exception {
        Emulator.start();
        // Emulator.start returns while startApp still runs: wait until the MIDlet shows something
        for (int i = 0; i < 250; i++) {
            try {
                if (Display.getDisplay(MainMidlet.midlet).getCurrent() != null) {
                    break;
                }
            } catch (NullPointerException e) {
            }
            Thread.sleep(20);
        }
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
        current(GameCanvas.instance);
    }

    /** The form's time separators are hidden strings: build their tokens from the form's own bytes. */
    private static String time(int hour, int minute) throws Exception {
        int[] c = (int[]) field(Class_SettingsForm.class, "constants");
        return hour + TextCodec.decodeBytePairs(new byte[] { (byte) c[1], (byte) c[9] }) + minute;
    }

    @Test
    public void storedTimesComeBackAtTheStartAndSwitchTheHelper() throws Exception {
        Class_SettingsForm form = new Class_SettingsForm("");
        ((ChoiceGroup) form.get(0)).setSelectedFlags(new boolean[] { true, true });
        ((TextField) form.get(1)).setString(time(7, 5));
        ((TextField) form.get(2)).setString(time(22, 30));
        form.commandAction((Command) field(form, "saveCommand"), form);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));

        Class_SettingsForm.firstText = "";
        Class_SettingsForm.firstOption = false;
        Bot.firstTimes.clear();
        Bot.secondTimes.clear();
        Storage.clearStores();
        Class_SettingsForm.loadSettings();
        assertEquals(time(7, 5), Class_SettingsForm.firstText);
        assertTrue(Class_SettingsForm.firstOption);
        assertEquals(1, Bot.firstTimes.size());

        Bot.instance.active = false;
        Bot.checkTimes(LocalTime.of(7, 5));
        assertTrue(Bot.instance.active);
        Bot.checkTimes(LocalTime.of(12, 0));
        assertTrue(Bot.instance.active);
        Bot.checkTimes(LocalTime.of(22, 30));
        assertFalse(Bot.instance.active);
    }

    @Test
    public void savingNewTimesDropsTheOldOnes() throws Exception {
        Class_SettingsForm form = new Class_SettingsForm("");
        ((TextField) form.get(1)).setString(time(8, 0));
        form.commandAction((Command) field(form, "saveCommand"), form);
        ((TextField) form.get(1)).setString(time(9, 0));
        form.commandAction((Command) field(form, "saveCommand"), form);
        assertEquals(1, Bot.firstTimes.size());
        assertEquals(LocalTime.of(9, 0), Bot.firstTimes.get(0));
    }

    @Test
    public void aBadHourOrANonNumberShowsTheErrorAlert() throws Exception {
        SettingsForm form = SettingsForm.getInstance();
        Command save = (Command) field(form, "saveCommand");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
        ((TextField) form.get(1)).setString("24");
        ((TextField) form.get(2)).setString("0");
        form.commandAction(save, form);
        Alert alert = alertAfter(null);
        assertNotNull(alert);
        assertEquals(-1, SettingsForm.mapWidth);

        ((TextField) form.get(1)).setString("23");
        ((TextField) form.get(8)).setString("x");
        form.commandAction(save, form);
        assertNotNull(alertAfter(alert));
        assertEquals(23, SettingsForm.mapWidth);
        assertEquals(-1, SettingsForm.timeLimit);
    }

    @Test
    public void backgroundJobShowsItsFormAndItsIdsComeBack() throws Exception {
        BackgroundJob job = new BackgroundJob();
        Form form = (Form) field(job, "form");
        assertSame(form, current(form));
        for (int i = 1; i <= 4; i++) {
            ((TextField) form.get(i)).setString(String.valueOf(100 + i));
        }
        job.commandAction((Command) field(job, "saveCommand"), form);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));

        BackgroundJob.valueC = 0;
        Storage.clearStores();
        BackgroundJob.loadSettings();
        assertTrue(BackgroundJob.matchesSetting(103));
        assertFalse(BackgroundJob.matchesSetting(105));
    }

    @Test
    public void aLimitOrIdThatDoesNotParseLeavesTheEarlierValuesAsTheyWere() throws Exception {
        BackgroundJob.valueA = 101;
        BackgroundJob job = new BackgroundJob();
        Form form = (Form) field(job, "form");
        ((TextField) form.get(1)).setString("201");
        ((TextField) form.get(3)).setString("");
        job.commandAction((Command) field(job, "saveCommand"), form);
        assertEquals(101, BackgroundJob.valueA);

        HpFilterForm.limitOne = 5;
        HpFilterForm.optionOne = false;
        HpFilterForm filter = new HpFilterForm();
        ((ChoiceGroup) filter.get(1)).setSelectedIndex(0, true);
        ((TextField) filter.get(2)).setString("40");
        ((TextField) filter.get(3)).setString("");
        filter.commandAction((Command) field(filter, "okCommand"), filter);
        assertEquals(5, HpFilterForm.limitOne);
        assertFalse(HpFilterForm.optionOne);
    }

    @Test
    public void upgradeChoicesAreKeptAndCancelLeavesThemAlone() throws Exception {
        UpgradeForm form = new UpgradeForm();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(8, true);
        form.commandAction((Command) field(form, "okCommand"), form);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));

        UpgradeSettings.enabled = false;
        UpgradeSettings.level = 4;
        Storage.clearStores();
        UpgradeSettings.load();
        assertTrue(UpgradeSettings.enabled);
        assertEquals(12, UpgradeSettings.level);

        UpgradeForm again = new UpgradeForm();
        assertEquals(8, ((ChoiceGroup) again.get(1)).getSelectedIndex());
        ((ChoiceGroup) again.get(1)).setSelectedIndex(0, true);
        again.commandAction(new Command("", Command.EXIT, 1), again);
        assertEquals(12, UpgradeSettings.level);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));
    }
}
