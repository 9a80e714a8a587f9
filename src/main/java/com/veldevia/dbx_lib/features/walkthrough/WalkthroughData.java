/*
 * Stores the position and size of a highlighted area as int fields with getters; the private
 * constructor keeps other classes from creating it with new.
 */
package com.veldevia.dbx_lib.features.walkthrough;

import java.io.Serializable;

public class WalkthroughData implements Serializable {

    public int highlightWidth;
    public int highlightHeight;
    public int highlightX;
    public int highlightY;

    private WalkthroughData() {

    }

    public int getHighlightHeight() {
        return highlightHeight;
    }

    public int getHighlightWidth() {
        return highlightWidth;
    }

    public int getHighlightX() {
        return highlightX;
    }

    public int getHighlightY() {
        return highlightY;
    }
}
