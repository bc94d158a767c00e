/*
 * Holds one life index for one datetime: the index value and its text description.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * One life index of one date: index number and its description, such as 舒适.
 */
public class LifeIndexBeanX {

    private String datetime;
    /**
     * Kept as a string, so parse it with Integer.parseInt before comparing levels as numbers; a
     * blank or non-numeric value throws NumberFormatException.
     */
    private String index;
    private String desc;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
