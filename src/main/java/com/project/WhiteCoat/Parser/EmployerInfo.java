/*
 * Immutable employer entry; the id is kept, and only the name is exposed for the list.
 */
package com.project.WhiteCoat.Parser;

/**
 * An employer offered in the employer picker list.
 */
public class EmployerInfo {
    private String id;
    private String name;

    public EmployerInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
