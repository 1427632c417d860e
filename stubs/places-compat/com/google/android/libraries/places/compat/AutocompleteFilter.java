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

        /**
         * Restricts predictions to one country (ISO 3166-1 alpha-2 code); the typed-text prediction
         * of the stand-in is never narrowed by it.
         */
        public Builder setCountry(String country) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
