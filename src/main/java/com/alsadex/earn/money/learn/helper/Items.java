/*
 * Plain holder for four string values, each with a getter and setter; nothing is checked, and any
 * field not yet set reads back as null.
 */
package com.alsadex.earn.money.learn.helper;

public class Items {
    private String name;
    private String amount;
    private String htime;
    private String htype;


    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String gethTime() {
        return this.htime;
    }


    public void sethTime(String htime) {
        this.htime = htime;
    }

    /**
     * Returns the amount exactly as stored, as a string, with no numeric parsing.
     */
    public String getamt() {
        return this.amount;
    }


    public void setamt(String amount) {
        this.amount = amount;
    }

    public String gethType() {
        return this.htype;
    }


    public void sethType(String htype) {
        this.htype = htype;
    }


}
