/*
 * Holds a flag, label and level that the setup methods set to fixed values; setupMinimal leaves
 * label unchanged and markFlagged only sets the flag.
 */
package support;

public class FlagHolder {
    private boolean flagged;
    private String label;
    private byte level;
    public void setupDefaults() {
        flagged = true;
        label = "adsfasfs";
        level = 1;
    }
    public void setupBasic() {
        flagged = true;
        label = "adsfasfs";
        level = 1;
    }
    /**
     * Leaves label as it was, which is null if no other setup ran.
     */
    public void setupMinimal() {
        flagged = true;
        level = 1;
    }

    public void setupExtended() {
        flagged = true;
        label = "adsfasfs";
        level = 1;
    }

    public void markFlagged() {
        flagged = true;
    }
    public void setupFull() {
        flagged = true;
        label = "adsfasfs";
        level = 1;
    }
}
