/*
 * Read-only pair of title and content strings, null unless code in the same package assigns them.
 */
package com.project.WhiteCoat.Adapter.item.profile;

public class ProfileItem {
    String title, content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
