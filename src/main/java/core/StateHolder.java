package core;

/** A holder kept for CoreHoldersKeeper; its calls change nothing. */
public class StateHolder {
    public void apply() {
    }

    public void check() {
    }

    public void bind() {
    }

    public void enable() {
    }

    public void dispose() {
    }
}
