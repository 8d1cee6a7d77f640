package core;

/** A holder kept for CoreHoldersKeeper; its calls change nothing. */
public class ConfigHolder {
    public void apply() {
    }

    public void bind() {
    }

    public void enable() {
    }

    public void dispose() {
    }

    public void check() {
    }
}
