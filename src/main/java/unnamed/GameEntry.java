package unnamed;

/** One recommended game as the server sends it. */
public final class GameEntry {
    public String name;
    public int playerCount;
    public String iconUrl;
    public String downloadUrl;
}
