package com.veldevia.dbx_lib.model;

import java.io.Serializable;

/**
 * Coordinates of a place, as the "location" of its geometry.
 */
public class PlaceLocation implements Serializable {
    public double lat;
    public double lng;
}
