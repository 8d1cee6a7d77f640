/*
 * initSample sets fixed values on all four fields at once.
 */
package support;

public class PrimitiveHolder {
    private String text;
    private int count;
    private byte tag;
    private boolean enabled;
    public void initSample() {
        text = "adsfasfs";
        count = 1;
        tag = 1;
        enabled = true;
    }
}
