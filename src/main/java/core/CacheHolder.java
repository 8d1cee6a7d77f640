package core;

/** A holder kept for CoreHoldersKeeper; its calls change nothing. */
public class CacheHolder {
    public void apply() {
    }

    public void check() {
    }

    public void bind() {
    }
}
