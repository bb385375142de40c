/*
 * Holds a Date string with two double counters, G23 and Wifi.
 */
package InternetRadio.all;

public class AnyRadio_FlowItemBean {
    String Date = "";
    double G23 = 0.0d;
    double Wifi = 0.0d;
}
