/*
 * Request body for sending a booking's document to a list of email addresses, with a document type
 * and a medical letter code. All four fields are set through setters and stay null until set.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendDocumentRequest {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("emails")
    List<String> emails;
    @SerializedName("document_type")
    String document_type;
    @SerializedName("medical_letter_code")
    String medicalLetterCode;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public void setMedicalLetterCode(String medicalLetterCode) {
        this.medicalLetterCode = medicalLetterCode;
    }
}
