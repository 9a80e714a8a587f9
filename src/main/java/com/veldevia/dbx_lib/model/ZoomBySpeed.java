/*
 * Holds one speed paired with a zoom value; the zoom is passed in and set as an int but stored and
 * returned as a float.
 */
package com.veldevia.dbx_lib.model;

public class ZoomBySpeed {
    private double speed;
    private float zoom;

    public ZoomBySpeed(double speed, int zoom) {
        super();
        this.speed = speed;
        this.zoom = zoom;
    }

    public double getSpeed() {
        return speed;
    }

    public float getZoom() {
        return zoom;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
