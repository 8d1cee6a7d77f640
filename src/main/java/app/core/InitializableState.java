/*
 * Private fields set to fixed values by two methods: initNames stores the runtime class's simple
 * name and a fixed label, and initFlags sets the numbers to 1 and the flag to true.
 */
package app.core;

public class InitializableState {

    private int counter;

    private String simpleName;

    private boolean enabled;

    private short code;

    private String label;


    public void initNames() {
        simpleName = getClass().getSimpleName();
        label = "adsfasfs";
    }

    public void initFlags() {
        counter = 1;
        enabled = true;
        code = (short) 1;
    }
}
