/*
 * Fixed set of four identity-document types. Each carries a numeric id, an English label, a
 * fallback display text and a lowercase param key. The three static lookups turn a string back
 * into a type with progressively narrower matching. All three fall back to NRIC_FIN on null, empty
 * or unmatched input.
 */
package com.project.WhiteCoat.Constant;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.R;

public enum IdentificationType {
	NRIC_FIN(1, "NRIC/FIN", "Identification card", "nric_fin"),
	PASSPORT(2, "Passport", "Passport", "passport"),
	DRIVING_LICENCE(3, "Driving Licence", "Other identification document", "driving_licence"),
	BIRTH_CERTIFICATE(4, "Birth Certificate", "Other identification document", "birth_certificate");

	private int id;
	/**
	 * Distinct from Enum.name(): getName returns labels such as "NRIC/FIN", not the constant name
	 * "NRIC_FIN".
	 */
	private String name;
	private String displayName;
	private String param;

	private IdentificationType(int id, String name, String displayName, String param) {
		this.id = id;
		this.name = name;
		this.displayName = displayName;
		this.param = param;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName(Context context) {
		// Keys on param; driving licence and birth certificate share one string resource, and the
		// default English displayName applies only to a param no case lists.
		switch (param) {
			case "nric_fin":
				return context.getResources().getString(R.string.identification_card);
			case "passport":
				return context.getResources().getString(R.string.passport);
			case "driving_licence":
				return context.getResources().getString(R.string.other_identification_document);
			case "birth_certificate":
				return context.getResources().getString(R.string.other_identification_document);
			default:
				return displayName;
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getParam() {
		return param;
	}

	/**
	 * Matches by name, display name or param; falls back to NRIC_FIN.
	 */
	public static IdentificationType getIdentificationType(String identificationTypeString) {
		if (!TextUtils.isEmpty(identificationTypeString)) {
			// Searches in declaration order, so the shared display text "Other identification
			// document" resolves to DRIVING_LICENCE, never BIRTH_CERTIFICATE.
			for (IdentificationType identificationType : IdentificationType.values()) {
				if (identificationTypeString.equals(identificationType.getName())
						|| identificationTypeString.equals(identificationType.getDisplayName())
						|| identificationTypeString.equals(identificationType.getParam())) {
					return identificationType;
				}
			}
		}
		return NRIC_FIN;
	}

	/**
	 * Matches by name or param only; falls back to NRIC_FIN.
	 */
	public static IdentificationType getIdentificationType2(String param) {
		if (!TextUtils.isEmpty(param)) {
			for (IdentificationType identificationType : IdentificationType.values()) {
				// Without display-name matching, "Other identification document" finds nothing
				// here and yields NRIC_FIN.
				if (param.equals(identificationType.getName())
						|| param.equals(identificationType.getParam())) {
					return identificationType;
				}
			}
		}
		return NRIC_FIN;
	}

	public static IdentificationType fromParam(String param) {
		if (!TextUtils.isEmpty(param)) {
			for (IdentificationType identificationType : IdentificationType.values()) {
				// Matching is case-sensitive: "passport" returns PASSPORT, while the label
				// "Passport" returns NRIC_FIN.
				if (param.equals(identificationType.getParam())) {
					return identificationType;
				}
			}
		}
		return NRIC_FIN;
	}
}
