/*
 * Builds every endpoint from one base address, which server() may point at another server named by
 * the app.server system property. BASE_URL and all API_* strings are computed once, when the class
 * is first initialised, so the property must be set before any code touches this class, and later
 * changes are not seen. Templates are filled with String.format; for example,
 * String.format(API_NOTI_LIST, 1, 20) ends in page_index=1&page_size=20. ID_* codes tag a request
 * so its reply reaches the right handler, POPUP_* codes tag a dialog result, and the two ranges
 * are kept apart so one int never means both.
 */
package com.project.WhiteCoat.Constant;

/**
 * Server addresses, request codes and dialog codes for the ConnectionAsyncTask stack.
 * <p>
 * API_* are absolute URLs: ConnectionAsyncTask hands them straight to {@code new URI(...)} /
 * {@code HttpPost}. Those with %s placeholders are String.format templates; the comment beside
 * each gives the arguments the callers pass, in order.
 */
public class APIConstants {

    /**
     * The one server setting. Returns url unchanged unless the system property "app.server" is set
     * (e.g. "http://127.0.0.1:8089"); then the url's scheme and host are replaced by that server,
     * keeping the path and query. The scheme family is kept: http(s) urls get http, ws(s) urls get
     * ws, or https/wss when the server itself is given as https. A server given without a scheme
     * counts as plain.
     */
    public static String server(String url) {
        // Read on every call, so other callers of server() see the property's current value, while
        // BASE_URL keeps the value from class initialisation.
        String server = System.getProperty("app.server");
        // A null url comes back as null, and a property that is missing or only blanks leaves
        // every url as given.
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // A url without a scheme, such as a relative path, has no host to replace and is returned
        // unchanged.
        if (schemeEnd < 0) {
            return url;
        }
        // Lowercased so HTTPS or WSS written in capitals match the same as the lowercase forms.
        String scheme = url.substring(0, schemeEnd).toLowerCase();

        // Trimmed so spaces around the property value do not end up in the host.
        server = server.trim();
        boolean secure = false;
        // A scheme on the server is optional; without one indexOf gives -1, secure stays false and
        // the whole trimmed value is kept.
        int serverSchemeEnd = server.indexOf("://");
        if (serverSchemeEnd >= 0) {
            String serverScheme = server.substring(0, serverSchemeEnd).toLowerCase();
            // Only https and wss count as secure; any other scheme given for the server leads to
            // the plain form.
            secure = serverScheme.equals("https") || serverScheme.equals("wss");
            // The +3 skips the "://" so only what follows the server's scheme is kept.
            server = server.substring(serverSchemeEnd + 3);
        }
        // Only the authority (host[:port]) of the server is used.
        int serverPathStart = indexOfAny(server, 0, "/?#");
        if (serverPathStart >= 0) {
            server = server.substring(0, serverPathStart);
        }

        String newScheme;
        if (scheme.equals("ws") || scheme.equals("wss")) {
            newScheme = secure ? "wss" : "ws";
        } else {
            newScheme = secure ? "https" : "http";
        }

        int pathStart = indexOfAny(url, schemeEnd + 3, "/?#");
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        // No separator is added because rest is empty or already starts with /, ? or #; the url's
        // own port and user part go away with its host.
        return newScheme + "://" + server + rest;
    }

