// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the filter of autocomplete
// requests, built by its Builder.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    /** No restriction by place type. */
    public static final int TYPE_FILTER_NONE = 0;

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static final class Builder {

        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
