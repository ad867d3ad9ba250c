package unnamed;

import javax.microedition.lcdui.Font;

/** The font the screens draw with. */
public final class Fonts {
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
