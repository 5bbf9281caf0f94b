/*
 * Holds one reading: a type, a float array whose length is fixed at construction, a timestamp and
 * a what code.
 */
package kr.co.syrivex.atp.core;

public class ATSensorEvent {
    public int sensorType;
    public final float[] values;
    public long timestamp;
    public int what;


    public ATSensorEvent(int size) {
        values = new float[size];
    }

    public String toString() {
        StringBuilder out = new StringBuilder();
        // sensorType indexes Parts.NAME, so a type outside 0..15, such as the -1 stop sentinel,
        // throws ArrayIndexOutOfBoundsException here.
        out.append("sensor type->").append(Parts.NAME[sensorType]).append("\n");
        for (int i = 0; i < values.length; i++) {
            out.append("value[").append(i).append("]->").append(values[i]).append("\n");

        }
        out.append("what->").append(what);
        return out.toString();

    }
}
