package com.nortario.crazysnapphotoeditor.view;

/**
 * One collage frame in the frame list; image is the drawable shown as its thumbnail.
 */
public class CollageFrame {
    private int image;

    public CollageFrame(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
