import static org.junit.Assert.*;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class SpeechBubbleTest {
    @Test
    public void aBubbleShowsOverItsSpeakerAndExpires() throws Exception {
        Emulator.start();
        GameObject speaker = new GameObject();
        speaker.x = 60;
        speaker.y = 120;
        SpeechBubble.show("hello there", 50, speaker);
        SpeechBubble bubble = (SpeechBubble) speaker.bubble;
        assertTrue(Effect.serverQueue.contains(bubble));
        Effect.drawAll(new ScaledGraphics(Image.createImage(240, 320).getGraphics()));
        for (int i = 0; i < 1100 && Effect.serverQueue.contains(bubble); i++) {
            Effect.updateAll();
        }
        assertFalse(Effect.serverQueue.contains(bubble));
    }

    @Test
    public void aNewBubbleOverTheSameSpeakerReplacesTheOld() throws Exception {
        Emulator.start();
        GameObject speaker = new GameObject();
        SpeechBubble.show("first words", 50, speaker);
        Object first = speaker.bubble;
        SpeechBubble.show("second words", 50, speaker);
        Effect.updateAll();
        assertFalse(Effect.serverQueue.contains(first));
        assertTrue(Effect.serverQueue.contains(speaker.bubble));
    }
}
