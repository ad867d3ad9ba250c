/*
 * Button sizes itself once, in the constructor, from the text and font with 4 pixels of padding on
 * each side.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A button: its text on a coloured ground, grey once it is disabled. */
public final class Button extends MenuItem {
    public boolean enabled = true;

    public Button(String text, Font font) {
        super(text);
        this.font = font;
        this.padding = 4;
        this.color = 0x59A9DE;
        // A text 40 pixels wide gives a button 48 wide. Changing text afterwards does not resize
        // the button.
        this.width = font.stringWidth(text) + 2 * padding;
        this.height = font.getHeight() + 2 * padding;
    }

    void paint(Graphics g) {
        g.setColor(enabled ? color : 0xAAAAAA);
        g.fillRoundRect(posX, posY, width, height, 6, 6);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(text, posX + padding, posY + padding, Graphics.TOP | Graphics.LEFT);
    }
}
