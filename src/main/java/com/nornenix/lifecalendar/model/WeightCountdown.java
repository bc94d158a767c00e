/*
 * Serializable data holder of an integer id, an integer day and a string hString, each read and
 * written through a plain getter and setter. Implementing Serializable lets Java serialization
 * write out and restore an instance whole.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

public class WeightCountdown implements Serializable {

    private int id;
    private int day;
    private String hString;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String gethString() {
        return hString;
    }

    public void sethString(String hString) {
        this.hString = hString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
