/*
 * Pairs an image path string with a checked flag, both changed through plain setters.
 */
package com.nortario.crazysnapphotoeditor.utils;

public class ImagePath {
    /**
     * Starts false, and path starts null, until their setters are called.
     */
    boolean isCheck;
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String name) {
        this.path = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
