/*
 * Immutable country entry with ordering, id and name; only the name is exposed.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * Country of the master data list "coutries". Serializable because TravelAdviceInfo holds one.
 */
public class CountryInfo implements Serializable {
    /**
     * Ordering and id are stored but not exposed.
     */
    private int ordering;
    private String id;
    private String name;

    public CountryInfo(int ordering, String id, String name) {
        this.ordering = ordering;
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
