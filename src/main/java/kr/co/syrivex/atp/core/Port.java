/*
 * Identifies where a part is attached: a numeric id, a pin and a kind (common, PWM, ADC or I2C).
 * The public constructors build common ports, using either every pin or one pin. The nested PWM,
 * ADC and I2C subclasses fix the kind, and ADC and I2C always use PIN_ALL. All three values are
 * set once in the constructor and only read afterwards.
 */
package kr.co.syrivex.atp.core;

public class Port {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_PWM = 1;
    public static final int TYPE_ADC = 2;
    public static final int TYPE_I2C = 3;
    public static byte PIN_0 = 0x0;
    public static byte PIN_1 = 0x1;
    public static byte PIN_2 = 0x2;
    public static byte PIN_3 = 0x3;
    public static byte PIN_4 = 0x4;
    public static byte PIN_5 = 0x5;
    public static byte PIN_6 = 0x6;
    public static byte PIN_7 = 0x7;
    /**
     * PIN_ALL is 0xF, outside the 0..7 range of the single-pin constants.
     */
    public static byte PIN_ALL = 0xF;

    private int mId;
    private int mPin;
    private int mType;

    /**
     * Example: new Port(3) gives id 3, pin 15 (PIN_ALL) and TYPE_COMMON.
     */
    public Port(int id) {
        this(id, Port.PIN_ALL, Port.TYPE_COMMON);
    }

    public Port(int id, byte pin) {
        this(id, pin, Port.TYPE_COMMON);
    }

    /**
     * Protected, so only subclasses and this package choose the kind directly; the byte pin widens
     * to int in mPin.
     */
    protected Port(int id, byte pin, int type) {
        mId = id;
        mType = type;
        mPin = pin;
    }

    public int getId() {
        return mId;
    }

    public int getPin() {
        return mPin;
    }

    public int getType() {
        return mType;
    }

    public static final class PWM extends Port {
        public PWM(int id, byte pin) {
            super(id, pin, Port.TYPE_PWM);
        }
    }

    public static final class ADC extends Port {

        public ADC(int id) {
            super(id, Port.PIN_ALL, Port.TYPE_ADC);
        }

    }

    public static final class I2C extends Port {

        public I2C(int id) {
            super(id, Port.PIN_ALL, Port.TYPE_I2C);
        }

    }
}
