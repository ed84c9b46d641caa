/*
 * Holds a time zone id and its display text, both null until set; ITimeZoneModel.getTimezones
 * returns lists of these.
 */
package com.tuya.smart.personal.base.bean;

public class TimezoneeBean {
    private String timezoneId;
    private String display;

    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
}
