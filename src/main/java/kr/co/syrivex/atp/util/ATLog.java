/*
 * Wraps Android's Log behind one static switch, isprint, which starts false, so nothing is printed
 * until setPrintable(true) is called. Every Log-based method writes at error level, while o writes
 * to standard output instead.
 */
package kr.co.syrivex.atp.util;

import android.util.Log;

/**
 * The class for Log
 */
public class ATLog {

    private static boolean isprint = false;

    public static void setPrintable(boolean b) {
        isprint = b;
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isprint) {
            Log.e(tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if (isprint) {
            Log.e(tag, msg);
        }
    }

    /**
     * The hex string is built even when printing is off, and a null or empty array yields a null
     * message from Utils.
     */
    public static void e(String tag, byte[] data) {
        String msg = Utils.byteArrayToHex(data);
        if (isprint) {
            Log.e(tag, msg);
        }
    }

    /**
     * Each value is followed by a space; a null array throws before isprint is checked.
     */
    public static void e(String tag, int[] data) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]).append(" ");
        }

        if (isprint) {
            Log.e(tag, sb.toString());
        }
    }


    public static void d(String tag, String msg) {
        if (isprint) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isprint) {
            Log.e(tag, msg);
        }
    }

    public static void o(String tag, String msg) {
        if (isprint) {
            System.out.println(tag + " : " + msg);
        }
    }


}
