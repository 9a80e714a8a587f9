/*
 * Wraps the location part of a place's geometry for Gson and Java serialization.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;

public class PlaceGeometry implements Serializable {
    public PlaceLocation location;

    public PlaceLocation getLocation() {
        return location;
    }
}
