/*
 * Pairs an upload progress value with the resulting symptom photo.
 */
package com.project.WhiteCoat.network;

import com.project.WhiteCoat.Parser.SymptomPhoto;

public class UploadSymptomResponse {

    public double progress;

    public SymptomPhoto photo;



}
