package unnamed;

/**
 * The key being handled, as its game action (1 up, 6 down, 2 left, 5 right, 8 fire), and a
 * status line of what the screen is doing.
 */
public final class InputState {
    public static final InputState current = new InputState();
    public int keyCode;
    public String status;
}
