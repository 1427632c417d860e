/*
 * Intro page entry with a title, a description, an image string, an order number and an active
 * flag.
 */
package com.project.WhiteCoat.Parser;

public class AppIntroPage {
    public int id;
    public String title;
    public String description;
    public String image;
    public int order;
    public boolean active;

}
