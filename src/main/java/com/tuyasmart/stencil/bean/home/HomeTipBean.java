package com.tuyasmart.stencil.bean.home;

/**
 * The tip a home page shows in place of data it lacks, with its image.
 */
public class HomeTipBean {
    private final int imageId;

    public HomeTipBean(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
