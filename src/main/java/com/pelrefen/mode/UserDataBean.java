/*
 * Plain record of one trip: date, time and location as strings, then mileage, altitude and speed
 * as floats, and duration as a string. DBUtils writes each field to a column of the same meaning
 * and rebuilds beans from rows through the seven-argument constructor. Every field is mutable
 * through its setter.
 */
package com.pelrefen.mode;

public class UserDataBean {
    private String date;
    private String time;
    private String location;
    /**
     * The three floats default to 0 only if passed as 0; DBUtils.updata treats 0 as "leave
     * unchanged", so a bean cannot reset these columns to zero.
     */
    private float mileage;
    private float altitude;
    private float speed;
    private String duration;

    /**
     * The parameter mltitude is stored in altitude; argument order is date, time, location,
     * mileage, altitude, speed, duration.
     */
    public UserDataBean(String date, String time, String location, float mileage, float mltitude, float speed, String duration) {
        this.date = date;
        this.time = time;
        this.location = location;
        this.mileage = mileage;
        this.altitude = mltitude;
        this.speed = speed;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Only time is printed without quotes, and the altitude value appears under the label
        // mltitude.
        return "UserDataBean{" +
                " date='" + date + '\'' +
                ", time=" + time +
                ", location='" + location + '\'' +
                ", mileage=" + mileage +
                ", mltitude=" + altitude +
                ", speed=" + speed +
                ", duration='" + duration + '\'' +
                '}';
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setAltitude(float mltitude) {
        this.altitude = mltitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public float getMileage() {
        return mileage;
    }

    public float getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public String getDuration() {
        return duration;
    }
}
