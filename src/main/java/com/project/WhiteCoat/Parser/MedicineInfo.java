/*
 * Holds one medicine entry used in several roles, such as a prescribed item with refills, a priced
 * line with quantity and amount, or a named entry with a description, each built by its own
 * constructor. Fields a constructor does not set keep Java defaults, except isSelected, which
 * starts true, and isShowDetail, which starts false. Every field is then readable and writable
 * through getters and setters, and the class is Serializable so instances can be passed whole.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

public class MedicineInfo implements Serializable {
    private String id;
    private String name;
    private String description;
    private int noOfRefill;
    private int noOfRefillLeft;
    private String untilWhen;
    private int order;
    /**
     * price1 is the only price field; getPrice and setPrice read and write it.
     */
    private double price1;
    private double amount;
    private int quantity;
    private String bookingID;
    private String prescriptionID;
    /**
     * These two hold display state: whether the entry's details are shown, and whether it is
     * selected, which defaults to true so a new entry counts as selected until cleared.
     */
    private boolean isShowDetail = false;
    private boolean isSelected = true;
    private int index;

    public MedicineInfo() {
    }

    /**
     * The parameter order matters: noOfRefillLeft comes before noOfRefill, so swapping the
     * arguments swaps the two counts; quantity, amount, description and prescriptionID stay unset.
     */
    public MedicineInfo(String id, String name, int noOfRefillLeft, int noOfRefill, String untilWhen, double price1, String bookingID) {
        this.id = id;
        this.name = name;
        this.noOfRefillLeft = noOfRefillLeft;
        this.noOfRefill = noOfRefill;
        this.untilWhen = untilWhen;
        this.bookingID = bookingID;
        this.price1 = price1;
    }

    /**
     * Builds an ordered entry; order and index are stored separately and neither is checked
     * against the other.
     */
    public MedicineInfo(int order, String id, String name, int index) {
        this.name = name;
        this.id = id;
        this.order = order;
        this.index = index;
    }

    public MedicineInfo(String name, String untilWhen) {
        this.name = name;
        this.untilWhen = untilWhen;
    }

    /**
     * Builds a priced line with quantity and amount; amount is stored as given, not computed from
     * quantity times price.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String bookingID) {
        this.id = id;
        this.bookingID = bookingID;
        this.name = name;
        this.quantity = quantity;
        this.price1 = price;
        this.amount = amount;
    }

    /**
     * Sets every refill and pricing field together; here noOfRefill precedes noOfRefillLeft, the
     * reverse of the refill-only constructor above.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String prescriptionID, int noOfRefill, int noOfRefillLeft, String untilWhen, String bookingID) {
        this.id = id;
        this.bookingID = bookingID;
        this.name = name;
        this.quantity = quantity;
        this.price1 = price;
        this.amount = amount;
        this.prescriptionID = prescriptionID;
        this.noOfRefillLeft = noOfRefillLeft;
        this.noOfRefill = noOfRefill;
        this.untilWhen = untilWhen;
    }

    public MedicineInfo(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrescriptionID() {
        return prescriptionID;
    }

    public void setPrescriptionID(String prescriptionID) {
        this.prescriptionID = prescriptionID;
    }

    public int getNoOfRefill() {
        return noOfRefill;
    }

    public void setNoOfRefill(int noOfRefill) {
        this.noOfRefill = noOfRefill;
    }

    public int getNoOfRefillLeft() {
        return noOfRefillLeft;
    }

    public void setNoOfRefillLeft(int noOfRefillLeft) {
        this.noOfRefillLeft = noOfRefillLeft;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Always returns false and ignores isShowDetail, so a caller asking for the initial expanded
     * state gets collapsed for every entry.
     */
    public boolean isInitiallyExpanded() {
        return false;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUntilWhen() {
        return untilWhen;
    }

    public void setUntilWhen(String untilWhen) {
        this.untilWhen = untilWhen;
    }

    public double getPrice() {
        return price1;
    }

    public void setPrice(double price) {
        this.price1 = price;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