    /**
     * Returns the index of the first character at or after from that appears in chars, or -1; a
     * from at or past the end gives -1 at once.
     */
    private static int indexOfAny(String text, int from, String chars) {
        for (int i = from; i < text.length(); i++) {
            // chars.indexOf is a membership test; both callers pass "/?#", the three characters
            // that can end a host part.
            if (chars.indexOf(text.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Base of every API_* URL. ConnectionAsyncTask.logResponseErrorIfNeeded strips this prefix to
     * log the relative path.
     */
    private static final String BASE_URL = server("https://api.telehealth.example/v1/");

    /**
     * The app's Basic credential (the same value as NetworkService2.BASIC_TOKEN), sent as
     * "Basic " + API_BASE64_ENCODED where ConnectionAsyncTask uses Basic authentication.
     */
    public static final String API_BASE64_ENCODED = "YXBpTWVtYmVyOmI/V0Nqck45bmc0";

    /**
     * Read by TransactionFragment: true would fetch its list from the server, false shows the local
     * list. There is no transaction endpoint, so it stays false.
     */
    public static final boolean HAS_API = false;

    // Account and profile
    /** POST form (Basic): email, password, grant_type, account_type, device_type, push token. */
    public static final String API_LOG_IN = BASE_URL + "Login";
    /** POST (Basic): one_time_password, phone, phone_country_id. */
    public static final String API_ACTIVATE_ACCOUNT = BASE_URL + "Member/ActivateAccount";
    /** POST: phone, phone_country_id, type ("activate_account" | "update_mobile_no"). */
    public static final String API_REQUEST_OTP = BASE_URL + "Member/RequestOTP";
    /** POST (Basic): email; the server mails a link to reset the password. */
    public static final String API_FORGET_PASSWORD = BASE_URL + "Member/ForgetPassword";
    /**
     * Like every API_* string, not a compile-time constant, since BASE_URL comes from a method
     * call: callers read it from this class at run time, already rewritten by server().
     */
    public static final String API_GET_PROFILE = BASE_URL + "Member/GetProfile";
    public static final String API_UPDATE_PROFILE = BASE_URL + "Member/UpdateProfile";
    /** POST: photo (base64 JPEG). */
    public static final String API_UPDATE_PROFILE_PHOTO = BASE_URL + "Member/UpdateProfilePhoto";
    /** POST: allergies, medication_reactions, child_id. */
    public static final String API_UPDATE_ALLERGIES = BASE_URL + "Member/UpdateAllergies";
    /** POST: current_password, new_password. */
    public static final String API_CHANGE_PASSWORD = BASE_URL + "Member/ChangePassword";
    /** POST: child_id, email. */
    public static final String API_INVITE_CHILD = BASE_URL + "Member/InviteChild";
    /** POST: nric_fin. */
    public static final String API_CHECK_CHILD_USER_INFO = BASE_URL + "Member/CheckUserInfo";
    public static final String API_UPDATE_CHILD = BASE_URL + "Member/UpdateChild";
    /** POST: child_id. */
    public static final String API_DELETE_CHILD = BASE_URL + "Member/DeleteChild";
    /** POST: mem_id, status. */
    public static final String API_UPDATE_DEPENDANT = BASE_URL + "Member/UpdateDependant";

    // Notifications
    /** GET, format(page index, page size). */
    public static final String API_NOTI_LIST = BASE_URL + "Member/GetNotifications?page_index=%s&page_size=%s";
    /** POST: id. */
    public static final String API_MARK_READ_NOTI = BASE_URL + "Member/MarkReadNotification";

    // Consultation
    /** GET, format(booking id). */
    public static final String API_BOOKING_DETAIL = BASE_URL + "Member/GetBookingDetail?booking_id=%s";
    /** POST, format(booking id); body booking_id. */
    public static final String API_BOOKING_CANCEL = BASE_URL + "Member/CancelBooking?booking_id=%s";
    public static final String API_ADVERTISE = BASE_URL + "Member/GetAdvertisements";
    /** GET, format(Twilio room name). */
    public static final String API_TWILIO_TOKEN = BASE_URL + "Member/GetTwilioToken?room_name=%s";
    /** POST: booking_id. */
    public static final String API_UPDATE_BOOKING_STATUS1 = BASE_URL + "Member/UpdateBookingStatus";
    /** GET, format(booking id). */
    public static final String API_SEND_ALL_MEDICAL_DOCS = BASE_URL + "Member/SendAllMedicalDocuments?booking_id=%s";
    /** POST: booking_id, emails, document_type, medical_letter_code. */
    public static final String API_SEND_DOCUMENT = BASE_URL + "Member/SendDocument";
    /** POST: content, booking_id. */
    public static final String API_FEEDBACK = BASE_URL + "Member/Feedback";
    /** POST: content_type, content. */
    public static final String API_SUPPORT = BASE_URL + "Member/Support";

    // Doctors
    /** GET, format(doctor id). */
    public static final String API_DOCTOR_DETAIL = BASE_URL + "Member/GetDoctorDetail?doctor_id=%s";
    /** GET, format(type, order by, view by, page index, page size, child id). */
    public static final String API_DOCTOR_LIST = BASE_URL
            + "Member/GetDoctorList?type=%s&order_by=%s&view_by=%s&page_index=%s&page_size=%s&child_id=%s";
    /** GET, format(search text with spaces as %20, page index, page size). */
    public static final String API_ALL_DOCTOR = BASE_URL + "Member/SearchDoctor?keyword=%s&page_index=%s&page_size=%s";
    /**
     * Unlike API_ALL_DOCTOR above, this path has no query template, so no search text or paging
     * goes into the URL.
     */
    public static final String API_SEARCH_RECOMMEND_DOCTOR = BASE_URL + "Member/SearchRecommendedDoctor";

    // Medication, pharmacy and payment
    /** GET, format(postal code, latitude, longitude); any of them may be "". */
    public static final String API_PHARMACY = BASE_URL + "Member/GetPhamacies?postal_code=%s&latitude=%s&longitude=%s";
    /**
     * The cost, promo, booking and card-on-payment paths carry no %s, so the URL is the same for
     * every booking.
     */
    public static final String API_CALCULATION_COST = BASE_URL + "Member/CalculationCost";
    public static final String API_CHECK_PROMO_CODE = BASE_URL + "Member/CheckPromoCode";
    public static final String API_COMPLETE_BOOKING = BASE_URL + "Member/CompleteBooking";
    public static final String API_UPDATE_CARD_ON_PAYMENT = BASE_URL + "Member/UpdateCardOnPayment";
    /**
     * The refill paths likewise have no %s; only API_REFILL_MEDICATION_DETAIL below takes the
     * booking id in its query.
     */
    public static final String API_CREATE_REFILL_MEDICATION_BOOKING1 = BASE_URL + "Member/CreateRefillMedicationBooking";
    public static final String API_REFILL_CALCULATION_COST = BASE_URL + "Member/RefillCalculationCost";
    /** GET, format(refill booking id). */
    public static final String API_REFILL_MEDICATION_DETAIL = BASE_URL + "Member/GetRefillMedicationDetail?booking_id=%s";
    /**
     * GET, format(the payment's repay_url, SHA-256 signature). The repay_url from the server is
     * already an absolute URL, so this template adds only the signature.
     */
    public static final String API_CYBERSOURCE_PAY = "%s?signature=%s";
    /** POST: booking_id. */
    public static final String API_GENERATE_RECEIPT = BASE_URL + "Member/GenerateReceipt";
    /**
     * Receipt and prescription paths take no placeholder either, so the booking they concern is
     * not part of the URL.
     */
    public static final String API_RECEIPT = BASE_URL + "Member/GetReceipt";
    public static final String API_PRESCRIPTION = BASE_URL + "Member/GetPrescription";

    // Cards
    public static final String API_CARD_LIST = BASE_URL + "Member/GetCardList";
    /** GET; the reply body is the add-card page (URL or HTML). */
    public static final String API_ADD_CARD = BASE_URL + "Member/AddCard";
    /**
     * Fixed URLs with no %s; String.format, if used, would return them unchanged.
     */
    public static final String API_SET_DEFAULT_CARD = BASE_URL + "Member/SetDefaultCard";
    public static final String API_DELETE_CARD = BASE_URL + "Member/DeleteCard";

    // Delivery addresses
    /** GET, format(page index, page size). */
    public static final String API_GET_ADDRESS_LIST = BASE_URL + "Member/GetDeliveryAddresses?page_index=%s&page_size=%s";
    /**
     * Unlike API_GET_ADDRESS_LIST above, these two have no paging template.
     */
    public static final String API_UPDATE_ADDRESS = BASE_URL + "Member/UpdateDeliveryAddress";
    public static final String API_DELETE_ADDRESS = BASE_URL + "Member/DeleteDeliveryAddress";
    /** GET, formatted with no arguments. */
    public static final String API_TIME_SLOTS = BASE_URL + "Member/GetDeliveryTimeSlots";

    // Request codes (processID) for ConnectionAsyncTask and the callbacks it reaches. They start
    // at 101 so they stay clear of the literal codes 10001-10005 that ParserHelper also tests and
    // of the PopupCallback codes below.
    public static final int ID_ACTIVATE_ACCOUNT = 101;
    /**
     * Request codes are numbered one apart in name order, so a code's value says nothing about
     * when its request is sent.
     */
    public static final int ID_ACTIVATE_REFILL_MEDICATION = 102;
    public static final int ID_ADD_ADDRESS = 103;
    public static final int ID_ADVERTISE = 104;
    public static final int ID_BOOKING_CANCEL = 105;
    public static final int ID_BOOKING_DETAIL1 = 106;
    public static final int ID_CALCULATION_COST_1 = 107;
    public static final int ID_CALCULATION_COST_123 = 108;
    public static final int ID_CALL_CYBERSOURCE = 109;
    public static final int ID_CHANGE_PASSWORD = 110;
    public static final int ID_CHECK_CHILD_USER_INFO = 111;
    public static final int ID_CHECK_MEMBER_CONSULTING = 112;
    public static final int ID_CHECK_OCR = 113;
    public static final int ID_CHECK_PROMO_CODE = 114;
    public static final int ID_CHECK_REFILL_MEDICATION = 115;
    public static final int ID_CHECK_STATUS_DEPENDANT = 116;
    public static final int ID_CHECK_USER_INFO = 117;
    public static final int ID_COMPLETE_BOOKING1 = 118;
    public static final int ID_CREATE_BOOKING1 = 119;
    public static final int ID_CREATE_REFILL_MEDICATION_BOOKING = 120;
    public static final int ID_DELETE_ADDRESS = 121;
    public static final int ID_DELETE_CARD = 122;
    public static final int ID_DELETE_CHILD = 123;
    public static final int ID_DOCTOR_DETAIL = 124;
    public static final int ID_DOCTOR_DETAIL_FOR_CONSULT = 125;
    public static final int ID_DOCTOR_LIST = 126;
    public static final int ID_DOCTOR_LIST_PER_VISIT = 127;
    public static final int ID_EMAIL_MEDICAL_DOCS_TO_MYSELF = 128;
    public static final int ID_FEEDBACK = 129;
    public static final int ID_FROGET_PASSWORD = 130;
    public static final int ID_GENERATE_RECEIPT = 131;
    public static final int ID_GET_ACTIVE_BOOKING = 132;
    public static final int ID_GET_ADDRESS_LIST = 133;
    public static final int ID_GET_MEDICATION = 134;
    public static final int ID_GET_PROFILE = 135;
    public static final int ID_GET_REFILL_MEDICATION = 136;
    public static final int ID_HISTORY_LIST = 137;
    public static final int ID_INVITE_CHILD = 138;
    public static final int ID_LOG_IN = 139;
    public static final int ID_MARK_READ_NOTI = 140;
    public static final int ID_MASTER_DATA = 141;
    public static final int ID_NOTI_LIST = 142;
    public static final int ID_NOTI_NEW_LIST = 143;
    public static final int ID_PHARMACY_1 = 144;
    public static final int ID_PHARMACY_2 = 145;
    public static final int ID_PRESCRIPTION = 146;
    public static final int ID_RECEIPT = 147;
    public static final int ID_RECONNECT_TO_DOCTOR = 148;
    public static final int ID_REFILL_CALCULATION_COST = 149;
    public static final int ID_REFILL_MEDICATION_DETAIL = 150;
    public static final int ID_REGISTER_CHILD = 151;
    public static final int ID_REQUEST_OTP = 152;
    public static final int ID_REQUEST_OTP_BY_UPDATED_PHONE = 153;
    public static final int ID_RE_CALL_CYBERSOURCE = 154;
    public static final int ID_SAVING_GALLERY = 155;
    public static final int ID_SEARCH_RECOMMEND_DOCTOR = 156;
    public static final int ID_SEND_DOCUMENT = 157;
    public static final int ID_SET_DEFAULT_ADDRESS = 158;
    public static final int ID_SET_DEFAULT_CARD = 159;
    public static final int ID_SIGN_UP = 160;
    public static final int ID_SOCKET = 161;
    public static final int ID_SUPPORT = 162;
    public static final int ID_TIME_SLOTS = 163;
    public static final int ID_TWILIO_TOKEN = 164;
    public static final int ID_UPDATE_ADDRESS = 165;
    public static final int ID_UPDATE_ALLERGIES = 166;
    public static final int ID_UPDATE_BOOKING_STATUS1 = 167;
    public static final int ID_UPDATE_CARD_ON_PAYMENT = 168;
    public static final int ID_UPDATE_CHILD = 169;
    public static final int ID_UPDATE_DEPENDANT = 170;
    public static final int ID_UPDATE_DEVICE = 171;
    public static final int ID_UPDATE_PROFILE = 172;
    /**
     * These ints are compile-time constants, copied into each class that reads them when that
     * class is compiled, so a changed value reaches only recompiled callers; the last is 173, so a
     * new request code takes 174, well below 3001.
     */
    public static final int ID_UPDATE_PROFILE_PHOTO = 173;

    // Dialog codes passed back through PopupCallback.callBackPopup. They start at 3001 so they never
    // meet a request code, an HTTP/app error code (4xx) or the photo side codes 1000/1001/2000/2001
    // that the same callbacks receive.
    public static final int POPUP_24HR_BUY_MEDICINE = 3001;
    public static final int POPUP_24HR_BUY_MEDICINE1 = 3002;
    public static final int POPUP_ACCOUNT_ACTIVATE1 = 3003;
    public static final int POPUP_ACCOUNT_INACTIVATE = 3004;
    public static final int POPUP_ADDED_ADDRESS = 3005;
    public static final int POPUP_ADD_CARD = 3006;
    public static final int POPUP_AIA_ALREADY_ADDED = 3007;
    public static final int POPUP_ANOTHER_USER_LOGIN = 3008;
    public static final int POPUP_BEFORE_WE_BEGIN = 3009;
    public static final int POPUP_BOOKING_FOR_CHILD = 3010;
    public static final int POPUP_BOOKING_IN_PROGRESS = 3011;
    public static final int POPUP_BOOKING_NOT_FOUND = 3012;
    public static final int POPUP_CALL_EXPIRED = 3013;
    public static final int POPUP_CANCEL_CONSULT = 3014;
    public static final int POPUP_CLOSE_PAGE = 3015;
    public static final int POPUP_CLOSE_PAGE2 = 3016;
    public static final int POPUP_CONSULT_DOC = 3017;
    public static final int POPUP_CREATE_BOOKING = 3018;
    public static final int POPUP_CREATE_BOOKING_CALL = 3019;
    public static final int POPUP_DELETE_ADDRESS = 3020;
    public static final int POPUP_DELETE_CARD = 3021;
    public static final int POPUP_DELETE_CHILD_ACCOUNT = 3022;
    public static final int POPUP_DELETE_MEDICATION = 3023;
    public static final int POPUP_DELETE_MEDICATION_REACTION = 3024;
    public static final int POPUP_DELIVERY_TIME_SLOT = 3025;
    public static final int POPUP_DEPENDANT_CONFIRMATION = 3026;
    public static final int POPUP_DEPENDANT_INVITATION = 3027;
    public static final int POPUP_DEPENDANT_PROMPT = 3028;
    public static final int POPUP_DIRECT_TO_UOB = 3029;
    public static final int POPUP_DOCTOR_VIEW_DETAIL = 3030;
    public static final int POPUP_DOCUMENTS_NOT_READY = 3031;
    public static final int POPUP_DRUG_ALLERGY = 3032;
    public static final int POPUP_EDIT_ADDRESS = 3033;
    public static final int POPUP_ERROR_CONNECTION = 3034;
    public static final int POPUP_EXIT = 3035;
    public static final int POPUP_FILTER = 3036;
    public static final int POPUP_FIND_DOCTOR_FOR_ME = 3037;
    public static final int POPUP_FORCE_LOG_OUT = 3038;
    public static final int POPUP_GET_ADDRESS = 3039;
    public static final int POPUP_GO_DELETE_ADDRESS = 3040;
    public static final int POPUP_GO_NEXT = 3041;
    public static final int POPUP_GO_SET_DEFAULT_ADDRESS = 3042;
    public static final int POPUP_HOME_ADDRESS = 3043;
    public static final int POPUP_LOG_OUT = 3044;
    public static final int POPUP_NEW_DEVICE_LOGIN = 3045;
    public static final int POPUP_NOTIFIED = 3046;
    public static final int POPUP_NOTI_DETAIL = 3047;
    public static final int POPUP_OFFICE_ADDRESS = 3048;
    public static final int POPUP_OUT_OF_OPERATION_HOURS = 3049;
    public static final int POPUP_PHONE_CALL = 3050;
    public static final int POPUP_PHOTO = 3051;
    public static final int POPUP_PRESCRIPTION = 3052;
    public static final int POPUP_REFILL_ACTIVATION = 3053;
    public static final int POPUP_REFRESH_PHOTO = 3054;
    public static final int POPUP_REGISTERED_CHILD = 3055;
    public static final int POPUP_REMINDER_ON_SELECTED_PHARMACY = 3056;
    public static final int POPUP_REQUSET_OTP = 3057;
    public static final int POPUP_SEARCH_RANDOM_DOCTOR = 3058;
    public static final int POPUP_SELECTED_CARD = 3059;
    public static final int POPUP_SELECTED_CHILD = 3060;
    public static final int POPUP_SELECTED_COUNTRY = 3061;
    public static final int POPUP_SELECTED_EMPLOYER = 3062;
    public static final int POPUP_SELECTED_MEDICATION_PERIOD = 3063;
    public static final int POPUP_SELECTED_MEDICINE = 3064;
    public static final int POPUP_SELECTED_MEDICINE2 = 3065;
    public static final int POPUP_SELECTED_MEDICINE_REACTION = 3066;
    public static final int POPUP_SELECT_DOCTOR = 3067;
    public static final int POPUP_SEND_TO_HELP_DESK = 3068;
    public static final int POPUP_SET_BUTTON = 3069;
    public static final int POPUP_SET_DEFAULT_ADDRESS = 3070;
    public static final int POPUP_SET_DEFAULT_CARD = 3071;
    public static final int POPUP_SET_PHOTO1 = 3072;
    public static final int POPUP_SET_SELECTED_ADDRESS = 3073;
    public static final int POPUP_SHARE_OPTIONS = 3074;
    public static final int POPUP_SHOW_SUMMARY = 3075;
    public static final int POPUP_STOP_WAITING_DOCTOR = 3076;
    public static final int POPUP_SUCCESS = 3077;
    public static final int POPUP_SUCCESS_CANCELLED = 3078;
    public static final int POPUP_SUCCESS_INVITE_CHILD = 3079;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE1 = 3080;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE2 = 3081;
    public static final int POPUP_UPDATE = 3082;
    public static final int POPUP_UPDATED_ALLERGY = 3083;
    public static final int POPUP_UPDATED_CARD_INFO = 3084;
    public static final int POPUP_UPDATED_CHILD = 3085;
    public static final int POPUP_UPDATE_ADDRESS = 3086;
    public static final int POPUP_UPDATE_APP = 3087;
    public static final int POPUP_VERIFIED_NO = 3088;
    public static final int POPUP_VIEW_PRESCRIPTION = 3089;
    /**
     * 3090 is the last dialog code; a new one taken from 3091 stays in the range kept clear of
     * request and error codes, and these too are compile-time constants copied into their callers.
     */
    public static final int POPUP_WAIVE_CONSULTATION = 3090;
}
