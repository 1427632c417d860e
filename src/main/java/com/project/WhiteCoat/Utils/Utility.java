/*
 * Static helpers shared across the app: network and image handling, per-booking countdown records
 * kept as a JSON array in shared preferences, payment and prescription text builders, date parsing
 * and formatting, identity-number checksums, money formatting, Glide image loading with a bearer
 * token, geocoding into address strings, keyboard, status bar and locale control, and consult-type
 * mapping. The class holds no state apart from its constant weight table; persisted values live in
 * SharePreferenceData under keys such as TIME_EXPIRE_TO_BUY_MEDICINE_STAGE and CUSTOMER_TOKEN. The
 * three countdown methods share one JSON layout: setStartupCountDownDate writes entries,
 * getStartupCountDownDate reads them and resetCountDownDate removes them. Many date helpers build
 * on the getDateFormat overloads and swallow parse errors, returning an empty string, null, zero
 * or the current time instead of throwing.
 */
package com.project.WhiteCoat.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeliveryFeeInfo;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.Parser.response.Specialist;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.location.model.PlaceModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class Utility {
    /**
     * Weights applied in order to the seven digits of an NRIC or FIN by weightedDigitSum; the
     * weighted sum modulo 11 picks the expected check letter from a per-prefix table.
     */
    private static final int[] Multiples = {2, 7, 6, 5, 4, 3, 2};

    public static boolean isConnectionAvailable(Context ctx) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // The variable named mobileNw holds the TYPE_WIFI info and wifiNw holds the
            // TYPE_MOBILE info; the method returns true if either is available and connected.
            // getNetworkInfo returns null for a type the device lacks, and the resulting
            // NullPointerException lands in the catch, giving false.
            NetworkInfo mobileNw = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo wifiNw = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNw.isAvailable() && mobileNw.isConnected()) {
                return true;
            } else if (wifiNw.isAvailable() && wifiNw.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap getBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            // Loads the full-size image through MediaStore with no subsampling; any failure is
            // printed and null is returned, so callers must check for null.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int requiredSize) {
        try {
            // Decodes the stream twice: first with inJustDecodeBounds to read only the dimensions,
            // then for real with a power-of-two inSampleSize, so a large image is never loaded at
            // full size. The stream is reopened for the second pass because the first one consumed
            // it.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inDither = true;//optional
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
            BitmapFactory.decodeStream(inputStream, null, onlyBoundsOptions);
            inputStream.close();

            // The bounds stay at -1 when the data is not a decodable image, and null is returned
            // in that case.
            if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
                return null;

            int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

            // Integer division: a 3000 px long side with requiredSize 1000 gives 3, and a 1500 px
            // side gives 1. requiredSize must be positive once the image exceeds it, since zero
            // would throw ArithmeticException, which the IOException handler does not catch.
            double ratio = (originalSize > requiredSize) ? (originalSize / requiredSize) : 1.0;

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Continuing the example, ratio 3 becomes inSampleSize 2, so a 3000 px side decodes to
            // 1500 px; the result can stay larger than requiredSize.
            bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
            bitmapOptions.inDither = true;//optional
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int getPowerOfTwoForSampleRatio(double ratio) {
        // Rounds the ratio down to the highest power of two not above it: 3.0 gives 2, 5.0 gives
        // 4, 8.0 gives 8. A ratio below 1 floors to 0, whose highestOneBit is 0, so 1 (no
        // subsampling) is returned instead.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    public static Bitmap getScaledBitmap(Context context, Uri uri) {
        // The JPEG compression at quality 50 is only used to measure size; its bytes are
        // discarded, and the bitmap itself is returned. getBitmap can return null, which would
        // throw on the compress call.
        Bitmap bitmap = getBitmap(context, uri);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bitmapdata = bos.toByteArray();

        float bitmapSize = bitmapdata.length / 1024f / 1024f;

        // Above 0.4 MB of compressed JPEG the bitmap is halved in each dimension exactly once, so
        // 4000x3000 becomes 2000x1500 however far over the limit it was.
        if (bitmapSize > 0.4) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float scalePercent = 0.5f;//0.5 = 50%

            // The compound assignment multiplies by the float and truncates back to int, so an odd
            // width such as 1001 becomes 500.
            width *= scalePercent;
            height *= scalePercent;
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public static void resetCountDownDate(Context c, BookingInfo booking) {
        if(booking!=null){
            // The preference holds a JSON array of objects with BOOKING_ID and startTimer; this
            // removes the first entry whose BOOKING_ID equals the booking's id and writes the
            // array back.
            String startupJSONStr = SharePreferenceData.getResultData(c, "TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {
                JSONArray jsonArray = new JSONArray();
                // An empty string leaves jsonArray empty, so "[]" is written. A stored "[]" is
                // parsed, but getJSONObject(0) then throws; the empty catch swallows it and
                // nothing is written.
                if (!startupJSONStr.equals("")) {
                    jsonArray = new JSONArray(startupJSONStr);
                    int i = 0;
                    boolean match = false;
                    do {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj.get("BOOKING_ID").equals(booking.getBookingId())) {
                            match = true;
                            // Setting match ends the loop right after the removal, so the element
                            // that shifts into index i is never examined.
                            jsonArray.remove(i);
                        }
                        i++;
                    } while (i < jsonArray.length() && !match);
                }
                SharePreferenceData.putResultData(c, "TIME_EXPIRE_TO_BUY_MEDICINE_STAGE", jsonArray.toString());
            } catch (Exception e) {
            }
        }
    }

    public static void setStartupCountDownDate(Context c, BookingInfo booking) {
        if(booking!=null){
            // Records when the countdown for a booking began. A booking without an entry gets one
            // stamped with the current local time; an existing entry keeps its start time unless
            // isResetMedication is set, in which case its timer restarts and the two per-booking
            // alert keys are cleared.
            String startupJSONStr = SharePreferenceData.getResultData(c, "TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {
                JSONArray jsonArray = new JSONArray();
                // Both "" and "[]" skip the search, because the do-while would read index 0 of an
                // empty array; they go to the else branch, which starts a new array holding only
                // this booking.
                if (!startupJSONStr.equals("") && !startupJSONStr.equals("[]")) {
                    jsonArray = new JSONArray(startupJSONStr);
                    int i = 0;
                    boolean match = false;
                    do {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj.get("BOOKING_ID").equals(booking.getBookingId())) {
                            match = true;
                        } else {
                            // i only advances on a miss, so after a match it still points at the
                            // matched entry, which the reset branch below updates. With no match
                            // the loop ends with i equal to the array length.
                            i++;
                        }
                    } while (i < jsonArray.length() && !match);
                    // These two keys are cleared whenever isResetMedication is set and the stored
                    // array is non-empty, even when this booking had no entry yet; the empty-array
                    // branch does not clear them.
                    if (booking.isResetMedication) {
                        SharePreferenceData.putResultData(c, "TIME_UP_BUY_MEDICINE" + booking.getBookingId(), "");
                        SharePreferenceData.putResultData(c, "3MIN_ALERT_" + booking.getBookingId(), "");
                    }

                    if (!match) {
                        JSONObject obj = new JSONObject();
                        obj.put("BOOKING_ID", booking.getBookingId());
                        // The timestamp uses yyyy-MM-dd'T'HH:mm:ss in the default time zone;
                        // getStartupCountDownDate parses it back with the same pattern, so both
                        // must change together.
                        obj.put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                        jsonArray.put(obj);
                    } else if (booking.isResetMedication) {
                        jsonArray.getJSONObject(i).put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    }
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("BOOKING_ID", booking.getBookingId());
                    obj.put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    jsonArray.put(obj);
                }
                // Any JSONException from get or put lands in the empty catch, and the preference
                // is then left as it was.
                SharePreferenceData.putResultData(c, "TIME_EXPIRE_TO_BUY_MEDICINE_STAGE", jsonArray.toString());
            } catch (Exception e) {
            }
        }
    }

    public static Date getStartupCountDownDate(Context c, BookingInfo booking) {
        if(booking!=null){
            // Returns the stored startTimer of the first entry carrying this booking's id. With no
            // match, an unparsable or empty preference, or a null booking, it returns the current
            // time, so the countdown appears to start now.
            String startupJSONStr = SharePreferenceData.getResultData(c, "TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {
                JSONArray jsonArray = new JSONArray(startupJSONStr);
                if (jsonArray.length() > 0) {
                    int i = 0;
                    do {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj.get("BOOKING_ID").equals(booking.getBookingId())) {
                            // getDateFormat returns null when startTimer does not match the
                            // pattern, and that null is returned as is; a startTimer that is not a
                            // String fails the cast and falls back to the current time.
                            return getDateFormat("yyyy-MM-dd'T'HH:mm:ss", (String) jsonArray.getJSONObject(i).get("startTimer"));
                        }
                        i++;
                    } while (i < jsonArray.length());
                }
            } catch (Exception e) {

            }
        }
        return new Date();
    }

    public static CardInfo getCardInfo(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            if (bookingInfo.getPaymentInfoList() != null && !bookingInfo.getPaymentInfoList().isEmpty()) {
                // The last element of the payment list is taken as the current payment; a null
                // booking, a null list or an empty list gives null.
                return bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getCardInfo();
            }
        }
        return null;
    }

    public static String getRepayUrl(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0) {
                // Same last-entry lookup as getCardInfo, but a missing booking or list yields an
                // empty string rather than null.
                return bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getRepayUrl();
            }
        }
        return "";
    }

    public static String getPayUrl(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0) {
                // Last-entry lookup like getRepayUrl, returning the pay URL, or an empty string
                // when there is no payment entry.
                return bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getPayUrl();
            }
        }
        return "";
    }

    public static PaymentInfo getPaymentInfo(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            // Returns the last payment entry itself, or null when the booking or its list is
            // missing or empty.
            if (bookingInfo.getPaymentInfoList() != null && !bookingInfo.getPaymentInfoList().isEmpty())
                return bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1);
        }
        return null;
    }

    public static DeliveryFeeInfo getDeliveryfeeInfo(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            // Unlike the payment lookups, the delivery fee list is not checked, so a non-null
            // booking needs a non-null, non-empty list or this throws.
            return bookingInfo.getDeliveryFeeInfos().get(bookingInfo.getDeliveryFeeInfos().size() - 1);
        }
        return null;
    }

    public static String getPaymentRefNo(BookingInfo bookingInfo) {
        if (bookingInfo != null) {
            // Reference number of the last payment entry, or an empty string when there is none.
            if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0)
                return bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getRefNo();
        }
        return "";
    }

    public static String getBase64FromBitmapUri(Context context, Uri uri, int requiredSize) {
        // Chains the subsampled decode with JPEG-50 Base64 encoding; null when the URI cannot be
        // opened or decoded.
        Bitmap bitmap = decodeSampledBitmapFromUri(context, uri, requiredSize);
        return (bitmap != null) ? getEncoded64ImageStringFromBitmap(bitmap) : null;
    }

    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 JPEG, then Base64 with NO_WRAP, so the string contains no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return imgString;
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: a 200x100 source into 100x100 gives xScale 0.5 and yScale 1.0; the larger, 1.0,
        // keeps the source at 200x100, left becomes -50, and the 50 px hanging over each side is
        // cut off.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    public static String getDosageDescription(PrescriptionInfo prescriptionInfo){
        String dosageStr = "";

        // Prescriptions of type 2 get no dosage line and no duration either; an empty string comes
        // back straight away.
        if (prescriptionInfo.getType() == 2){
            return "";
        }

        // For these four route names, compared ignoring case, the line is "<patient route>
        // <frequency>" with no quantity or unit.
        if (prescriptionInfo.getRouteDoctorName().equalsIgnoreCase("Suppository") ||
                prescriptionInfo.getRouteDoctorName().equalsIgnoreCase("Nebulizer") ||
                prescriptionInfo.getRouteDoctorName().equalsIgnoreCase("Insulin Injections") ||
                prescriptionInfo.getRouteDoctorName().equalsIgnoreCase("Enema")){
            dosageStr = prescriptionInfo.getRoutePatientName() + " " + prescriptionInfo.frequencyDescription;
        } else {
            // Indonesian users with a zero UOM quantity get no dosage line
            float uomQuantity = prescriptionInfo.getUOMQuantity();
            if(!MasterDataUtils.getInstance().isIndonesianUser() || uomQuantity != 0){
                // getDecimalFormatted drops trailing zeros, so quantity 1.0 prints as 1 and 0.5 as
                // 0.5, giving "<patient route> 1 <unit> <frequency>".
                dosageStr = prescriptionInfo.getRoutePatientName() + " "
                        + getDecimalFormatted(uomQuantity) + " " + prescriptionInfo.getUnitName() + " " + prescriptionInfo.frequencyDescription;
            }
        }

        // Append duration
        if(prescriptionInfo.getDuration() > 0) {
            // The duration is appended even when no dosage text was built, so such a result starts
            // with " for ".
            dosageStr += " for " + prescriptionInfo.getDuration() + " " + prescriptionInfo.getDurationUnitName();
        }

        return dosageStr;
    }

    public static String getFullDosageDescription(PrescriptionInfo prescriptionInfo, boolean hasApostrophe) {
        String prn = "";
        String anyPrecaution = "";
        String whatFor = "";
        String remarks = "";

        // Sections are joined in a fixed order: dosage, complete-course note, each step dose, PRN
        // reason, precautions, indication and remarks, each introduced by a newline.
        String dosage = getDosageDescription(prescriptionInfo);

        if (prescriptionInfo.isTakeCompleteCourse()) {
            dosage = dosage + "\n" + MyApplication.getContext().getString(R.string.take_complete_course);
        }

        if (prescriptionInfo.stepDoseMedications != null && prescriptionInfo.stepDoseMedications.size() > 0) {
            for (PrescriptionInfo eachStepDoseInfo : prescriptionInfo.stepDoseMedications) {
                // Each step dose adds its label on one line and its dosage on the next, built by
                // the same getDosageDescription rules, including the empty result for type 2.
                dosage = dosage + "\n" + eachStepDoseInfo.stepDose + "\n" + getDosageDescription(eachStepDoseInfo);
            }
        }

        if (prescriptionInfo.isHasPRN())
            prn = "\n" + prescriptionInfo.getPRNReason() + " (As Needed) ";

        // Drowsiness and the precautions text share one line, separated by a comma, when both are
        // present.
        if (prescriptionInfo.isDrowsy() && !prescriptionInfo.getAnyPrecautions().equals("")) {
            // Html.fromHtml returns a Spanned; concatenating it into a String keeps only its text,
            // so HTML tags are stripped and no styling survives.
            anyPrecaution = "\n" + "May cause drowsiness" + ", " + Html.fromHtml(prescriptionInfo.getAnyPrecautions());
        } else if (prescriptionInfo.isDrowsy()) {
            anyPrecaution = "\n" + "May cause drowsiness";
        } else if (!prescriptionInfo.getAnyPrecautions().equals("")) {
            anyPrecaution = "\n" + Html.fromHtml(prescriptionInfo.getAnyPrecautions());
        }

        if (!prescriptionInfo.getWhatFor().equals("")) {
            whatFor = "\n" + Html.fromHtml(prescriptionInfo.getWhatFor());
        }

        if (!TextUtils.isEmpty(prescriptionInfo.getRemarks())) {
            remarks = "\n" + prescriptionInfo.getRemarks();
        }

        String result = dosage + prn + anyPrecaution + whatFor + remarks;

        // Only one leading newline is removed, for when the dosage was empty and the first present
        // section supplied it; e.g. an empty dosage with only remarks "After food" gives "After
        // food".
        if (isNotEmpty(result) && result.substring(0, 1).equals("\n")) {
            result = result.substring(1);
        }

        return result;
    }

    public static String getDurationString(String duration) {
        try {
            // Examples: "3.0" becomes "3 days", "1" becomes "1 day", and "0.5" becomes "0.5 day"
            // because only values above 1 are plural. Text that does not parse as a number is
            // returned unchanged, since the reassignment is skipped.
            String value = duration;
            if (duration.endsWith(".0"))
                value = duration.substring(0, duration.indexOf(".0"));

            duration = Float.parseFloat(value) > 1 ? value + " days" : value + " day";
        } catch (Exception e) {
        }
        return duration;
    }
    public static String getDostageText(String code) {
        // Maps frequency abbreviations to English text ignoring case; an unknown code comes back
        // unchanged and a null code throws.
        if (code.equalsIgnoreCase("OD"))
            return "once daily";
        else if (code.equalsIgnoreCase("OM"))
            return "once a morning";
        else if (code.equalsIgnoreCase("ON"))
            return "once a night";
        else if (code.equalsIgnoreCase("BD"))
            return "twice daily";
        else if (code.equalsIgnoreCase("TDS"))
            return "three times daily";
        else if (code.equalsIgnoreCase("QDS"))
            return "four times daily";
        else if (code.equalsIgnoreCase("Q1hrly"))
            return "every 1 hour 24 per days";
        else
            return code;

    }

    public static JSONArray getPrescriptionResult(List<PrescriptionInfo> getPrescriptionInfos) {
        // Builds [{"id":..., "selected":...}] from each non-null entry. The array is created
        // lazily, so a null or empty list, or one holding only nulls, returns null rather than an
        // empty array.
        JSONArray jsonArray = null;
        try {
            if (getPrescriptionInfos != null && getPrescriptionInfos.size() > 0) {
                int length = getPrescriptionInfos.size();
                for (int i = 0; i < length; i++) {
                    PrescriptionInfo prescriptionInfoPojo = getPrescriptionInfos.get(i);
                    if (prescriptionInfoPojo != null) {
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("id", prescriptionInfoPojo.getId());
                        obj.put("selected", prescriptionInfoPojo.isSelected());
                        jsonArray.put(obj);
                    }
                }
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    public static String getChildID(JSONObject result,String key) {
        String childID = "";
        try {
            // The value is read from the "parseString" field of result; a missing field or any
            // other JSONException yields an empty string.
            childID = result.getString("parseString");

        }catch (Exception e){

        }
        return  childID;

    }
    public static boolean isPaymentNeededForConsultation(ProfileInfo2 profileInfo2,boolean isFollowUpInsufficientStage) {
        // A null profile means payment is needed.
        if (profileInfo2 != null) {
            if(!isFollowUpInsufficientStage){
                // Outside the follow-up insufficient stage, a corporate plan with minimum payment
                // 0 waives the consultation fee before the subscription is considered.
                if (profileInfo2.getCorporate()!=null&&profileInfo2.getCorporate().getMinPaymentAmount() == 0) {
                    return false;
                }
            }
            // Otherwise payment is needed unless a subscription exists, does not require paying
            // the consult fee and has more than 0 consults left.
            if (profileInfo2.getSubscription()==null||profileInfo2.getSubscription().isNeedToPayForConsultFee1() || profileInfo2.getSubscription().getConsultLeft1() <= 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean isPaymentNeededForPrescription(ProfileInfo2 profileInfo2,boolean isFollowUpInsufficientStage) {
        if (profileInfo2 != null ) {
            if(!isFollowUpInsufficientStage){
                // Only a corporate plan that does not require the medication fee, checked outside
                // the follow-up insufficient stage, makes this false; every other path returns
                // true.
                if (profileInfo2.getCorporate() != null && !profileInfo2.getCorporate().isNeedtoPayForMedicationFee()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static String getUserCredential(Context ctx) {
        // Builds the Authorization header value from the stored customer token; the remote
        // loadImage overloads send it with each request.
        String token = SharePreferenceData.getResultData(ctx, "CUSTOMER_TOKEN");
        return "Bearer " + token;
    }

    public static void collapse(final View v, int duration) {
        // Animates from the current measured height down to 0 over duration milliseconds by
        // rewriting the layout height each frame, so the view must already have been measured.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the view is hidden with GONE instead of getting height 0; its
                // layout height keeps the last value set, which is why expand measures again
                // before showing it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework the bounds change, so the parent
                // lays out again during the animation.
                return true;
            }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void expand(final View v, int duration) {
        // The natural height is measured first because a hidden view may have no current size; the
        // view then starts at height 0 and VISIBLE, so the first frame does not show it at full
        // size.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT instead of the measured number, so the
                // view can still resize if its content changes later; a 200 px target is 100 px at
                // the halfway point.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static String capitalizeAllWords(String str) {
        // Lowercases everything, then uppercases the first letter at the start or after a space;
        // other separators do not start a word, so "hELLO wORLD-fOO" becomes "Hello World-foo". A
        // leading non-letter keeps the capital pending, so "3rd" becomes "3Rd".
        char[] chr = str.toLowerCase().toCharArray();
        boolean found = true;
        String output = "";
        for (int i = 0; i < chr.length; i++) {

            if (Character.isLetter(chr[i])) {

                if (found) {
                    found = false;
                    output = output + Character.toUpperCase(chr[i]);
                } else {
                    output = output + chr[i];
                }
            } else {
                if (chr[i] == (' ')) {
                    found = true;
                }
                output = output + String.valueOf(chr[i]);
            }
        }
        return output;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates, so 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Truncating division: 27 px at density 2.75 gives 9 dp, not 10.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Same encoding as getEncoded64ImageStringFromBitmap: JPEG quality 50, then Base64 without
        // line wrapping.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String base64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

        return base64;
    }

    public static String getDateNow() {
        DateTime now = DateTime.now();
        // Joda-Time formats the current moment in the default time zone; getDateNowYYMMDD gives
        // the same day as yyyy-MM-dd.
        return now.toString("dd/MM/yyyy");
    }

    public static String getDateNowYYMMDD() {
        DateTime now = DateTime.now();
        return now.toString("yyyy-MM-dd");
    }

    public static String formatDate(String dateString) {
        // The String constructor parses ISO-8601 and converts to the default zone; any other input
        // throws IllegalArgumentException, which nothing here catches.
        DateTime dateTime = new DateTime(dateString);
        return dateTime.toString("dd/MM/yyyy");
    }

    public static String formatDate(String dateString, String pattern) {
        // DateTime.parse also reads ISO-8601 but keeps the offset found in the string, so the
        // output shows the time in that offset rather than in the device zone.
        DateTime dateTime = DateTime.parse(dateString);

        return dateTime.toString(pattern);
    }

    /**
     * "AM"/"PM" from the formatter are turned into "a.m."/"p.m.". The input pattern uses 24-hour
     * HH, so "2024-05-01T14:00:00" parses as 2 p.m.
     */
    public static String formatHistoryBookingDate(String dateTime) {
        // If the input does not parse, getDateFormat returns "" and the replacements leave it
        // empty.
        return getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy, h:mm aa", dateTime)
                .replaceAll("AM", "a.m.")
                .replaceAll("PM", "p.m.");
    }

    public static String getDateString(String putInFormat, Calendar myCalendar) {
        SimpleDateFormat ft =
                new SimpleDateFormat(putInFormat);

        // setCalendar makes the formatter use the calendar's time zone, so the text reflects
        // myCalendar's zone rather than the device default.
        ft.setCalendar(myCalendar);
        return ft.format(myCalendar.getTime());
    }

    public static Calendar getDOBDate(String calendarStr) {
        try {
            // Parses a T-separated timestamp into a Calendar in the default zone; any mismatch
            // returns null, so callers must handle null.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            Date date = dateFormat.parse(calendarStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            return cal;
        } catch (Exception e) {

        }
        return null;
    }

    public static Calendar getDateString(String putInFormat, String dateRawStr) {
        try {
            // Parses with the given pattern into a Calendar, or null on failure; it shares its
            // name with the Calendar-to-String overload, and the argument types decide which one
            // runs.
            SimpleDateFormat dateFormat = new SimpleDateFormat(putInFormat);
            Date date = dateFormat.parse(dateRawStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            return cal;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Accepts exactly nine characters: S or T, seven digits, then a check letter. The weighted
     * digit sum modulo 11 indexes S_NUMBERS or T_NUMBERS; digits 1234567 sum to 106, 106 % 11 is
     * 7, so S1234567 must end with S_NUMBERS[7], 'D'.
     */
    public static boolean IsNricValid(String NRIC) {

        if (NRIC==null|| NRIC.equals("")) {
            return false;
        }
        if (NRIC.length() != 9) {
            return false;
        }

        char first = NRIC.charAt(0);
        char last = NRIC.charAt(NRIC.length()-1);

        // All comparisons are case-sensitive, so a lower-case prefix or check letter fails.
        if (first == 'S' || first == 'T') {
            // first char is either S or T
            //check the seven digits using .matches function of the String class
            if (!NRIC.substring(1, 8).matches("\\d{7}")) {
                return false;
            }

        } else {
            return false;
        }


        char[] S_NUMBERS = {'J','Z','I','H','G','F','E','D','C','B','A'};
        char[] T_NUMBERS = {'G','F','E','D','C','B','A','J','Z','I','H'};

        // Positions 1 to 7 are known to be digits here, so the helper can turn each char into its
        // value by subtracting '0'.
        int sum = weightedDigitSum(NRIC);

        if ( first == 'S' ) {
            return last == S_NUMBERS[sum % 11];
        } else {
            return last == T_NUMBERS[sum % 11];
        }

    }

    /** The seven digits after the prefix letter, each times its weight in Multiples, added up. */
    private static int weightedDigitSum(String id) {
        // Expects a prefix at index 0 and digits at indexes 1 to 7, which both callers check
        // first; the largest possible sum is 9 × 29 = 261.
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += (id.charAt(i + 1) - '0') * Multiples[i];
        }
        return sum;
    }

    /**
     * Same structure as IsNricValid with F or G prefixes and their own tables; digits 1234567
     * after F give index 7, so F1234567 must end with F_NUMBERS[7], 'N'.
     */
    public static boolean IsFinValid(String FIN) {

        if (FIN==null|| FIN.equals("")) {
            return false;
        }
        if (FIN.length() != 9) {
            return false;
        }

        char first = FIN.charAt(0);
        char last = FIN.charAt(FIN.length()-1);

        if (first == 'F' || first == 'G') {
            // first char is either F or G
            //check the seven digits using .matches function of the String class
            if (!FIN.substring(1, 8).matches("\\d{7}")) {
                return false;
            }

        } else {
            return false;
        }


        char[] F_NUMBERS = {'X','W','U','T','R','Q','P','N','M','L','K'};
        char[] G_NUMBERS = {'R','Q','P','N','M','L','K','X','W','U','T'};

        int sum = weightedDigitSum(FIN);

        if ( first == 'F' ) {
            return last == F_NUMBERS[sum % 11];
        } else {
            return last == G_NUMBERS[sum % 11];
        }

    }

    public static String getDateFormat(String putInFormat, String putOutFormat,
                                       String dateRawStr) {
        try {
            // Reformats a date string from one pattern to another in the default locale and zone;
            // a null or mismatched input logs the exception and returns "".
            Date date = new SimpleDateFormat(putInFormat).parse(dateRawStr);
            return new SimpleDateFormat(putOutFormat).format(date);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
            return "";
        }
    }

    public static String getDDMMYY(String dateRawStr) {
        try {
            // Keeps only day, short month and two-digit year of a T-separated timestamp; failures
            // log and return "".
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", new Locale("en_SG")).parse(dateRawStr);
            return new SimpleDateFormat("d MMM yy", new Locale("en_SG")).format(date);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
            return "";
        }
    }

    public static String getTimeFormat(String putInFormat, String dateRawStr) {
        try {
            // Parses and re-formats with the same pattern, which normalises the text, e.g. "9:5"
            // with HH:mm becomes "09:05"; any failure returns "" without logging.
            Date date = new SimpleDateFormat(putInFormat).parse(dateRawStr);
            return new SimpleDateFormat(putInFormat).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDateFormat(String putOutFormat,
                                       Date date) {
        try {
            // A null date or invalid pattern makes format throw, and "" is returned.
            return new SimpleDateFormat(putOutFormat).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static Date getDateFromRaw(String putInFormat,
                                      String dateRawStr) {
        try {
            // Parsed Date, or null when the text does not match; getTimeExpired passes this result
            // straight into a Calendar.
            Date date = new SimpleDateFormat(putInFormat).parse(dateRawStr);

            return date;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDurationTime(Context context, String putInFormat, String startDate, String endDate) {
        try {
            // Parses both ends with one pattern and describes end minus start with localized unit
            // strings, returned as " (text)" with a leading space.
            SimpleDateFormat format = new SimpleDateFormat(putInFormat);
            Date d1 = format.parse(startDate);
            Date d2 = format.parse(endDate);

            long diff = d2.getTime() - d1.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // diffHours is the total hour count, not the hours left after whole days, while
            // minutes are the remainder inside the hour once any hours exist; 90 minutes gives 0
            // days, 1 hour and 30 minutes, so " (1 hour 30 mins)" with those unit strings.
            long diffHours = diff / (60 * 60 * 1000);
            long diffMinutes = 0;
            if (diffHours == 0) {
                // Below one hour the full minute count equals the remainder the modulo branch
                // would give.
                diffMinutes = diff / (60 * 1000);
            } else {
                diffMinutes = diff % (60 * 60 * 1000) / (60 * 1000);
            }

            long diffSeconds = diff / 1000;
            StringBuffer stringBuffer = new StringBuffer();
            if (diffDays != 0) {
                stringBuffer.append(diffDays > 1 ? diffDays + " " + context.getString(R.string.days) : diffDays + " " + context.getString(R.string.day));
            }
            // Only the hours part appends a trailing space; the days and minutes parts are placed
            // directly after the previous text.
            if (diffHours != 0) {
                stringBuffer.append(diffHours > 1 ? diffHours + " " + context.getString(R.string.hours) + " " : diffHours + " " + context.getString(R.string.hour) + " ");
            }
            if (diffMinutes != 0) {
                stringBuffer.append(diffMinutes > 1 ? diffMinutes + " " + context.getString(R.string.mins) : diffMinutes + " " + context.getString(R.string.min));
            }
            // Seconds are shown only when there are no days, hours or minutes
            if (diffMinutes == 0 && diffHours == 0 && diffDays == 0) {
                // When start and end fall in the same second, an empty string is returned instead
                // of empty brackets.
                if (diffSeconds != 0) {
                    stringBuffer.append(diffSeconds > 1 ? diffSeconds + " " + context.getString(R.string.secs) : diffSeconds + " " + context.getString(R.string.sec));
                    return " " + "(" + stringBuffer.toString() + ")";
                }
                return "";
            }
            return " " + "(" + stringBuffer.toString() + ")";
        } catch (Exception e) {
            Log.e("calendar", e.toString());
            return "";
        }
    }

    /**
     * Age in whole years, one less until this year's birthday. Parse failures return 0.
     */
    public static int getAge(String putInFormat, String dateRawStr) {
        try {
            Date date = new SimpleDateFormat(putInFormat).parse(dateRawStr);
            // The birth year is extracted by formatting the date with yyyy and parsing the text as
            // an int.
            SimpleDateFormat format11 = new SimpleDateFormat("yyyy");
            format11.format(date);
            int yearRaw = Integer.parseInt(format11.format(date));
            Calendar calendar = Calendar.getInstance();
            // Year difference first, then one less if this year's birthday, at the birth time of
            // day, is still ahead; someone turning 30 tomorrow gets 29.
            int age = calendar.get(Calendar.YEAR) - yearRaw;
            Calendar birthday = Calendar.getInstance();
            birthday.setTime(date);
            birthday.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            if (calendar.before(birthday)) {
                age--;
            }

            return age;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getPaymentType(ProfileInfo2 profileInfo2, boolean hasApostrophe) {
        // Returns a code: 6 when a subscription covers the consult, 1 for normal payment, and 2 to
        // 5 for corporate combinations of consult fee, medication fee and minimum payment.
        // hasApostrophe set to true skips the corporate plan and uses only the subscription check.
        if (profileInfo2 != null) {
            PaymentCorporateInfo paymentCorporateInfo = profileInfo2.getCorporate();
            PaymentSubscription paymentSubscription = profileInfo2.getSubscription();
            if (paymentCorporateInfo == null || hasApostrophe) {
                if (paymentSubscription != null && !paymentSubscription.isNeedToPayForConsultFee1() && paymentSubscription.getConsultLeft1() > 0) {
                    return 6;
                } else {
                    return 1;
                }
            }
            if (paymentCorporateInfo != null) {
                // The corporate cases: 2 when both fees are payable with a minimum above 0, 3
                // medication only with minimum 0, 4 consult only with minimum above 0, 5 neither
                // with minimum 0. Any other mix, such as both fees payable with minimum 0, falls
                // through to 1.
                if (paymentCorporateInfo.isNeedtoPayForMedicationFee() && paymentCorporateInfo.isNeedtoPayForConsultantFee()&&paymentCorporateInfo.getMinPaymentAmount()>0) {
                    return 2;
                } else if (!paymentCorporateInfo.isNeedtoPayForConsultantFee() && paymentCorporateInfo.isNeedtoPayForMedicationFee()&&paymentCorporateInfo.getMinPaymentAmount()==0) {
                    return 3;
                } else if (paymentCorporateInfo.isNeedtoPayForConsultantFee() && !paymentCorporateInfo.isNeedtoPayForMedicationFee()&&paymentCorporateInfo.getMinPaymentAmount()>0) {
                    return 4;
                } else if (!paymentCorporateInfo.isNeedtoPayForConsultantFee() && !paymentCorporateInfo.isNeedtoPayForMedicationFee()&&paymentCorporateInfo.getMinPaymentAmount()==0) {
                    return 5;//fully waived
                }
            }

        }
        return 1;//normal payment
    }

    public static String getDateTurnto18(String putInFormat, String putOutFormat,
                                         String dateRawStr) {
        try {
            Date date = new SimpleDateFormat(putInFormat).parse(dateRawStr);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Adds 16 years (18 - 2) to the parsed date before formatting; failures log and return
            // "".
            cal.add(Calendar.YEAR, 18 - 2);
            Date updated = cal.getTime();

            return new SimpleDateFormat(putOutFormat).format(updated);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
            return "";
        }
    }

    public static Date getDateFormat(String putInFormat,
                                     String dateRawStr) {
        Date date = null;
        try {
            // Parsed Date or null; getAgeString, getDifferentInDays and getStartupCountDownDate
            // use the result directly, so their inputs must match the pattern.
            date = new SimpleDateFormat(putInFormat).parse(dateRawStr);
            return date;

        } catch (Exception e) {
            return null;
        }
    }

    public static String getDateFormat(String putInFormat,
                                       Calendar calendar) {
        String str = "";
        try {
            SimpleDateFormat ft =
                    new SimpleDateFormat(putInFormat);

            // putInFormat is used as the output pattern here; the calendar's zone applies through
            // setCalendar, and "" comes back on failure.
            ft.setCalendar(calendar);
            return str = ft.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("calendar", e.toString());

        }

        return str;
    }

    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target))
            return false;
        // Null or empty fails; otherwise the whole string must match Android's EMAIL_ADDRESS
        // pattern.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static Date getCurrentDateSG() {
        Date date2 = null;
        // The pattern carries no zone, so formatting and parsing both use the device default; the
        // round trip yields the current moment with milliseconds dropped, and a parse failure
        // returns an unrounded new Date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        SimpleDateFormat fmt = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        Calendar currentTime = Calendar.getInstance();
        String currentTimeSG = sdf.format(currentTime.getTime());
        try {

            date2 = fmt.parse(currentTimeSG);
        } catch (ParseException nx) {
            nx.printStackTrace();
            return new Date();
        }
        return date2;
    }

    public static String getDecimalFormatted(float value) {
        // Up to two decimals with no trailing zeros: 2.0 gives "2", 1.5 gives "1.5", 0.333 gives
        // "0.33"; the decimal separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(value);
    }

    public static String getMoneyFormatted(double amount) {
        ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
        // The country comes from the profile held by MasterDataUtils, which must be non-null here.
        return getMoneyFormatted(amount, profileInfo2.getCountryId());
    }

    public static String getMoneyFormatted(double amount, int countryID) {
        // Country id 106 goes to the in-ID currency formatter; every other id gets "$ " and two
        // decimals, e.g. 12.5 becomes "$ 12.50", with Locale.ENGLISH forcing a dot separator.
        if(countryID == 106) {
            return getMoneyFormattedRp(amount);
        }
        return String.format(Locale.ENGLISH, "$ %.2f", amount);
    }

    private static String getMoneyFormattedRp(double amount) {
        Locale rand = new Locale("in", "ID");
        // Everything from the first comma on, the decimal part in this locale, is cut, so a result
        // like "Rp10.000,00" becomes "Rp10.000".
        String rupiahCurrency = NumberFormat.getCurrencyInstance(rand).format(amount);
        int index = rupiahCurrency.indexOf(",");
        if(index != -1) {
            return rupiahCurrency.substring(0, index);
        }
        return rupiahCurrency;
    }

    public static String getWaivedMoneyFormatted(double amount) {
        // Wraps the amount in parentheses, e.g. 3 gives "($ 3.00)"; unlike getMoneyFormatted it
        // formats in the default locale, so the decimal separator can differ.
        return String.format("($ %.2f)", amount);
    }

    public static Spanned getSpannedText(String content) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY on API 24 and later matches the behaviour of the
            // single-argument fromHtml used on older versions.
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(content);
        }
    }

    public static void loadImage(Context ctx, Uri uri, ImageView imageView) {
        if (uri != null) {
            String url = uri.toString();
            // http and https URIs go through the token-bearing String overload; content or file
            // URIs load directly without headers, and a null URI does nothing.
            if (url.startsWith("http")) {
                loadImage(ctx, url, imageView);
            } else {
                Glide.with(ctx)
                        .load(uri)
                        .into(imageView);
            }
        }
    }

    public static void loadImage(Context ctx, String url, ImageView imageView) {
        if (url == null || url.length() == 0) {
            // An empty or null URL clears the view rather than leaving its previous image in
            // place.
            imageView.setImageDrawable(null);
        } else {
            // Every remote load here sends the Authorization header built from the stored customer
            // token.
            String token = getUserCredential(ctx);

            LazyHeaders newHeaders = new LazyHeaders
                    .Builder()
                    .addHeader("Authorization", token)
                    .build();

            GlideUrl gurl = new GlideUrl(url, newHeaders);

            Glide.with(ctx)
                    .load(gurl)
                    .into(imageView);
        }
    }

    public static void loadImage(Context ctx, String url, ImageView imageView, boolean isLoadUrlImage) {
        // With isLoadUrlImage false the URL goes to Glide as is, with no Authorization header.
        if (isLoadUrlImage) {
            loadImage(ctx, url, imageView);
        } else {
            Glide.with(ctx)
                    .load(url)
                    .into(imageView);
        }
    }

    public static void loadImage(Context ctx, String url, ImageView imageView, int drawableResetId) {
        // isNotEmpty treats a whitespace-only URL as empty, so the placeholder resource is shown
        // instead.
        if (isNotEmpty(url)) {
            String token = getUserCredential(ctx);

            LazyHeaders newHeaders = new LazyHeaders
                    .Builder()
                    .addHeader("Authorization", token)
                    .build();

            GlideUrl gurl = new GlideUrl(url, newHeaders);

            Glide.with(ctx).load(gurl).into(imageView);
        } else {
            imageView.setImageResource(drawableResetId);
        }
    }

    public static void loadImage(Context ctx, String url, ImageView imageView, int cornerRadius, int drawableResId) {
        if (isNotEmpty(url)) {
            String token = getUserCredential(ctx);

            LazyHeaders newHeaders = new LazyHeaders
                    .Builder()
                    .addHeader("Authorization", token)
                    .build();

            GlideUrl gurl = new GlideUrl(url, newHeaders);

            RequestOptions requestOptions = new RequestOptions();
            // cornerRadius is in pixels and is applied as a Glide transformation on the decoded
            // image.
            requestOptions
                    .transform(new RoundedCorners(cornerRadius));

            Glide.with(ctx)
                    .load(gurl)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            imageView.setImageResource(drawableResId);
        }
    }

    public static void loadEncodedImage(Context ctx, String encodeImage, ImageView imageView) {
        // Flag 0 is Base64.DEFAULT, which also accepts line-wrapped input; malformed Base64 throws
        // IllegalArgumentException here.
        byte[] decodedBytes = Base64.decode(encodeImage, 0);

        Glide.with(ctx)
                .load(decodedBytes)
                .into(imageView);
    }

    public static int getCountryFlag(Context ctx, String countryIso) {
        // Looks up a drawable named flag_ plus the lower-cased ISO code; getIdentifier returns 0
        // when none exists, so 0 means no flag.
        int drawableResourceId = ctx.getResources().getIdentifier("flag_" + countryIso.toLowerCase(), "drawable", ctx.getPackageName());
        return drawableResourceId;
    }

    public static String getTimezone() {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("Z");
            String localTime = sdf.format(cal.getTime());

            // The Z pattern gives an offset such as "+0800"; splitting after three characters
            // turns it into "+08:00".
            return localTime.substring(0, 3) + ":" + localTime.substring(3, 5);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String getGMTTimeString(long millisecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats in GMT whatever the device zone is, with 24-hour HH.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(millisecond));
    }

    public static int[] getScreenSize() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Width and height in pixels from the system display metrics, in that order.
        return new int[]{width, height};
    }

    public static void makePhoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed, unlike
        // callToPhone.
        intent.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
        context.startActivity(intent);
    }

    public static void sendEmailToAIA(Context context, BookingInfo selectedBookingInfo, ProfileInfo2 profileInfo, String phoneNumberOfClinic, Specialist selectedSpecialist) {

        // Patient details come from lockedPatientInfo when present, otherwise from the passed
        // profile.
        ProfileInfo2 customerInfo = selectedBookingInfo.lockedPatientInfo != null
                ? selectedBookingInfo.lockedPatientInfo
                : profileInfo;

        String title = "";
        String gender = "";
        // Gender is reduced to M or F with title Mr or Ms; anything not starting with M, including
        // an empty value, counts as F.
        if (customerInfo.getGender().toUpperCase().startsWith("M")) {
            title = "Mr";
            gender = "M";
        } else {
            title = "Ms";
            gender = "F";
        }

        String name = customerInfo.getFirstName() + " " + customerInfo.getLastName();
        // new DateTime(Object) parses the ISO date-of-birth string and throws if it is not ISO.
        DateTime dobDateTime = new DateTime(customerInfo.getDateOfBirth());
        String dob = dobDateTime.toString("dd-MMM-yyyy"); // 01 01 1995 - to 01-Jan-1995

        String content;
        // The child template is used only when both lockedChildInfo and the child profile are set,
        // so inside this branch lockedChildInfo is the one chosen.
        if (selectedBookingInfo.lockedChildInfo != null && selectedBookingInfo.getChildProfileInfo() != null) {
            ProfileInfo2 childProfileInfo = selectedBookingInfo.lockedChildInfo != null
                    ? selectedBookingInfo.lockedChildInfo
                    : selectedBookingInfo.getChildProfileInfo();
            String childGender = childProfileInfo.getGender().toUpperCase().startsWith("M") ? "M" : "F";
            String childName = childProfileInfo.getFirstName() + " " + childProfileInfo.getLastName();
            DateTime childDobDateTime = new DateTime(childProfileInfo.getDateOfBirth());
            String childDob = childDobDateTime.toString("dd-MMM-yyyy"); // 01 01 1995 - to 01-Jan-1995

            // The arguments must line up in order with the placeholders of
            // child_contact_email_body; the clinic phone number is passed twice, as in the adult
            // template.
            content = String.format(context.getString(R.string.child_contact_email_body),
                    childName,
                    childProfileInfo.getNricFin(),
                    childDob,
                    childGender,
                    title,
                    name,
                    customerInfo.getNricFin(),
                    dob,
                    gender,
                    customerInfo.getPhone(),
                    selectedSpecialist.getName(),
                    selectedSpecialist.getMcrNumber(),
                    selectedSpecialist.getType(),
                    selectedSpecialist.getClinicName(),
                    selectedSpecialist.getAddress(),
                    phoneNumberOfClinic,
                    phoneNumberOfClinic);
        } else {
            content = String.format(context.getString(R.string.contact_email_body),
                    title,
                    name,
                    customerInfo.getNricFin(),
                    dob,
                    gender,
                    customerInfo.getPhone(),
                    selectedSpecialist.getName(),
                    selectedSpecialist.getMcrNumber(),
                    selectedSpecialist.getType(),
                    selectedSpecialist.getClinicName(),
                    selectedSpecialist.getAddress(), phoneNumberOfClinic, phoneNumberOfClinic);
        }

        // The mailto selector limits the chooser to email apps while the SEND intent carries
        // recipient, subject and body; EXTRA_TEXT holds the HTML rendered to text and
        // EXTRA_HTML_TEXT the raw markup.
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
        emailSelectorIntent.setDataAndType(Uri.parse("mailto:"), "text/html");

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.contact_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, content);
        emailIntent.setSelector(emailSelectorIntent);

        context.startActivity(Intent.createChooser(emailIntent, "Choose email application"));
    }

    public static String getAgeString(Context ctx, String dobString) {
        Date dob = getDateFormat("yyyy-MM-dd'T'hh:mm:ss", dobString);
        Date now = new Date();

        // Period splits the span into years, months, weeks and days, so weeks are folded back into
        // days; 20 days gives weeks 2 and days 6, shown as 20 days.
        Period p = new Period(dob.getTime(), now.getTime());
        int yearsOld = p.getYears();
        int monthsOld = p.getMonths();
        int weeksOld = p.getWeeks();
        int daysOld = p.getDays();
        daysOld += weeksOld * 7;

        String ageStr = "";
        // Shows only the largest non-zero unit: years, else months, else days.
        if (yearsOld > 0) {
            ageStr = yearsOld > 1 ? yearsOld + " " + ctx.getString(R.string.years_old) : yearsOld + " " + ctx.getString(R.string.year_old);
        } else if (monthsOld > 0) {
            ageStr = monthsOld > 1 ? monthsOld + " " + ctx.getString(R.string.months_old) : monthsOld + " " + ctx.getString(R.string.month_old);
        } else {
            // A birth date of today shows 0 with the singular unit, because only values above 1
            // use the plural.
            ageStr = daysOld > 1 ? daysOld + " " + ctx.getString(R.string.days_old) : daysOld + " " + ctx.getString(R.string.day_old);
        }

        return ageStr;
    }

    public static Observable<Long> delayExecute(int miliseconds) {
        // Emits a single 0 and completes after the delay; the delay operator runs on RxJava's
        // computation scheduler and observeOn brings delivery back to the main thread. Nothing
        // runs until someone subscribes.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(0L);
                subscriber.onCompleted();
            }
        }).delay(miliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static long getDifferentInDays(String child_dos_str, String child_dod_pass_str) {
        long diffDays = 0;
        // Counts days inclusively: whole days between the timestamps plus one, so the same day
        // gives 1 and consecutive days give 2; an empty input gives 0. toDays truncates, so 36
        // hours counts as one day before the extra one is added.
        if (!TextUtils.isEmpty(child_dos_str) && !TextUtils.isEmpty(child_dod_pass_str)) {
            Date child_dos = getDateFormat("yyyy-MM-dd'T'hh:mm:ss", child_dos_str);
            Date child_dod = getDateFormat("yyyy-MM-dd'T'hh:mm:ss", child_dod_pass_str);

            long diff = child_dod.getTime() - child_dos.getTime();
            diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            // TimeUnit.DAYS.toDays(1) is simply 1.
            diffDays += TimeUnit.DAYS.toDays(1);
        }

        return diffDays;
    }

    public static String formatDuration(int duration) {

        // Takes seconds and shows only minutes and seconds within the hour: 3725 gives 3725 % 3600
        // = 125, so "02:05"; whole hours are not shown.
        int minutes = (duration % (3600)) / 60;
        int seconds = duration % 60;

        String timeFormat = String.format("%02d:%02d", minutes, seconds);

        return timeFormat;
    }

    public static DateTime parseDate(String dateTimeStr, String dateFormatStr, boolean hasMilisecond) {
        try {
            // With hasMilisecond the input is read as UTC and shifted to the device zone;
            // otherwise it is parsed in the default zone. Any failure that is not retried returns
            // the current time rather than throwing.
            DateTimeFormatter dtf = DateTimeFormat.forPattern(dateFormatStr);
            if (hasMilisecond) {
                dtf = dtf.withZoneUTC();
            }

            DateTime input = dtf.parseDateTime(dateTimeStr);
            if (hasMilisecond) {
                input = input.withZone(DateTimeZone.getDefault());
            }

            return input;
        } catch (Exception e) {
            // A failed .SSS pattern is retried once without milliseconds; the fallback pattern
            // differs from this one, so the recursion stops after one level.
            if (dateFormatStr.equals("yyyy-MM-dd'T'HH:mm:ss.SSS")) {
                return parseDate(dateTimeStr, "yyyy-MM-dd'T'HH:mm:ss", hasMilisecond);
            }
            e.printStackTrace();
        }

        return DateTime.now();
    }

    public static String getStringFromDateTime(Date dateTime, String format) {
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // A null date or an invalid pattern yields an empty string.
            if (dateTime != null) {
                dateStr = sdf.format(dateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            // Uses the view's window token, so the view must be attached to a window; a null view
            // is ignored.
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static String convertTo24HourFormat(String time) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("hh:mm aa");
        // Example: "02:30 PM" gives "14:30"; text that does not parse throws
        // IllegalArgumentException to the caller.
        DateTime dateTime = formatter.parseDateTime(time);
        return dateTime.toString("HH:mm");
    }

    public static String getTimeSlotTimeRange(TimeSlotInfo selectedTimeSlot) {
        // Slot times arrive as HH:mm:ss, so "14:00:00" to "15:30:00" gives "2:00 pm - 3:30 pm"; an
        // unparsable time leaves its side empty.
        String timeRange = getDateFormat("HH:mm:ss", "h:mm aa", selectedTimeSlot.getStartTime()) + " - " + getDateFormat("HH:mm:ss", "h:mm aa", selectedTimeSlot.getEndTime());
        return timeRange.replaceAll("AM", "am").replaceAll("PM", "pm");
    }

    public static String getDateTimeAppointment(String appointment) {
        try {
            // Converts a 12-hour "yyyy-MM-dd hh:mm aa" string into the T-separated 24-hour form; a
            // parse failure is printed and "" returned.
            Date date = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", new Locale("en_SG")).parse(appointment);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static List<Address> getAddressFromLocation(Context context, double latitude, double longitude) {
        Geocoder geo = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks Geocoder for at most one result in the device locale; getFromLocation is
            // synchronous and may block, and an IOException leaves the result null.
            addresses = geo.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return addresses;
    }

    public static String getFeatureAddress(Address addressData) {
        String featureAddress = "";
        if (addressData != null) {
            // House number then street, e.g. "12" and "Main Road" give "12 Main Road"; when only
            // the number exists the text keeps a trailing space.
            if (!TextUtils.isEmpty(addressData.getSubThoroughfare())) {
                featureAddress = addressData.getSubThoroughfare() + " ";
            }

            if (!TextUtils.isEmpty(addressData.getThoroughfare())) {
                featureAddress += addressData.getThoroughfare();
            }
        }

        return featureAddress;
    }

    public static String getSubAddress(Address addressData) {
        String subAddress = "";
        if (addressData != null) {
            if (!TextUtils.isEmpty(addressData.getSubAdminArea())) {
                subAddress = addressData.getSubAdminArea() + ",";
            }

            if (!TextUtils.isEmpty(addressData.getAdminArea())) {
                subAddress += addressData.getAdminArea() + ",";
            }

            if (!TextUtils.isEmpty(addressData.getSubLocality())) {
                subAddress += addressData.getSubLocality() + ",";
            }

            if (!TextUtils.isEmpty(addressData.getLocality())) {
                subAddress += addressData.getLocality() + ",";
            }

            if (!TextUtils.isEmpty(addressData.getCountryName())) {
                subAddress += addressData.getCountryName() + ",";
            }

            if (!TextUtils.isEmpty(addressData.getPostalCode())) {
                subAddress += addressData.getPostalCode() + ",";
            }

            // The parts were joined with commas; the last comma is cut off and then every comma
            // becomes ", ", including commas inside a part, so "District,State,Country," ends as
            // "District, State, Country".
            if (!TextUtils.isEmpty(subAddress)) {
                subAddress = subAddress.substring(0, subAddress.length() - 1).replaceAll(",", ", ");
            }
        }

        return subAddress;
    }

    public static String[] getAddressDetails(Context ctx, LatLng latLng) {
        List<Address> addressDatas = getAddressFromLocation(ctx, latLng.latitude, latLng.longitude);

        String addressInfo[] = null;
        if (addressDatas != null && addressDatas.size() > 0) {
            Address addressData = addressDatas.get(0);
            String featureAddress = getFeatureAddress(addressData);
            String subAddress = getSubAddress(addressData);
            String countryCode = addressData.getCountryCode();
            // The result layout is {street line, area line, ISO country code}; null when geocoding
            // fails or finds nothing.
            addressInfo = new String[]{
                    featureAddress,
                    subAddress,
                    countryCode};
        }

        return addressInfo;
    }

    public static PlaceModel getPlaceModel(Context ctx, LatLng latLng) {
        List<Address> addressDatas = getAddressFromLocation(ctx, latLng.latitude, latLng.longitude);
        PlaceModel placeModel = null;
        if (addressDatas != null && addressDatas.size() > 0) {
            Address addressData = addressDatas.get(0);
            String featureAddress = getFeatureAddress(addressData);
            String subAddress = getSubAddress(addressData);
            String countryCode = addressData.getCountryCode();

            placeModel = new PlaceModel();
            // The address always has ", " between the two parts, so an empty street line gives
            // text starting with ", ".
            placeModel.setAddress(String.format("%s, %s", featureAddress, subAddress));
            placeModel.setCountryCode(countryCode);
            placeModel.setPostalCode(addressData.getPostalCode());
        }

        return placeModel;
    }

    public static int getCountryIdFromCode(Context ctx, String countryCode) {
        SettingInfo settingInfo = SharePreferenceData.getMasterData(ctx);
        // Linear search of the cached master-data countries by ISO code, ignoring case; -1 when
        // absent. The master data must already be stored, since settingInfo is used without a null
        // check.
        List<Country> countries = settingInfo.countries;
        if (countries != null && countries.size() > 0) {
            int length = countries.size();
            for (int i = 0; i < length; i++) {
                Country country = countries.get(i);
                if (country.iso.equalsIgnoreCase(countryCode)) {
                    return country.id;
                }
            }
        }

        return -1;
    }

    public static String[] getAddressInfoFromLocation(Context ctx, double latitude, double longitude, Locale locale) {
        Geocoder geocoder = new Geocoder(ctx, locale);
        String[] matchedAddress = null;

        try {
            // The locale controls the language of the returned names. Array order: country code,
            // country name, state, city, postal code, street line, area line; single entries may
            // be null.
            List<Address> addressDatas = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressDatas != null && addressDatas.size() > 0) {
                Address addressData = addressDatas.get(0);
                String countryCode = addressData.getCountryCode();
                String countryName = addressData.getCountryName();
                String stateName = addressData.getAdminArea();
                String cityName = addressData.getLocality();
                String postalCode = addressData.getPostalCode();

                String featureAddress = getFeatureAddress(addressData);
                String subAddress = getSubAddress(addressData);

                matchedAddress = new String[]{
                        countryCode,
                        countryName,
                        stateName,
                        cityName,
                        postalCode,
                        featureAddress,
                        subAddress
                };
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return matchedAddress;
    }


    public static void showKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request; the input method can ignore it, for instance when the
        // EditText does not have focus.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Immersive sticky with fullscreen hides the status bar and lets a swipe show it briefly;
        // LAYOUT_STABLE keeps the content from moving as the bar toggles.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        // A dialog has its own window, so its decor view needs the fullscreen flag separately from
        // the activity's.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static boolean isNoFullscreenActivityTheme(Activity activity) {
        try {
            ActivityInfo actInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            // Compares the theme resource of this activity, as read from the package manager, with
            // AppCompatTheme_NoFullscreen; a lookup failure is printed and false returned.
            if (actInfo.getThemeResource() == R.style.AppCompatTheme_NoFullscreen) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static long getTimeExpired(String acceptedDate) {
        // Milliseconds left until 15 minutes after acceptedDate, measured against
        // getCurrentDateSG; negative once that moment has passed. An unparsable acceptedDate gives
        // a null Date, which setTime rejects with an exception.
        Date dateTime = getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", acceptedDate);
        Calendar c = Calendar.getInstance();
        c.setTime(dateTime);
        c.add(Calendar.MINUTE, 15);
        dateTime = c.getTime();
        Date dateSG = getCurrentDateSG();
        long diff = dateTime.getTime() - dateSG.getTime();
        return diff;
    }

    public static String removeDecimal(double initialResult) {
        // Drops ".0" from whole numbers: 12.0 gives "12", while 12.5 keeps its fraction as "12.5".
        double val1 = ((double) (int) initialResult);
        if ((initialResult - val1) > 0) {
            return "" + initialResult;
        } else {
            return "" + (int) initialResult;
        }
    }


    public static <T> boolean isNotEmpty(List<T> list) {
        return (list != null && list.size() > 0);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return !isNotEmpty(list);
    }

    public static boolean isNotEmpty(String value) {
        // A whitespace-only string counts as empty here, unlike TextUtils.isEmpty.
        return (value != null && !value.trim().isEmpty());
    }

    public static boolean isEmpty(String value) {
        return !isNotEmpty(value);
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale factor; at 480 dpi 10 dp gives 30 px, returned as a float
        // without rounding.
        return dp * (metrics.densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // The result starts with a space, " Version <code> (<name>)", and is empty if the
            // package lookup fails.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            version = " Version " + versionCode + " (" + versionName + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static void requestNotificationPermission(Context context) {
        // Opens system settings rather than a permission prompt: the app's notification page on
        // API 26 and later, otherwise the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static boolean isExistToken() {
        // A missing or whitespace-only stored token counts as no token.
        return isNotEmpty(SharePreferenceData.getString("CUSTOMER_TOKEN"));
    }

    public static boolean setApplicationLocale(Context context, String newLocal) {
        // Java reports Indonesian with the legacy code "in", so it is mapped to "id" before
        // comparing with newLocal; without this, choosing "id" would always look like a change.
        String currentLocal = context.getResources().getConfiguration().locale.getLanguage();
        if (Utility.isEmpty(newLocal))
            return false;

        if (currentLocal.equals("in")) {
            currentLocal = "id";
        }

        if (!currentLocal.equals(newLocal)) {
            // Stores the choice, then updates the shared Resources configuration; true is returned
            // only when the language actually changed, and views already created keep their text
            // until they are rebuilt.
            SharePreferenceData.putString("current_language", newLocal);

            final Resources resources = context.getResources();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            final Configuration config = resources.getConfiguration();
            final Locale locale = new Locale(newLocal.toLowerCase());
            config.setLocale(locale);

            resources.updateConfiguration(config, metrics);
            return true;
        }

        return false;
    }

    private void callToPhone(Context context, String phoneNumber)
    {
        // Without CALL_PHONE it only asks for the permission with request code 0 and does not
        // call, and the context must then be an Activity for the cast; with the permission it
        // places the call at once through ACTION_CALL.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
        else
        {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)); // Initiates a call
            context.startActivity(callIntent);
        }
    }

    public static Country getCountryByCode(Context context, String code) {
        SettingInfo settingInfo = SharePreferenceData.getMasterData(context);

        // Null when no master data is cached or when no ISO code matches, ignoring case.
        if(settingInfo == null){
            return null;
        }
        List<Country> countries = settingInfo.countries;
        int length = countries.size();
        for (int i = 0; i < length; i++) {
            Country country = countries.get(i);
            if (country.iso.equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }

    public static int convertToServerConsultType(int consultType) {
        // Types 4 and 5 are sent as 2; every other value passes through unchanged.
        switch (consultType) {
            case 4:
            case 5:
                return 2;
        }
        return consultType;
    }
    //convert to client Type
    public static int convertToServiceType(int consultType) {
        // 4 maps to 3 and 5 to 2; every other value, including 1, maps to 1.
        switch (consultType) {
            case 4:
                return 3;
            case 5:
                return 2;
            case 1:
                return 1;
        }
        return 1;
    }
}
