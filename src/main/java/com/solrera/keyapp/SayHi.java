/*
 * Holds two lists of Style entries, one per sex grouping, as a plain holder; setters store the
 * given list references as they are.
 */
package com.solrera.keyapp;

import java.util.List;

public class SayHi {

    private List<Style> female;
    private List<Style> male;

    public List<Style> getFemale() {
        return female;
    }

    public List<Style> getMale() {
        return male;
    }

    public void setFemale(List<Style> female) {
        this.female = female;
    }

    public void setMale(List<Style> male) {
        this.male = male;
    }
}
