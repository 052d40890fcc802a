/*
 * Describes one media clip: its source path, start and end times, soft start and end times,
 * length, image path, speed, filter type, orientation flag, image and title flags, width, height
 * and type. It holds state only, and each getter returns its field unchanged. The constructor
 * fixes the defaults that callers see before any setter runs.
 */
package com.cydarex.qkrecorduploadsdk.bean;

public class PlayInfo {
    private String path;
    private double startTime;
    private double endTime;
    private double softStartTime;
    private double softEndTime;
    private int length;
    private String imgPath;
    /**
     * Speed starts at 1.0; all other numeric fields start at zero.
     */
    private double speed = 1.0;
    private int filterType;
    private int useOrientation;
    /**
     * image and title are boxed Boolean. The constructor sets them to false, so getImage and
     * getTitle return null only if a caller passes null to the setters. Unboxing such a null
     * throws NullPointerException.
     */
    private Boolean image;
    private Boolean title;
    private double width;
    private double height;
    private int type;

    /**
     * The int and double assignments repeat Java's zero defaults. The Boolean assignments matter,
     * because those fields would otherwise start as null.
     */
    public PlayInfo() {
        filterType = 0;
        useOrientation = 0;
        image = false;
        title = false;
        width = 0.0;
        height = 0.0;
        type = 0;
    }

    public double getEndTime() {
        return endTime;
    }

    public int getFilterType() {
        return filterType;
    }

    public double getHeight() {
        return height;
    }

    public Boolean getImage() {
        return image;
    }

    /**
     * getImg_path and setImg_path access the imgPath field.
     */
    public String getImg_path() {
        return imgPath;
    }

    public int getLength() {
        return length;
    }

    public String getPath() {
        return path;
    }

    public double getSoftEndTime() {
        return softEndTime;
    }

    public double getSoftStartTime() {
        return softStartTime;
    }

    public double getSpeed() {
        return speed;
    }

    public double getStartTime() {
        return startTime;
    }

    public Boolean getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUseOrientation() {
        return useOrientation;
    }

    public double getWidth() {
        return width;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }

    public void setImg_path(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSoftEndTime(double softEndTime) {
        this.softEndTime = softEndTime;
    }

    public void setSoftStartTime(double softStartTime) {
        this.softStartTime = softStartTime;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setTitle(Boolean title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseOrientation(int useOrientation) {
        this.useOrientation = useOrientation;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
