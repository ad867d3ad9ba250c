package unnamed;

/**
 * The challenge a screen hands the game when it sets screen 32: the mode, the opponent and the
 * board to play on.
 */
public final class GameLauncher {
    public static int mode;
    public static String opponentId;
    public static String boardId;
}
