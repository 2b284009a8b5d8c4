/*
 * Gson-filled holder of the male and female style lists. NetworkUtil treats a keyboard response as
 * complete only when both lists are non-empty.
 */
package com.solrera.keyapp;

import java.util.List;

public class MyKeyBoardItemStyleModel {
    private List<Style> male;
    private List<Style> female;

    // Getters and Setters
    public List<Style> getMale() {
        return male;
    }

    public List<Style> getFemale() {
        return female;
    }

    public void setMale(List<Style> male) {
        this.male = male;
    }

    public void setFemale(List<Style> female) {
        this.female = female;
    }
}
