package unnamed;

/**
 * One player as the server sends it: an entry of a ranking, or the signed-in player. time is the
 * moment of the score, in milliseconds.
 */
public final class PlayerData {
    public String id;
    public String nickname;
    public int rank;
    public int score;
    public long time;
}
