/*
 * Holds a street hail entry: a numeric id, a user name, an image URL and a boolean flag, each read
 * and replaced through its own getter and setter. It implements Serializable, so an instance can
 * be passed through Java serialization as a whole.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;

public class StreetHail implements Serializable {
    private int id;
    private String userName;
    private String imageUrl;
    private boolean isFtr;


    public StreetHail(int id, String userName, String imageUrl, boolean isFtr) {
        this.id = id;
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.isFtr = isFtr;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the userName field; getName and setName are the accessors for it under a shorter
     * name.
     */
    public String getName() {
        return userName;
    }

    public boolean isFtr() {
        return isFtr;
    }

    public void setFtr(boolean ftr) {
        isFtr = ftr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String userName) {
        this.userName = userName;
    }
}
