package unnamed;

/** A message the player has received. */
public final class Message {
    public String senderId;
}
