/*
 * Pairs an upload progress value with the resulting referral letter response.
 */
package com.project.WhiteCoat.network;

import com.project.WhiteCoat.Parser.response.referral_letter.ReferralLetterResponse;

public class UploadReferralResponse {

    public double progress;

    public ReferralLetterResponse photo;



}
