import static org.junit.Assert.*;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Bubbles as the program moves them: only its frame loop ticks the effects. */
public class SpeechBubbleTest {
    @Test
    public void aBubbleShowsOverItsSpeakerAndExpires() throws Exception {
        Emulator.start();
        GameObject speaker = new GameObject();
        speaker.x = 60;
        speaker.y = 120;
        // show's one-part bubble lasts 1000 frames (50 s): create's own lifetime is shorter
        SpeechBubble bubble = SpeechBubble.create("hello there", 20, speaker);
        assertSame(bubble, speaker.bubble);
        assertTrue(Effect.serverQueue.contains(bubble));
        Effect.drawAll(new ScaledGraphics(Image.createImage(240, 320).getGraphics()));
        // the frame loop ticks it out after its 20 frames
        assertTrue(StandIn.waitUntil(() -> !Effect.serverQueue.contains(bubble)));
    }

    @Test
    public void aNewBubbleOverTheSameSpeakerReplacesTheOld() throws Exception {
        Emulator.start();
        GameObject speaker = new GameObject();
        SpeechBubble.show("first words", 50, speaker);
        Object first = speaker.bubble;
        SpeechBubble.show("second words", 50, speaker);
        assertTrue(StandIn.waitUntil(() -> !Effect.serverQueue.contains(first)));
        assertTrue(Effect.serverQueue.contains(speaker.bubble));
    }
}
