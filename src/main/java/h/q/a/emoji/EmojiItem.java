package h.q.a.emoji;

/** One emoji of a table: its code (e.g. "[haha]") and the drawable that shows it. */
public class EmojiItem {
    private final String key;
    private final int resId;

    public EmojiItem(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getText() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
