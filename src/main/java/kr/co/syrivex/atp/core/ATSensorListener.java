/*
 * Callback pair receiving ATSensorEvent objects through fire or fireElse.
 */
package kr.co.syrivex.atp.core;

public interface ATSensorListener {

    void fire(ATSensorEvent event);

    void fireElse(ATSensorEvent event);
}
