/*
 * Numbers the part kinds, gives each a display name, and requires every part to report its type
 * and its Port.
 */
package kr.co.syrivex.atp.core;

public interface Parts {
    int DUMMY = -1;

    int DCMOTOR = 0;
    int TEMPERATURE_SENSOR = 1;
    int ACCELERATION_SENSOR = 2;
    int AMBIENTLIGHT_SENSOR = 3;
    int INFRARED_SENSOR = 4;
    int ULTRASONIC_SENSOR = 5;
    int LED = 6;
    int LCD = 7;
    int FND = 8;
    int SWITCH = 9;
    int SOUND_SEONSOR = 10;
    int REMOCON = 11;
    int TOUCH_SEONSOR = 12;

    /**
     * HUMIDITY_SENSOR, POWER_MONITOR and SERVOMOTOR all equal 5, the same as ULTRASONIC_SENSOR, so
     * a type value alone cannot tell these four apart.
     */
    int HUMIDITY_SENSOR = 5;
    int POWER_MONITOR = 5;
    int SERVOMOTOR = 5;


    /**
     * Indexed by type value, so NAME[5] gives "ULTRASONIC" for all four kinds numbered 5. DUMMY
     * (-1) has no entry, and the last three names sit at 13 to 15.
     */
    static String[] NAME =
            {
                    "DCMOTOR",
                    "TEMPERATURE",
                    "ACCELERATION",
                    "AMBIENTLIGHT",
                    "INFRARED",
                    "ULTRASONIC",
                    "LED",
                    "LCD",
                    "FND",
                    "SWITCH",
                    "SOUND",
                    "REMOCON",
                    "TOUCH",
                    "HUMIDITY",
                    "POWER_MONITOR",
                    "SERVOMOTOR",
            };


    public abstract int getType();

    public abstract Port getPort();

}
