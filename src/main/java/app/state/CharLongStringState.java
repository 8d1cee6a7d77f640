/*
 * Keeps eight private fields of mixed types. Each method assigns fixed constants to a different
 * subset of them, and no method returns a value.
 */
package app.state;

/**
 * Default state holder.
 */
public class CharLongStringState {
    private char charValue;
    private byte byteValue;
    private short shortValue;
    private long longValue;
    private String stringValue;
    private String classNameValue;
    private int intValue;
    private double doubleValue;

    public void setCharLongDoubleStringByteInt() {
        this.charValue = 's';
        this.longValue = 1;
        this.doubleValue = 1.0;
        // Every method that sets stringValue uses this same constant.
        this.stringValue = "adsfasfs";
        this.byteValue = 1;
        this.intValue = 1;
    }

    public void setClassNameLongDoubleIntShort() {
        // getSimpleName uses the runtime class, so a subclass instance stores the subclass's name
        // rather than "CharLongStringState".
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.doubleValue = 1.0;
        this.intValue = 1;
        this.shortValue = 1;
    }

    public void setCharClassNameLongDoubleStringByte() {
        this.charValue = 's';
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.doubleValue = 1.0;
        this.stringValue = "adsfasfs";
        this.byteValue = 1;
    }

    public void setClassNameLongString() {
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.stringValue = "adsfasfs";
        // Besides the class name, the long and the string, this also sets intValue.
        this.intValue = 1;
    }

    public void setByteShort() {
        this.byteValue = 1;
        this.shortValue = 1;
    }

    public void setClassNameLongStringByteShort() {
        this.classNameValue = getClass().getSimpleName();
        this.longValue = 1;
        this.stringValue = "adsfasfs";
        this.byteValue = 1;
        this.shortValue = 1;
    }

    public void resetCharAndLong() {
        this.charValue = 's';
        this.longValue = 1;
        // Also sets byteValue and intValue, not only the char and long fields.
        this.byteValue = 1;
        this.intValue = 1;
    }

    public void resetCharAndClassName() {
        this.charValue = 's';
        this.classNameValue = getClass().getSimpleName();
        // Also sets byteValue and shortValue alongside the char and the class name.
        this.byteValue = 1;
        this.shortValue = 1;
    }
}
