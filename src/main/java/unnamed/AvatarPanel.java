package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A list row with an icon on its left and the content beside it. Set the icon first. */
public final class AvatarPanel extends RowItem {
    public int marginLeft;
    public int marginTop;
    public boolean showBorder;
    Image icon;

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    int indent() {
        return marginLeft + icon.getWidth() + spacing;
    }

    void measure(int listWidth) {
        super.measure(listWidth);
        height = Math.max(height, marginTop + icon.getHeight() + 2 * padding);
    }

    void paint(Graphics g) {
        super.paint(g);
        int x = posX + padding + marginLeft;
        int y = posY + padding + marginTop;
        g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);
        // the frame shows where the icon is, even when it is the blank default
        g.setColor(0xCCCCCC);
        g.drawRect(x - 1, y - 1, icon.getWidth() + 1, icon.getHeight() + 1);
        if (showBorder) {
            g.drawRect(posX, posY, width - 1, height - 1);
        }
    }
}
