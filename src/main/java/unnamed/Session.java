package unnamed;

/** What the community is working on: the message being read, which a reply answers. */
public final class Session {
    public static Message currentMessage;
}
