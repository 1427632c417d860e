/*
 * Pairs a numeric relationship id with its display value.
 */
package com.project.WhiteCoat.Parser;

public class FamilyRelationship {
    public int id;
    public String value;
}
