/*
 * Sets fixed values on groups of fields; resetAll leaves label and className alone, and
 * captureClassName also records the runtime class's simple name.
 */
package support;

public class MixedHolder {
    private double ratio;
    private long total;
    private short code;
    private String label;
    private String className;
    public void resetCodeAndLabel() {
        code = 1;
        label = "adsfasfs";
    }
    public void resetRatio() {
        ratio = 1.0;
    }
    public void resetAll() {
        ratio = 1.0;
        total = 1L;
        code = 1;
    }
    public void captureClassName() {
        code = 1;
        label = "adsfasfs";
        className = getClass().getSimpleName();
    }
}
