package unnamed;

import javax.microedition.lcdui.Graphics;

/** A list row that shows a TextPanel inside its padding. */
public class RowItem extends MenuItem {
    public TextPanel content;

    /** Takes the content and gives it the width the row leaves it; set width first. */
    public void setContent(TextPanel content) {
        this.content = content;
        content.width = width - 2 * padding - indent();
    }

    /** Room to the left of the content. */
    int indent() {
        return 0;
    }

    void measure(int listWidth) {
        content.layout();
        height = content.height + 2 * padding;
    }

    void paint(Graphics g) {
        int x = posX + padding + indent();
        int y = posY + padding;
        g.translate(x, y);
        content.paint(g);
        g.translate(-x, -y);
    }
}
