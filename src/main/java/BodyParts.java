/**
 * The body of a character or NPC is three parts drawn from three sprite sheets: 0 the head, 1 the
 * body, 2 the legs. partOffsets[frame][part] holds the sheet slot at [0], the x offset at [1] and
 * the height of the part's top above the feet at [2]. Frame 0 stands, frames 1 and 2 walk.
 */
public final class BodyParts {
    public static int[][][] partOffsets = {
        // the standing frame has a fourth part, which the character select screen draws first,
        // behind the others: what the character carries on its back
        { { 0, -8, 36 }, { 0, -8, 24 }, { 0, -8, 12 }, { 0, -12, 30 } },
        { { 0, -8, 36 }, { 1, -8, 23 }, { 1, -9, 12 } },
        { { 0, -8, 35 }, { 2, -8, 24 }, { 2, -7, 12 } },
    };
    /** The sheets drawn while a character's own sheets are not loaded, one per variant. */
    private static SpriteSheet[] defaults;

    public static void prepareDefaults() {
        if (defaults == null) {
            defaults = new SpriteSheet[3];
            for (int variant = 0; variant < defaults.length; variant++) {
                defaults[variant] = new SpriteSheet(new SpritePart[] { new SpritePart(variant * 3, 0, 0), new SpritePart(variant * 3 + 1, 0, 0), new SpritePart(variant * 3 + 2, 0, 0) });
            }
        }
    }

    public static SpriteSheet defaultSprite(byte variant) {
        return defaults[variant];
    }
}
