package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A framed box showing text, wrapped to its width. The editor puts the text in. */
public final class TextField extends MenuItem {
    public TextField(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void paint(Graphics g) {
        g.setColor(0x888888);
        g.drawRect(posX, posY, width - 1, height - 1);
        if (text != null) {
            g.setFont(font);
            g.setColor(0);
            Vector lines = Util.wrap(text, font, width - 2 * padding);
            for (int i = 0; i < lines.size(); i++) {
                g.drawString((String) lines.elementAt(i), posX + padding, posY + padding + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
