/*
 * Plain mutable holder of player fields; label, subtitle and detail start empty, and the other
 * fields start null or zero.
 */
package unnamed;

public final class PlayerRecord {
    public String name;
    public String label;
    public int count;
    public String tag;
    public String subtitle = "";
    public String detail = "";
    public String avatarUrl;

    public PlayerRecord() {
        this.label = "";
    }
}
