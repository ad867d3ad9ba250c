package unnamed;

/** The text being written, handed between the send screen and the editor. */
public final class Settings {
    public static String draftText;
}
