package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** Helpers the screens share. */
public final class Util {
    /** Characters a message may not hold. */
    private static final String ILLEGAL_CHARS = "<>&'\"\\";
    private static final String HEX = "0123456789ABCDEF";

    /** The time as month-day hour:minute. */
    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return twoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(calendar.get(Calendar.MINUTE));
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The notice of an empty page: of neither kind 0 nor kind 1, so fire on it does nothing. */
    public static MenuItem createEmptyNotice(int width, byte padding) {
        MenuItem notice = new MenuItem("暂无数据");
        notice.kind = 2;
        notice.align = 1;
        notice.width = width;
        notice.padding = padding;
        return notice;
    }

    /** Adds the pager row (kind 1): 上一页, the page and the total, 下一页; centred on the screen. */
    public static void addPager(MenuList list, int screenWidth, int total, int page) {
        RowItem row = new RowItem();
        row.kind = 1;
        row.width = list.width;
        TextPanel text = new TextPanel();
        row.setContent(text);
        text.addButton("上一页", 0x59A9DE);
        text.addText("第" + page + "页 共" + total + "条", 0);
        text.addButton("下一页", 0x59A9DE);
        text.selectables.addElement(text.elements.elementAt(0));
        text.selectables.addElement(text.elements.elementAt(2));
        int used = 2 * text.spacing;
        for (int i = 0; i < 3; i++) {
            used += ((MenuItem) text.elements.elementAt(i)).width;
        }
        text.leftMargin = Math.max(0, (screenWidth - used) / 2 - list.x - row.padding);
        list.add(row);
    }

    /** The image resized to width by height. */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /** Adds the text to the panel in as many lines as it takes within width. */
    public static void addWrappedText(TextPanel panel, String text, int width, int color) {
        Vector lines = wrap(text, panel.font, width - panel.leftMargin - panel.rightMargin);
        for (int i = 0; i < lines.size(); i++) {
            panel.addLine((String) lines.elementAt(i), color);
        }
    }

    static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int end = 1; end <= text.length(); end++) {
            if (end == text.length() || font.substringWidth(text, start, end - start + 1) > width) {
                lines.addElement(text.substring(start, end));
                start = end;
            }
        }
        return lines;
    }

    /** Asks the phone to open the URL, a download for instance. */
    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (IOException e) {
            App.showToast("无法打开链接");
        }
    }

    public static boolean hasIllegalChars(String text) {
        for (int i = 0; i < ILLEGAL_CHARS.length(); i++) {
            if (text.indexOf(ILLEGAL_CHARS.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The text as a URL query value: its UTF-8 bytes, percent-encoded but for letters, digits and -_.~ */
    public static String encode(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) >= 0) {
                encoded.append((char) b);
            } else {
                encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
            }
        }
        return encoded.toString();
    }
}
