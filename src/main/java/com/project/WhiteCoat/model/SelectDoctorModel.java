/*
 * Mutable holder of doctor-search parameters: child id, ordering, view mode, offset,
 * specialisation, query text, country and an in-progress flag. Only the child id is fixed at
 * construction; everything else can be changed later, and specialisationId and queryText start
 * null.
 */
package com.project.WhiteCoat.model;

public class SelectDoctorModel {
    String childId;
    int orderBy;
    int viewBy, offset;
    String specialisationId;
    String  queryText;
    /**
     * False until setQuering(true) is called; nothing in this class resets it.
     */
    boolean isQuering = false;
    int country;

    public SelectDoctorModel(String childId, int orderBy, int viewBy) {
        this.childId = childId;
        this.orderBy = orderBy;
        this.viewBy = viewBy;
        // Offset starts at 1, and increeseOffset adds one per call, so two calls give 3; setOffset
        // can put it back.
        this.offset = 1;
        // Default country value, kept until setCountry replaces it.
        this.country = 203;
    }

    public String getChildId() {
        return childId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getViewBy() {
        return viewBy;
    }

    public int getOffset() {
        return offset;
    }

    public void increeseOffset() {
        offset++;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setViewBy(int viewBy) {
        this.viewBy = viewBy;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isQuering() {
        return isQuering;
    }

    public void setQuering(boolean quering) {
        isQuering = quering;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getSpecialisationId() {
        return specialisationId;
    }

    public void setSpecialisationId(String specialisationId) {
        this.specialisationId = specialisationId;
    }

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }
}
