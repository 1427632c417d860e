/*
 * Serializable pairing of an integer id with a string value.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

public class UnitData implements Serializable {
    public int id;
    public String value;
}
