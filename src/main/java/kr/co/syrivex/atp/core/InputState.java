/*
 * Mutable result of an input read: one value, or arrays of int, long or float.
 */
package kr.co.syrivex.atp.core;

public class InputState {

    public int value;

    public int[] values;
    public long[] longValues;
    public float[] floatValues;
}
