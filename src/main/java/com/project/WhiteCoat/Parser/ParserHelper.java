/*
 * Turns the JSON text of API responses into app model objects. parseData is the entry point: it
 * first checks isGeneralError and returns a GeneralErrorInfo for a fixed set of error codes,
 * otherwise it picks a per-endpoint parser by apiId, and a few ids get the raw string back
 * unchanged. Most parsers read fields through the static getJson* helpers at the bottom, which
 * turn a missing key, a JSON null or a type mismatch into "", 0, false or null instead of
 * throwing; several nested objects are handed to Gson instead. Most parsers also swallow
 * exceptions and return null, so callers must handle null, a StatusInfo with a non-zero code, or a
 * bare model object, and check the runtime type. The only state is the context field set by
 * parseData and one shared static Gson; parseProfileDetail also posts a sticky EventBus event.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.network.ErrorCode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHelper {
	private Context context;
	/**
	 * One Gson instance reused by the Gson-backed parsers in this class; a few methods below build
	 * a fresh Gson per call instead, with the same default settings.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Returns an Object whose runtime type depends on apiId and on the response's error code:
	 * GeneralErrorInfo, StatusInfo, a list, a Hashtable, a bare model, an Integer (from
	 * parseNotiNewList, autoboxed), the unchanged string, or null. Text that is not a JSON object
	 * fails isGeneralError silently and then makes most per-endpoint parsers return null.
	 */
	public Object parseData(Context context, String result, int apiId) {
		// The response body may carry access tokens, so only the API id is logged
		Log.d("Parser", "Parsing response for api " + apiId);
		this.context = context;
		// The general error check runs before any apiId branch, so any endpoint that answers with
		// one of those codes yields a GeneralErrorInfo and never reaches its own parser; the
		// leading 1 is the same for every general error.
		if (isGeneralError(result)) {
			try {
				JSONObject objectJson = new JSONObject(result);
				int errorCode = getJsonInfoInt("errorCode", objectJson);
				String errorMsg = getJsonInfo("message", objectJson);

				return new GeneralErrorInfo(1, errorCode, errorMsg);
			} catch (Exception e) {
				return null;
			}
		} else {
			// Every profile-changing call shares parseProfileDetail, which posts a sticky profile
			// event on success, so adding an id here also means subscribers receive a fresh
			// profile after that call.
			if (apiId == APIConstants.ID_SIGN_UP
					|| apiId == APIConstants.ID_UPDATE_PROFILE_PHOTO
					|| apiId == APIConstants.ID_UPDATE_ALLERGIES
					|| apiId == APIConstants.ID_ACTIVATE_ACCOUNT
					|| apiId == APIConstants.ID_GET_PROFILE
					|| apiId == APIConstants.ID_REGISTER_CHILD
					|| apiId == APIConstants.ID_UPDATE_PROFILE
					|| apiId == APIConstants.ID_DELETE_CHILD
					|| apiId == APIConstants.ID_UPDATE_CHILD) {

				return parseProfileDetail(result);
			}
			else if (apiId == APIConstants.ID_CALL_CYBERSOURCE) {
				// The raw response text is returned unchanged, leaving all parsing to the caller.
				return result;
			} else if (apiId == APIConstants.ID_LOG_IN) {
				return parseLogIn(result);
			} else if (apiId == APIConstants.ID_FROGET_PASSWORD) {
				return parseStatusInfo(result);
			} else if (apiId == APIConstants.ID_DOCTOR_DETAIL
					|| apiId == APIConstants.ID_DOCTOR_DETAIL_FOR_CONSULT) {
				return parseDoctorDetail(result);
			} else if (apiId == APIConstants.ID_CREATE_BOOKING1
					|| apiId == APIConstants.ID_UPDATE_BOOKING_STATUS1
					|| apiId == APIConstants.ID_UPDATE_CARD_ON_PAYMENT) {
				return parseBookingDetail(result);
			} else if(apiId == APIConstants.ID_CHECK_USER_INFO|| apiId == APIConstants.ID_CHECK_CHILD_USER_INFO) {
				return parseStatusInfo(result);
			}
			else if (apiId == APIConstants.ID_HISTORY_LIST) {
				return parseBookingHistory(result);
			} else if (apiId == APIConstants.ID_DOCTOR_LIST
					|| apiId == APIConstants.ID_DOCTOR_LIST_PER_VISIT
					|| apiId == APIConstants.ID_RECONNECT_TO_DOCTOR) {
				return parseDoctorList(result);
			} else if (apiId == 10001 || apiId == APIConstants.ID_COMPLETE_BOOKING1 || apiId == APIConstants.ID_BOOKING_CANCEL  || apiId == APIConstants.ID_BOOKING_DETAIL1) {
				return parseBookingDetail(result);
			} else if (apiId == 10003 || apiId == APIConstants.ID_CALCULATION_COST_1 || apiId == APIConstants.ID_CALCULATION_COST_123) {
				return parseCalculateBooking(result);
			} else if (apiId == APIConstants.ID_CHANGE_PASSWORD) {
				return parseStatusInfo(result);
			} else if (apiId == APIConstants.ID_CALL_CYBERSOURCE
					|| apiId == APIConstants.ID_RE_CALL_CYBERSOURCE) {
				return result;
			}  else if (apiId == 10005 || apiId == APIConstants.ID_DELETE_CARD || apiId == APIConstants.ID_SET_DEFAULT_CARD) {
				// Card changes return the refreshed card list, so the caller can redraw cards
				// straight from the reply.
				return parseCardList(result);
			} else if (apiId == APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING
					|| apiId == APIConstants.ID_REFILL_MEDICATION_DETAIL) {
				return parseActiveRefillMedication(result);
			} else if (apiId == APIConstants.ID_REFILL_CALCULATION_COST) {
				return parseRefillCalculateBooking(result);
			}  else if (apiId == APIConstants.ID_TIME_SLOTS) {
				return parseTimeSlot(result);
			} else if (apiId == APIConstants.ID_UPDATE_DEVICE) {
				// The device update reply is reduced to its code and message; any data in it is
				// dropped.
				return parseUpdateDevice(result);
			} else if (apiId == APIConstants.ID_ACTIVATE_REFILL_MEDICATION) {
				return parseStatusInfo(result);
			} else if (apiId == APIConstants.ID_CHECK_REFILL_MEDICATION) {
				return parseCheckRefillMedication(result);
			} else if (apiId == APIConstants.ID_TWILIO_TOKEN) {
				// The token reply keeps its data field as text inside a StatusInfo.
				return parseTwilioToken(result);
			} else if (apiId == APIConstants.ID_SUPPORT) {
				return parseStatusInfo(result);
			} else if(apiId == 10004) {
				// Another id whose response is returned as the raw string.
				return result;
			}
			else if(apiId == APIConstants.ID_SEARCH_RECOMMEND_DOCTOR) {
				return parseSelectedDoctor(result);
			}
			else if(apiId == 10002 || apiId == APIConstants.ID_PHARMACY_1 || apiId == APIConstants.ID_PHARMACY_2) {
				return parsePharmacy(result);
			}
			else if(apiId == APIConstants.ID_GET_REFILL_MEDICATION) {
				return parseGetRefillMedicines(result);
			}
			else if(apiId == APIConstants.ID_GET_MEDICATION) {
                // Medication responses are also handed back unparsed.
                return result;
			}
			else if(apiId == APIConstants.ID_REQUEST_OTP || apiId == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE) {
				return parseOTPResponse(result);
			}
			else if(apiId == APIConstants.ID_GET_ACTIVE_BOOKING) {
				return parseActiveBooking(result);
			}
			else if(apiId == APIConstants.ID_GET_ADDRESS_LIST) {
				return parseAddressList(result);
			}
			else if (apiId == APIConstants.ID_NOTI_LIST) {
				// The unread-count endpoint yields a plain int that autoboxes to Integer, not a
				// StatusInfo, so callers must test for that type.
				return parseNotiList(result);
			} else if (apiId == APIConstants.ID_NOTI_NEW_LIST) {
				return parseNotiNewList(result);
			} else if (apiId == APIConstants.ID_ADD_ADDRESS
					|| apiId == APIConstants.ID_UPDATE_ADDRESS
					|| apiId == APIConstants.ID_DELETE_ADDRESS) {
				return parseStatusInfo(result);
			} else if (apiId == APIConstants.ID_MASTER_DATA) {
				// Master data is handed back as text; parseMasterData below builds a SettingInfo
				// from the same shape of response when called directly.
				return result;
			} else if (apiId == APIConstants.ID_MARK_READ_NOTI) {
				return parseStatusInfo(result);
			} else if (apiId == APIConstants.ID_ADVERTISE) {
				return parseAdvertise(result);
			} else if (apiId == APIConstants.ID_CHECK_OCR) {
				return parseOCRCheck(result);
			} else if (apiId == APIConstants.ID_CHECK_PROMO_CODE) {
				return parseBookingDetail(result);
			} else if (apiId == APIConstants.ID_CHECK_STATUS_DEPENDANT) {
				return parseDependantInfo(result);
			} else if (apiId == APIConstants.ID_CHECK_MEMBER_CONSULTING) {
				return parseCheckMemberConsulting(result);
			}else {
				// Any apiId not matched above falls through to parseStatusInfo, so a new endpoint
				// without its own branch still gets a StatusInfo whose payload is true only when
				// data is literally true.
				return parseStatusInfo(result);
			}
		}
	}

	/**
	 * Returns true only when the response parses as a JSON object and its errorCode is one of the
	 * seven listed values. A missing errorCode reads as 0 and text that is not JSON throws inside
	 * the try, so both give false and the normal per-endpoint parsing follows.
	 */
	public boolean isGeneralError(String response) {
		boolean isGeneralErr = false;

		try {
			JSONObject objectJson = new JSONObject(response);
			int error = getJsonInfoInt("errorCode", objectJson);
			if(error == 409 ||
					error == 406 ||
					error == 401 ||
					error == 405 ||
					error == 404 ||
					error == 408 ||
					error == 407){

				isGeneralErr = true;
			}
		} catch (Exception e) {
		}

		return isGeneralErr;
	}

	/**
	 * On errorCode 0 returns a StatusInfo whose payload is a Hashtable of up to two AddressInfo
	 * lists, one built from the "external" array and one from the second pharmacy array, each
	 * under its own key; on another code returns a StatusInfo with no payload; on any exception
	 * returns null.
	 */
	public static Object parsePharmacy(String result) {
		Object pharmacy = null;
		// A Hashtable rejects null values, so an array that is missing or empty leaves its key
		// absent from the map rather than mapped to null.
		Hashtable<String, Object> listPharmacy = new Hashtable<String, Object>();

		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			// data may be null when the response has no object under that key; the array helpers
			// then return null and both blocks are skipped, leaving an empty table.
			JSONObject data = getJsonObj("data", jsonObject);

			if (errorCode == 0) {
				JSONArray pharmacyWhiteCoat = getJsonArray("external", data);

				if (pharmacyWhiteCoat != null && pharmacyWhiteCoat.length() > 0) {

					int size = pharmacyWhiteCoat.length();

					List<AddressInfo> listPharmacyData = new ArrayList<AddressInfo>();

					for (int i = 0; i < size; i++) {

						// getJSONObject throws for an element that is not an object, which ends
						// the whole parse in the catch below and returns null.
						JSONObject objectJson = pharmacyWhiteCoat
								.getJSONObject(i);

						if (objectJson != null) {
							String pharmacyId = getJsonInfo("id", objectJson);

							String pharmacyName = getJsonInfo("name",
									objectJson);
							String pharmacyPhone = getJsonInfo("phone",
									objectJson);

							String pharmacyZipCode = getJsonInfo(
									"postal_code", objectJson);

							String pharmacyAddress = getJsonInfo("address",
									objectJson);

							String floorNumber = getJsonInfo(
									"floor_number", objectJson);

							double latitude = getJsonDouble("latitude",
									objectJson);

							double longitude = getJsonDouble("longitude",
									objectJson);

							// Pharmacy entries carry an empty last name and creation date,
							// isDefault false, and a final tag naming the array the entry came
							// from, so the two lists stay distinguishable once merged elsewhere.
							AddressInfo info = new AddressInfo(pharmacyId,
									pharmacyName, "", pharmacyPhone,
									pharmacyZipCode, pharmacyAddress,floorNumber, false, "", latitude,
									longitude,"external");

							listPharmacyData.add(info);
						}
						listPharmacy.put("external_pharmacy", listPharmacyData);
					}
				}

				// The second array is read field by field in the same way as the first one,
				// differing only in the tag and in the map key it is stored under.
				JSONArray pharmacyExternal = getJsonArray("whitecoat", data);

				if (pharmacyExternal != null && pharmacyExternal.length() > 0) {

					int size = pharmacyExternal.length();

					List<AddressInfo> listPharmacyData = new ArrayList<AddressInfo>();

					for (int i = 0; i < size; i++) {

						JSONObject objectJson = pharmacyExternal
								.getJSONObject(i);

						if (objectJson != null) {
							String pharmacyId = getJsonInfo("id", objectJson);
							String pharmacyName = getJsonInfo("name",
									objectJson);
							String pharmacyPhone = getJsonInfo("phone",
									objectJson);

							String pharmacyZipCode = getJsonInfo(
									"postal_code", objectJson);

							String pharmacyAddress = getJsonInfo("address",
									objectJson);

							String floorNumber = getJsonInfo(
									"floor_number", objectJson);

							double latitude = getJsonDouble("latitude",
									objectJson);

							double longitude = getJsonDouble("longitude",
									objectJson);

							// Same 12-argument AddressInfo form as the first array, with the tag
							// taken from this array's key.
							AddressInfo info = new AddressInfo(pharmacyId,
									pharmacyName, "", pharmacyPhone,
									pharmacyZipCode, pharmacyAddress,
									floorNumber, false, "", latitude, longitude,"whitecoat");

							listPharmacyData.add(info);
						}
					}
					listPharmacy.put("whitecoat_pharmacy", listPharmacyData);
				}
				// The pharmacy map is attached only on success; error replies carry code and
				// message alone.
				pharmacy = new StatusInfo(errorCode, message, listPharmacy);
			} else {
				pharmacy = new StatusInfo(errorCode, message);
			}

		} catch (Exception e) {
			e.toString();
		}
		return pharmacy;
	}

	/**
	 * Returns a List of AddressInfo on success with a non-empty delivery_address array, a
	 * StatusInfo for a non-zero code, and null both for an empty or missing array and for a parse
	 * failure, so callers cannot tell those last two cases apart.
	 */
	public Object parseAddressList(String result) {
		Object addressList = null;

		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);

			if (errorCode == 0) {
				JSONArray jsonList = getJsonArray("delivery_address", data);

				if (jsonList != null && jsonList.length() > 0) {

					List<AddressInfo> listAddressData = new ArrayList<AddressInfo>();

					for (int i = 0; i < jsonList.length(); i++) {

						JSONObject objectJson = jsonList.getJSONObject(i);

						if (objectJson != null) {

							// Two ids are kept per address: the row id here and the member
							// delivery address id stored through its setter below.
							String addressId = getJsonInfo("id", objectJson);

							String mAddressId = getJsonInfo(
									"mem_delivery_address_id", objectJson);

							String firstName = getJsonInfo("first_name",
									objectJson);
							String lastName = getJsonInfo("last_name",
									objectJson);
							String phone = getJsonInfo("phone", objectJson);

							String pharmacyZipCode = getJsonInfo(
									"postal_code", objectJson);

							String pharmacyAddress = getJsonInfo("address",
									objectJson);

							String floorNumber = getJsonInfo("floor_number",
									objectJson);

							boolean isDefault = getJsonBoolean("is_default",
									objectJson);

							String createdOn = getJsonInfo("created_on",
									objectJson);

							double latitude = getJsonDouble("latitude",
									objectJson);

							double longitude = getJsonDouble("longitude",
									objectJson);

							// The 11-argument AddressInfo form used for member addresses has no
							// source tag, unlike the pharmacy entries built above.
							AddressInfo info = new AddressInfo(addressId,
									firstName, lastName, phone, pharmacyZipCode,
									pharmacyAddress, floorNumber, isDefault,
									createdOn, latitude, longitude);

							info.setMemberDeliveryAddressId(mAddressId);

							// Extra fields are assigned straight to public members after
							// construction; a missing key leaves 0 for the ints and "" for the
							// strings.
							info.countryId = getJsonInfoInt("country_id", objectJson);
							info.state = getJsonInfo("state", objectJson);
							info.canDeliver = getJsonInfoInt("can_deliver", objectJson);
							info.detailAddress = getJsonInfo("detail_address", objectJson);

							listAddressData.add(info);
						}
					}
					addressList = listAddressData;
				}
			} else {
				addressList = new StatusInfo(errorCode, message);
			}

		} catch (Exception e) {
			return null;
		}
		return addressList;
	}

	/**
	 * Returns only the unread notification count; a non-zero code, a missing key or a parse
	 * failure all give 0, so a genuine zero count and an error look the same to the caller.
	 */
	public int parseNotiNewList(String result) {
		int total = 0;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);
			if (errorCode == 0) {
				int totalPage = getJsonInfoInt("total_page", data);
				total = getJsonInfoInt("total_notifications_unread", data);

			}
		} catch (Exception e) {
		}
		return total;
	}

	/**
	 * Returns a List of AlertInfo on success, a StatusInfo for a non-zero code, and null for an
	 * empty list or a parse failure. The page count and unread total come from data and are copied
	 * into every AlertInfo, so any single entry can answer both questions.
	 */
	public Object parseNotiList(String result) {
		Object notiList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);

			if (errorCode == 0) {
				int totalPage = getJsonInfoInt("total_page", data);
				int totalNoti = getJsonInfoInt("total_notifications_unread",
						data);

				JSONArray jsonList = getJsonArray("push_notifications", data);

				if (jsonList != null && jsonList.length() > 0) {

					List<AlertInfo> listStatusData = new ArrayList<AlertInfo>();

					for (int i = 0; i < jsonList.length(); i++) {

						JSONObject objectJson = jsonList.getJSONObject(i);

						if (objectJson != null) {

							String id = getJsonInfo("id", objectJson);
							String notificationMessage = getJsonInfo("message",
									objectJson);

							String notificationTime = getJsonInfo("push_on",
									objectJson);

							// getJsonBoolean compares the text form case-insensitively with
							// "true", so JSON true and the string "TRUE" both count while 1 does
							// not.
							boolean isRead = getJsonBoolean("is_read", objectJson);
							String bookingId = getJsonInfo("booking_id", objectJson);

							// A missing or non-numeric push_type becomes 0.
							int notiType = getJsonInfoInt("push_type", objectJson);

							AlertInfo info = new AlertInfo(totalPage,
									totalNoti, id, notificationMessage,
									notificationTime, isRead, bookingId, notiType);
							listStatusData.add(info);
						}
					}
					notiList = listStatusData;
				}
			} else {
				notiList = new StatusInfo(errorCode, message);
			}

		} catch (Exception e) {
			return null;
		}
		return notiList;
	}

	/**
	 * Always wraps code and message alone, whatever the code, so the caller decides what a
	 * non-zero code means.
	 */
	public Object parseUpdateDevice(String result) {
		Object status = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			status = new StatusInfo(errorCode, message);

		} catch (Exception e) {
			return null;
		}
		return status;
	}

	/**
	 * Returns a ConsultFee on success, a StatusInfo for a non-zero code, and null when data is
	 * missing or parsing fails; missing fee keys read as 0.0.
	 */
	public Object parseConsultFee(String result) {
		Object consultFee = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);

			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);

				if (data != null) {
					double consultFeeValue = getJsonDouble("consultant_fee",
							data);
					double surchargeFee = getJsonDouble("surcharge_fee", data);
					consultFee = new ConsultFee(surchargeFee, consultFeeValue);
				}
			} else {
				String message = getJsonInfo("message", jsonObject);
				consultFee = new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
			return null;
		}
		return consultFee;
	}

	/**
	 * Returns a RefillMedicineInfo holding the refill fee and the allow flag on success, a
	 * StatusInfo for a non-zero code, and null when data is missing; the catch is empty, so a
	 * parse failure also yields null.
	 */
	public Object parseCheckRefillMedication(String result) {
		Object consultFee = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);

			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);

				if (data != null) {
					boolean canRefill = getJsonBoolean("refill_medication_allow",
							data);
					double consultFeeValue = getJsonDouble("refill_medication_fee",
							data);
					consultFee = new RefillMedicineInfo(consultFeeValue,  canRefill);
				}
			} else {

				consultFee = new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
		}
		return consultFee;
	}

	/**
	 * Wraps the booking from parseBookingInfo in a StatusInfo on success. parseBookingInfo can
	 * itself return null when its first phase fails, so a StatusInfo with code 0 may still carry a
	 * null booking; an exception here gives null overall.
	 */
	public static Object parseBookingDetail(String result) {
		Object bookingDetail = null;
		BookingInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);
				if (data != null) {
					info = parseBookingInfo(data);
					bookingDetail = new StatusInfo(errorCode, message, info);
				} else {
					bookingDetail = new StatusInfo(errorCode, message);
				}
			} else {
				bookingDetail = new StatusInfo(errorCode, message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bookingDetail;
	}

	/**
	 * Maps one booking object to a BookingInfo in two phases: every constructor argument is read
	 * first, then a nested try applies the remaining setters. A failure in the first phase returns
	 * null; a failure in the second keeps the object with every field set before the throw. It
	 * also calls itself for each entry of booking_child.
	 */
	public static BookingInfo parseBookingInfo(JSONObject data) {
		BookingInfo bookingInfo = null;
		if (data != null) {
			try {
				String id = getJsonInfo("id", data);
				String code = getJsonInfo("code", data);
				String createdOn = getJsonInfo("created_on", data);
				int age = getJsonInfoInt("age", data);
				String status = getJsonInfo("status", data);
				int statusValue = getJsonInfoInt("status_value", data);
				String subStatus = getJsonInfo("sub_status", data);
				int subStatusValue = getJsonInfoInt("sub_status_value", data);
				String type = getJsonInfo("type", data);
				String consultationType = getJsonInfo("consultation_type",
						data);
				
				// The waiver flag and the waived amount are separate keys; a missing amount reads
				// as 0.0 whatever the flag says.
				boolean isWaiveConsultationFee = getJsonBoolean("is_waive_consultation_fee", data);
				double waiveConsultfee = getJsonDouble("waive_consultation_fee", data);
				String waiveConsultationReason = getJsonInfo("waive_consultation_reason", data);
				
				double totalCostConsulation = getJsonDouble(
						"total_cost_consulation", data);
				double totalCostPrescription = getJsonDouble(
						"total_cost_prescription", data);

				double deliveryFee = getJsonDouble("delivery_fee", data);
				List<DeliveryFeeInfo> deliveryFeeDetail = null;
				// The per-leg delivery fee list stays null, not empty, when delivery_fee_detail is
				// missing or empty.
				JSONArray detail = getJsonArray("delivery_fee_detail", data);
				if (detail != null && detail.length() > 0) {
					deliveryFeeDetail = new ArrayList<DeliveryFeeInfo>();
					for (int i = 0; i < detail.length(); i++) {
						JSONObject obj = detail.getJSONObject(i);
						if (obj != null) {
							int ordering = getJsonInfoInt("ordering", obj);
							boolean isPayment = getJsonBoolean("is_payment", obj);
							double fee = getJsonDouble("fee", obj);
							DeliveryFeeInfo feeObj = new DeliveryFeeInfo(ordering, fee, isPayment);
							deliveryFeeDetail.add(feeObj);
						}
					}
				}

				double surchargeFee = getJsonDouble("surcharge_fee", data);
				boolean isSurchargeFee = getJsonBoolean("is_surcharge_fee", data);
				double practiceFee = getJsonDouble("practice_fee", data);

				double grandTotalIncludedTax = getJsonDouble("grand_total_included_tax",
						data);
				double grandTotal = getJsonDouble("grand_total", data);
				double grandTotalPayment = getJsonDouble(
						"grand_total_payment", data);

				String consultantBeginDate = getJsonInfo(
						"consultant_begin_date", data);
				String consultantEndDate = getJsonInfo(
						"consultant_end_date", data);

				String medicalLetterCode = getJsonInfo("medical_letter_code",
						data);
				String medicalLetter = getJsonInfo("medical_letter", data);
				boolean needMedicalLetter = getJsonBoolean(
						"need_medical_letter", data);
				boolean needMedicalCertification = getJsonBoolean(
						"need_medical_certification", data);

				String medicalCertificationCode = getJsonInfo(
						"medical_certification_code", data);
				String medicalCertificationBeginDate = getJsonInfo(
						"medical_certification_begin_date", data);
				String medicalCertificationEndDate = getJsonInfo(
						"medical_certification_end_date", data);
				String medicalCertificationAdditionalNote = getJsonInfo(
						"medical_certification_additional_note", data);

				String diagnosis = getJsonInfo("diagnosis", data);

				String flagPatientId = getJsonInfo("flag_patient_id", data);

				String flagPatientNote = getJsonInfo("flag_patient_note", data);

				String canceledDoctorNote = getJsonInfo("reason", data);

				String presentingComplaint = getJsonInfo(
						"presenting_complaint", data);
				String management = getJsonInfo("management", data);

				String instructionToPatient = getJsonInfo(
						"instructions_to_patient", data);

				String twilio_room = getJsonInfo("twilio_room", data);
				// The child profile is built only when a child object is present; its age is
				// turned into text by string concatenation, so a missing age becomes "0".
				ProfileInfo2 child = null;
				JSONObject childJson = getJsonObj("child", data);
				if(childJson!=null){
					String childId = getJsonInfo("id", childJson);
					String childFirstName = getJsonInfo("first_name", childJson);
					String childLastKName = getJsonInfo("last_name", childJson);
					String childNricFin = getJsonInfo("nric_fin", childJson);
					
					child = new ProfileInfo2(childFirstName, childLastKName, childId, childNricFin);
					String gender = getJsonInfo("gender", childJson);
					int childAge = getJsonInfoInt("age", childJson);
					String dateOfBirth = getJsonInfo("date_of_birth", childJson);
					String profilePhoto = getJsonInfo("profile_photo", childJson);
					child.setGender(gender);
					child.setAge(childAge+"");
					child.setDateOfBirth(dateOfBirth);
					child.setProfilePhoto(profilePhoto);
				}
				
				String qrCode = getJsonInfo("QR_code", data);
				String patientSignature = getJsonInfo("patient_signature", data);
				
				int queueNo = getJsonInfoInt("queue_no", data);
				int totalConsulation = getJsonInfoInt("total_consulation", data);
				boolean isFeedBack = getJsonBoolean("feedback", data);

				boolean isG6PDTestAvailable = getJsonBoolean("G6PD", data);
				boolean isPregnant = getJsonBoolean("pregnant", data);
				// specialist, addressInfo and timeSlot stay null unless the matching branch below
				// finds data.
				Specialist specialist = null;
				JSONObject specialistObj = getJsonObj("specialist", data);

				AddressInfo addressInfo = null;
				TimeSlotInfo timeSlot = null;
				if (specialistObj != null) {
					String specialistId = getJsonInfo("id", specialistObj);
					String specialistName = getJsonInfo("name", specialistObj);
					String specialistPhone = getJsonInfo("mobile", specialistObj);
					String clinicName = getJsonInfo("clinic_name", specialistObj);
					String clinicAddress = getJsonInfo("address", specialistObj);
					String type2 = getJsonInfo("type", specialistObj);
					// The specialist flag and MCR number are set on public fields after
					// construction.
					boolean isAIASpecialist = getJsonBoolean("is_aia_specialist", specialistObj);

					specialist = new Specialist(specialistId, specialistName,
							specialistPhone, clinicName, clinicAddress, type2);

					specialist.isAIASpecialist = isAIASpecialist;

					String mcr_number = getJsonInfo("mcr_number", specialistObj);
					specialist.mcrNumber = mcr_number;
				}


				String deliveryType = getJsonInfo("delivery_type", data);

				// "Deliver" is matched case-sensitively but "express" ignoring case; any other
				// value, including "" when the key is missing, takes the pharmacy branch below.
				if (deliveryType.equals("Deliver") || deliveryType.equalsIgnoreCase("express")) {
					JSONArray deliveryAddress = getJsonArray("delivery_address", data);
					if (deliveryAddress != null && deliveryAddress.length() > 0) {
						// The last entry of delivery_address is used, so an array of three
						// addresses reads index 2, while the pharmacy branch below reads the first
						// entry.
						JSONObject objectJson = deliveryAddress.getJSONObject(deliveryAddress.length() - 1);
						if (objectJson != null) {

							String addressId = "";
							if (getJsonInfoInt("id", objectJson) > 0) {
								addressId = "";
							} else {
								addressId = getJsonInfo("id", objectJson);
							}

							String memId = getJsonInfo("mem_delivery_address_id", objectJson);

							String firstName = getJsonInfo("first_name",
									objectJson);
							String lastName = getJsonInfo("last_name",
									objectJson);
							String phone = getJsonInfo("phone", objectJson);

							String pharmacyZipCode = getJsonInfo(
									"postal_code", objectJson);

							String pharmacyAddress = getJsonInfo("address",
									objectJson);

							String floorNumber = getJsonInfo("floor_number",
									objectJson);

							double latitude = getJsonDouble("latitude",
									objectJson);

							double longitude = getJsonDouble("longitude",
									objectJson);

							// The delivery address is built with isDefault true and an empty
							// creation date, since only the chosen address is returned here.
							addressInfo = new AddressInfo(addressId,
									firstName, lastName, phone, pharmacyZipCode,
									pharmacyAddress, floorNumber, true, "",
									latitude, longitude);
							addressInfo.setMemberDeliveryAddressId(memId);
							String timeSlotStart = getJsonInfo("start_time", objectJson);
							String timeSlotId = getJsonInfo("timeslot_id", objectJson);
							String timeSlotEnd = getJsonInfo("end_time", objectJson);
							// The delivery time slot is read from the same address object and gets
							// ordering 0.
							timeSlot = new TimeSlotInfo(0, timeSlotId, timeSlotStart, timeSlotEnd);
						}
					}
				} else {
					JSONArray pharmacyObj = getJsonArray("pharmacy", data);
					if (pharmacyObj != null && pharmacyObj.length() > 0) {

						JSONObject objectJson = pharmacyObj.getJSONObject(0);

						if (objectJson != null) {
							String pharmacyId = getJsonInfo("id", objectJson);

							String pharmacyName = getJsonInfo("name",
									objectJson);
							String pharmacyPhone = getJsonInfo("phone",
									objectJson);

							String pharmacyZipCode = getJsonInfo(
									"postal_code", objectJson);

							String pharmacyAddress = getJsonInfo("address",
									objectJson);

							String floorNumber = getJsonInfo("floor_number",
									objectJson);

							String pharmacyType = getJsonInfo("type",
									objectJson);

							double latitude = getJsonDouble("latitude",
									objectJson);

							double longitude = getJsonDouble("longitude",
									objectJson);

							// The pharmacy address keeps the type string from the response as its
							// tag.
							addressInfo = new AddressInfo(pharmacyId,
									pharmacyName, "", pharmacyPhone,
									pharmacyZipCode, pharmacyAddress, floorNumber,
									true, "", latitude, longitude, pharmacyType);
						}
					}
				}
				
				JSONObject objectDoctor = null;
				DoctorInfo doctor = null;
				objectDoctor = getJsonObj("doctor", data);
				if (objectDoctor != null) {
					try {
						// Gson maps the whole doctor object; its own catch keeps a malformed
						// doctor from failing the booking, leaving doctor null.
						doctor = new Gson().fromJson(objectDoctor.toString(), DoctorInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				List<PaymentInfo> listPayment = null;
				JSONArray payments = getJsonArray("payment", data);

				// A PaymentInfo is created for every object entry, even one with an empty pay_url;
				// card fields default to "" when the card object is missing. The booking key here
				// is maskedcard, while the card list endpoint uses masked_card.
				if (payments != null && payments.length() > 0) {
					listPayment = new ArrayList<PaymentInfo>();
					for (int i = 0; i < payments.length(); i++) {
						CardInfo cardInfo;
						String payURL;
						String ref_no;
						JSONObject payment = payments.getJSONObject(i);
						if (payment != null) {
							String masked_card;
							String type2;
							String cardId;

							JSONObject card = getJsonObj("card", payment);

							cardId = "";
							masked_card = "";
							type2 = "";

							if (card != null) {
								cardId = getJsonInfo("id", card);
								masked_card = getJsonInfo("maskedcard", card);
								type2 = getJsonInfo("type", card);
							}

							payURL = getJsonInfo("pay_url", payment);
							String repayURL = getJsonInfo("repay_url", payment);
							ref_no = getJsonInfo("ref_no", payment);
							double amount = getJsonDouble("amount", payment);

							cardInfo = new CardInfo(cardId, masked_card, type2);

							PaymentInfo paymentInfo = new PaymentInfo(payURL, repayURL, ref_no, amount, cardInfo);
							listPayment.add(paymentInfo);
						}
					}
				}

				DeliveryInfo deliveryInfo = null;
				JSONObject delivery = getJsonObj("delivery_info", data);
				if (delivery != null) {

					String deliveryId = getJsonInfo("id", delivery);
					String firstName = getJsonInfo("first_name", delivery);
					String lastName = getJsonInfo("last_name", delivery);
					String email = getJsonInfo("email", delivery);
					String nricFin = getJsonInfo("nric_fin", delivery);
					String m_phone = getJsonInfo("phone", delivery);
					String profilePhoto = getJsonInfo("profile_photo", delivery);
					String assignBeginTime = getJsonInfo("assign_begin_time", delivery);
					String assignEndTime = getJsonInfo("assign_end_time", delivery);

					deliveryInfo = new DeliveryInfo(deliveryId, firstName, lastName, email,
							nricFin, m_phone, profilePhoto, assignBeginTime, assignEndTime);

				}

				PaymentCorporateInfo paymentCorporate = null;
				JSONObject corporate = getJsonObj("corporate", data);
				// Corporate payment terms come from their own object; missing amounts read as 0.0
				// and missing flags as false.
				if (corporate != null) {

					String corporateId = getJsonInfo("id", corporate);
					String name = getJsonInfo("name", corporate);
					String contactPerson = getJsonInfo("contact_person", corporate);
					String address = getJsonInfo("address", corporate);
					String email = getJsonInfo("email", corporate);
					String mobile = getJsonInfo("mobile", corporate);
					double minimumCoPayment = getJsonDouble("minimum_co_payment_amount", corporate);
					boolean payConsultFee = getJsonBoolean("pay_for_consult_fee", corporate);
					double consultFee = getJsonDouble("consult_fee", corporate);
					double medicationFee = getJsonDouble("medication_fee", corporate);
					double corporateGrandTotal = getJsonDouble("grand_total", corporate);
					boolean payMedicationFee = getJsonBoolean("pay_for_medication_fee", corporate);
					String description = getJsonInfo("description", corporate);
					String corporateMemberId = getJsonInfo("corporate_member_id", corporate);

					paymentCorporate = new PaymentCorporateInfo(corporateId, name, contactPerson, address,
							email, mobile, minimumCoPayment, payConsultFee,
							payMedicationFee, description, corporateMemberId, consultFee, medicationFee, corporateGrandTotal);
				}

				PaymentSubscription paymentSubscription = null;
				JSONObject subscription = getJsonObj("subscription", data);
				// Subscription terms follow the same pattern, with consult_left read as an int
				// that defaults to 0.
				if (subscription != null) {

					String subscriptionId = getJsonInfo("id", subscription);
					String name = getJsonInfo("name", subscription);
					String subscriptionMemId = getJsonInfo("subscription_member_id", subscription);
					String expiryDate = getJsonInfo("expiry_date", subscription);
					int consultLeft = getJsonInfoInt("consult_left", subscription);
					boolean payConsultFee = getJsonBoolean("pay_for_consult_fee", subscription);
					double consultFee = getJsonDouble("consult_fee",subscription);
					double medicationFee = getJsonDouble("medication_fee", subscription);
					boolean payMedicationFee = getJsonBoolean("pay_for_medication_fee", subscription);
					double subscriptionGrandTotal = getJsonDouble("grand_total", subscription);
					String description = getJsonInfo("description", subscription);

					paymentSubscription = new PaymentSubscription(subscriptionId, name, subscriptionMemId, expiryDate,
							consultLeft, payConsultFee, consultFee, payMedicationFee, medicationFee, subscriptionGrandTotal, description);
				}

				List<String> listSymptom = null;
				JSONArray symptoms = getJsonArray("symptoms", data);

				// Only the name of each symptom object is kept.
				if (symptoms != null && symptoms.length() > 0) {
					listSymptom = new ArrayList<String>();
					for (int i = 0; i < symptoms.length(); i++) {
						JSONObject image = symptoms.getJSONObject(i);
						if (image != null) {
							String name = getJsonInfo("name", image);
							listSymptom.add(name);
						}
					}
				}


				// Symptom photos are likewise reduced to their name field.
				List<String> listImage = null;
				JSONArray imagesArr = getJsonArray("symptoms_photos", data);

				if (imagesArr != null && imagesArr.length() > 0) {
					listImage = new ArrayList<String>();
					for (int i = 0; i < imagesArr.length(); i++) {

						JSONObject image = imagesArr.getJSONObject(i);

						if (image != null) {
							String name = getJsonInfo("name", image);
							listImage.add(name);
						}
					}
				}

				List<MedicineInfo> listMedicine = null;
				JSONArray medicationArray = getJsonArray("medications", data);

				// Each medication keeps only its name and usage period.
				if (medicationArray != null && medicationArray.length() > 0) {
					int size = medicationArray.length();
					listMedicine = new ArrayList<MedicineInfo>();
					for (int i = 0; i < size; i++) {

						JSONObject objectJson = medicationArray
								.getJSONObject(i);

						if (objectJson != null) {
							String name = getJsonInfo("name", objectJson);

							String usePeriod = getJsonInfo("usage_period",
									objectJson);

							MedicineInfo info = new MedicineInfo(name, usePeriod);
							listMedicine.add(info);
						}
					}
				}

				List<MedicineInfo> listAllergies = null;
				JSONArray allergies = getJsonArray("allergies", data);
				if (allergies != null && allergies.length() > 0) {
					int size = allergies.length();
					listAllergies = new ArrayList<MedicineInfo>();
					for (int i = 0; i < size; i++) {

						JSONObject objectJson = allergies.getJSONObject(i);
						if (objectJson != null) {
							String name = getJsonInfo("name", objectJson);
							int index = getJsonInfoInt("index", objectJson);
							// Allergy entries reuse MedicineInfo with id 0 and an empty second
							// field, keeping the name and the server's index.
							MedicineInfo info = new MedicineInfo(0, "", name, index);
							listAllergies.add(info);
						}
					}
				}

				List<MedicationReaction> listSideEffect = null;
				JSONArray medication_reactions = getJsonArray("medication_reactions", data);
				if (medication_reactions != null && medication_reactions.length() > 0) {
					int size = medication_reactions.length();
					listSideEffect = new ArrayList<MedicationReaction>();
					for (int i = 0; i < size; i++) {

						JSONObject objectJson = medication_reactions.getJSONObject(i);
						if (objectJson != null) {
							String name = getJsonInfo("name", objectJson);
							int index = getJsonInfoInt("index", objectJson);
							MedicationReaction info = new MedicationReaction(
									"",
									name, index);
							listSideEffect.add(info);
						}
					}
				}

				// Pads allergies and reactions to equal length. If only one list exists the other
				// is created empty; the shorter list then gets blank entries whose index continues
				// from its own size. For 3 allergies and 1 reaction, reactions gain blank entries
				// with index 2 and 3. When both lists are null they stay null.
				if (listSideEffect != null && listAllergies == null) {
					listAllergies = new ArrayList<MedicineInfo>();
				} else if (listSideEffect == null && listAllergies != null) {
					listSideEffect = new ArrayList<MedicationReaction>();
				}
				if (listSideEffect != null && listAllergies != null) {
					int sizeAllergies = listAllergies.size();
					int sizeSide = listSideEffect.size();

					if (sizeAllergies > sizeSide) {
						for (int i = 0; i < sizeAllergies - sizeSide; i++) {
							listSideEffect.add(new MedicationReaction(
									"", "", sizeSide + i + 1));
						}
					} else if (sizeAllergies < sizeSide) {
						for (int i = 0; i < sizeSide - sizeAllergies; i++) {
							listAllergies.add(new MedicineInfo(0, "", "", sizeAllergies + i + 1));
						}
					}
				}

				List<PrescriptionInfo> listPrescription = null;
				JSONArray prescription = getJsonArray("prescription", data);

				if (prescription != null && prescription.length() > 0) {
					int size = prescription.length();
					listPrescription = new ArrayList<PrescriptionInfo>();
					for (int i = 0; i < size; i++) {

						JSONObject objectJson = prescription
								.getJSONObject(i);

						if (objectJson != null) {

							// parsePrescriptionInfo returns null when it fails before building the
							// object; such entries are skipped.
							PrescriptionInfo info = parsePrescriptionInfo(objectJson);

							if (info != null)
								listPrescription.add(info);
						}
					}
				}

				TaxInfo tax = null;
				JSONObject taxObj = getJsonObj("tax", data);

				if (taxObj != null) {
					double taxAmount = getJsonDouble("amount", taxObj);
					String taxType = getJsonInfo("type", taxObj);
					double taxFee = getJsonDouble("fee", taxObj);

					tax = new TaxInfo(taxAmount, taxFee, taxType);
				}

				// Arguments are positional and many neighbours share a type (doubles, booleans,
				// Strings), so a reordering here still compiles while silently moving values to
				// the wrong fields; this order must match the BookingInfo constructor.
				bookingInfo = new BookingInfo(
						id,
						code,
						createdOn,
						age,
						status,
						statusValue,
						subStatus,
						subStatusValue,
						type,
						consultationType,
						totalCostConsulation,
						totalCostPrescription,
						consultantBeginDate,
						consultantEndDate,
						medicalLetterCode,
						medicalLetter,
						medicalCertificationCode,
						medicalCertificationBeginDate,
						medicalCertificationEndDate,
						diagnosis,
						flagPatientId,
						flagPatientNote,
						canceledDoctorNote,
						presentingComplaint,
						management,
						instructionToPatient,
						twilio_room,
						child,
						queueNo,
						totalConsulation,
						deliveryType,
						addressInfo,
						doctor,
						listSymptom,
						listImage,
						listMedicine,
						listAllergies,
						listSideEffect,
						listPrescription,
						isFeedBack,
						paymentCorporate,
						deliveryFee,
						grandTotal,
						listPayment,
						timeSlot,
						paymentSubscription,
						deliveryInfo,
						qrCode,
						medicalCertificationAdditionalNote,
						isWaiveConsultationFee,
						waiveConsultfee,
						waiveConsultationReason,
						surchargeFee,
						isSurchargeFee,
						practiceFee,
						patientSignature,
						isG6PDTestAvailable,
						isPregnant,
						specialist,
						grandTotalPayment,
						tax,
						needMedicalLetter,
						needMedicalCertification,
						grandTotalIncludedTax,
						deliveryFeeDetail);

                // Second phase: an exception from here on is logged and swallowed, so the booking
                // keeps its constructor fields plus every setter that ran before the failure.
                try {
                    JSONObject promoCodeInfo = getJsonObj("promo_code", data);
                    if (promoCodeInfo != null) {
                        // The promo code object is turned back into text and mapped by Gson.
                        PromoCode promoCode = parsePromoCode(promoCodeInfo.toString());
                        bookingInfo.setPromoCode(promoCode);
                    }

                    boolean is_waive_medication_fee2 = getJsonBoolean("is_waive_medication_fee", data);
                    double waive_medication_fee2 = getJsonDouble("waive_medication_fee", data);

                    bookingInfo.setWaiveMedicationFee(is_waive_medication_fee2);
                    bookingInfo.setWaiveMedicationFee(waive_medication_fee2);

                    boolean is_waive_practice_fee2 = getJsonBoolean("is_waive_practice_fee", data);
					bookingInfo.setWaivePracticeFee(is_waive_practice_fee2);

                    boolean is_waive_delivery_fee2 = getJsonBoolean("is_waive_delivery_fee", data);
                    bookingInfo.setWaiveDeliveryFee(is_waive_delivery_fee2);

                    JSONObject partnerCompanyInfo = getJsonObj("partner_company", data);
                    if (partnerCompanyInfo != null) {
                        PartnerCompany partnerCompany = parsePartnerCompany(partnerCompanyInfo.toString());
                        bookingInfo.setPartnerCompany(partnerCompany);
                    }

					bookingInfo.setShowMemo(getJsonBoolean("show_memo", data));
					bookingInfo.setMemo(getJsonInfo("memo", data));
					bookingInfo.setPatientClinicName(getJsonInfo("patient_clinic_name", data));
					bookingInfo.setPatientLocation(getJsonInfo("patient_location", data));
					bookingInfo.setTotalConsultationCostAfterDiscount(getJsonDouble("total_cost_consulation_after_discount", data));
					bookingInfo.setDoctorClinicLogo(getJsonInfo("doctor_clinic_logo", data));
					bookingInfo.setAIAIdentifierChecked(getJsonBoolean("aia_identifier_checked", data));
					bookingInfo.noteToDriver = getJsonInfo("note_to_driver", data);

					JSONArray medication_package_photos = getJsonArray("medication_package_photos", data);

					if (medication_package_photos != null && medication_package_photos.length() > 0) {
						// The list is attached before it is filled, so a failure partway through
						// leaves the photos read so far; each entry is read as a string.
						ArrayList<String> list=new ArrayList<>();
						bookingInfo.packedMedPhotos = list;
						for(int i=0; i < medication_package_photos.length(); i++) {
							list.add(medication_package_photos.getString(i));
						}
					}

					bookingInfo.authorisedPersonName = getJsonInfo("authorised_person_name", data);
					bookingInfo.authorisedPersonIdentification = getJsonInfo("authorised_person_identification", data);
					bookingInfo.authorisedPersonPhone = getJsonInfo("authorised_person_phone", data);
					bookingInfo.authorisedPersonCountryId = getJsonInfoInt("authorised_person_country_id", data);
					bookingInfo.pinCode = getJsonInfo("pin_code", data);
					// getJsonInfo returns a nested object as its JSON text on Android's org.json,
					// so nested objects can be handed to Gson; an empty result (missing key or
					// JSON null) skips the assignment and keeps the field's default.
					String jsonDeeplink = getJsonInfo("deeplink_detail", data);
					if (!TextUtils.isEmpty(jsonDeeplink))
						bookingInfo.deeplinkInfo = GSON.fromJson(jsonDeeplink, DeeplinkInfo.class);
					bookingInfo.setBookingIsDelivery(getJsonInfo("booking_is_delivery", data));

					bookingInfo.sumGrandTotal = getJsonDouble("sum_grand_total", data);
					bookingInfo.sumTaxFee = getJsonDouble("sum_tax_fee", data);
					bookingInfo.sumGrandTotalIncludedTax = getJsonDouble("sum_grand_total_included_tax", data);

					JSONArray bookingChildren = getJsonArray("booking_child", data);
					if (bookingChildren != null && bookingChildren.length() > 0) {
						bookingInfo.bookingChild = new ArrayList<>();
						for (int i=0; i<bookingChildren.length(); i++) {
							JSONObject childObj = bookingChildren.getJSONObject(i);
							// Child bookings use the full booking parser; a child whose first
							// phase fails yields null and is left out.
							BookingInfo child2 = parseBookingInfo(childObj);
							if (child2!=null) bookingInfo.bookingChild.add(child2);
						}
					}

					// The field is set only when the key is present; any value other than "true"
					// in any case sets it false.
					String isResetMedication = getJsonInfo("is_reset_medication", data);
					if (!TextUtils.isEmpty(isResetMedication))
						bookingInfo.isResetMedication = isResetMedication.equalsIgnoreCase("true");

					bookingInfo.medicalLetterUrl = getJsonInfo("medical_letter_url", data);
					String aiaCorporate = getJsonInfo("aia_corporate", data);
					if (!TextUtils.isEmpty(aiaCorporate))
						bookingInfo.aiaCorporate = GSON.fromJson(aiaCorporate, InsurancePaymentInfo.class);

					String medicalService = getJsonInfo("medical_service", data);
					if (!TextUtils.isEmpty(medicalService))
						bookingInfo.medicalServices = GSON.fromJson(medicalService, new TypeToken<List<MedicalService>>(){}.getType());

					bookingInfo.waiveMedicalServicesFee = getJsonDouble("waive_medical_service_fee", data);
					bookingInfo.subTotalCostMedicalServices = getJsonDouble("subtotal_cost_medical_service", data);
					bookingInfo.isWaiveMedicalServices = getJsonBoolean("is_waive_medical_service", data);
					bookingInfo.allowPromoCode = getJsonBoolean("allow_promo_code", data);

					bookingInfo.profileTypeId = getJsonInfoInt("profile_type_id", data);

					bookingInfo.waitingTime = getJsonInfo("waiting_time", data);

					String jsonBinDiscount = getJsonInfo("bin_discount", data);
					if (!TextUtils.isEmpty(jsonBinDiscount))
						bookingInfo.binDiscount = GSON.fromJson(jsonBinDiscount, BinDiscount.class);

					String jsonPackagePrescription = getJsonInfo("package_prescription", data);
					// Both package lists are given as nested JSON text; prescription packages also
					// get their medications re-parsed by the field mapping here.
					if (!TextUtils.isEmpty(jsonPackagePrescription))
						bookingInfo.packagePrescriptions = parsePackagePrescription(jsonPackagePrescription);

					String jsonPackageMedicalService = getJsonInfo("package_medical_service", data);
					if (!TextUtils.isEmpty(jsonPackageMedicalService))
						bookingInfo.packageMedicalServices = parsePackageMedicalService(jsonPackageMedicalService);

					bookingInfo.subTotalCostPackagePrescriptions = getJsonDouble("subtotal_cost_package_prescription", data);
					bookingInfo.subTotalCostPackageMedicalServices = getJsonDouble("subtotal_cost_package_medical_service", data);

					String jsonMedicalServiceType = getJsonInfo("medical_service_type",data);
					if(!TextUtils.isEmpty(jsonMedicalServiceType))
						bookingInfo.medicalServiceType = GSON.fromJson(jsonMedicalServiceType, MedicalServiceType.class);

					JSONObject jsonLockedPatientInfo = getJsonObj("lockedPatientInfo", data);
					if (jsonLockedPatientInfo != null) {
						bookingInfo.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonLockedPatientInfo.toString(), ProfileInfo2.class);
					}

					JSONObject jsonLocketChildInfo = getJsonObj("lockedChildInfo", data);
					if (jsonLocketChildInfo != null) {
						bookingInfo.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonLocketChildInfo.toString(), ProfileInfo2.class);
					}

					// Partnership and log transaction data are kept as raw JSON text on the
					// booking for later parsing.
					JSONObject partnership = getJsonObj("partnership", data);
					if (partnership != null)
						bookingInfo.setPartnership(partnership.toString());

					JSONArray logTransactions = getJsonArray("log_transactions", data);
					if (logTransactions != null)
						bookingInfo.setLogTransactions(logTransactions.toString());

					bookingInfo.setDoctorClinicAddress(getJsonInfo("doctor_clinic_address", data));
					bookingInfo.setAllowChangeTimeslotAddress(getJsonBoolean("is_allow_change_timeslot_address", data));

					// The nested object is passed as a JSONObject, or null when missing or not an
					// object.
					bookingInfo.setIndoSetPaymentResponse(getJsonObj("indo_set_payment_response", data));

					bookingInfo.setApproved(getJsonBoolean("is_approved",data));
					// These use getJsonInt, which parses the text form with Integer.parseInt, so a
					// value of 3.0 becomes 0, whereas getJsonInfoInt would give 3.
					bookingInfo.setPatientCountryOfResident(getJsonInt("patient_country_of_residence",data));
					bookingInfo.setDoctorCountryOfResident(getJsonInt("doctor_country_of_residence",data));
					bookingInfo.setShowAsterisk(getJsonBoolean("is_show_asterisk",data));
					bookingInfo.setReactivateConsult(getJsonInt("reactivate_consult",data));
					bookingInfo.setDeleted(getJsonBoolean("is_deleted", data));

					JSONArray referrals = getJsonArray("referrals",data);
					if (referrals != null){
						bookingInfo.setReferrals(referrals.toString());
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bookingInfo;
	}

	/**
	 * No local catch: a Gson failure here propagates into the second phase of parseBookingInfo and
	 * stops the setters that follow.
	 */
	private static List<PackageMedicalService> parsePackageMedicalService(String json) {
		return GSON.fromJson(json, new TypeToken<List<PackageMedicalService>>(){}.getType());
	}

	/**
	 * Gson maps the packages first, then the raw array is walked by the same index i so each
	 * package's medications are replaced with parsePrescriptionInfo results. getJSONArray throws
	 * when a package lacks medications; the catch then returns the list with only the earlier
	 * packages re-mapped.
	 */
	private static List<PackagePrescription> parsePackagePrescription(String json) {
		List<PackagePrescription> result = null;
		try {
			result = GSON.fromJson(json, new TypeToken<List<PackagePrescription>>(){}.getType());
			if (result != null && result.size() > 0) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i=0; i<result.size(); i++) {
					PackagePrescription packagePrescription = result.get(i);
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONArray medications = jsonObject.getJSONArray("medications");
					if (medications != null && medications.length() > 0) {
						packagePrescription.medications = new ArrayList<>();
						for (int j=0; j<medications.length(); j++) {
							PrescriptionInfo prescription = parsePrescriptionInfo(medications.getJSONObject(j));
							packagePrescription.medications.add(prescription);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Always returns a StatusInfo with an OTPInfo payload, whatever the code. With no data object
	 * Gson receives "" and returns null, so the payload is null. Only JSONException is caught; a
	 * Gson mapping error reaches the caller.
	 */
	private static StatusInfo parseOTPResponse(String result) {
		StatusInfo status = null;

		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);
			String dataObj = "";
			if (data != null)
				dataObj = data.toString();

			OTPInfo otpInfo = GSON.fromJson(dataObj, OTPInfo.class);

			status = new StatusInfo(errorCode, message, otpInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Thin Gson mappings used for the nested promo code and partner company objects.
	 */
	public static PromoCode parsePromoCode(String json) {
		return GSON.fromJson(json, PromoCode.class);
	}

	public static PartnerCompany parsePartnerCompany(String json) {
		return GSON.fromJson(json, PartnerCompany.class);
	}

	/**
	 * Returns a StatusInfo holding a Boolean only on code 0; any other code gives null. getBoolean
	 * throws when member_is_consulting is missing, and that is caught, giving null.
	 */
	public StatusInfo parseCheckMemberConsulting(String result) {
		StatusInfo objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject object = getJsonObj("data", jsonObject);
				boolean member_is_consulting = object.getBoolean("member_is_consulting");
				objectClass = new StatusInfo(errorCode, message, Boolean.valueOf(member_is_consulting));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objectClass;
	}

	/**
	 * The payload is built only when the code equals ERROR_DEPENDANT_AVAILABLE; every other code,
	 * including 0, returns null.
	 */
	public StatusInfo parseDependantInfo(String result) {
		StatusInfo objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == ErrorCode.ERROR_DEPENDANT_AVAILABLE) {
				JSONObject object = getJsonObj("data", jsonObject);
				DependantInvitation dependantInvitation = GSON.fromJson(object.toString(), DependantInvitation.class);
				objectClass = new StatusInfo(errorCode, message, dependantInvitation);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objectClass;
	}

	/**
	 * On success returns a bare BookingInfo, not a StatusInfo, with its id and code replaced by
	 * booking_id and booking_code. If parseBookingInfo returns null the setter call throws, and
	 * the catch leaves the result null; a non-zero code or missing data gives a StatusInfo.
	 */
	public static Object parseCalculateBooking(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject object = getJsonObj("data", jsonObject);

				if (object != null) {
					String bookingId = getJsonInfo("booking_id", object);
					String code = getJsonInfo("booking_code", object);
					BookingInfo info = parseBookingInfo(object);

					info.setBookingId(bookingId);
					info.setCode(code);

					objectClass = info;
				} else {
					objectClass = new StatusInfo(errorCode, message);
				}
			} else {
				objectClass = new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
			e.toString();
		}

		return objectClass;
	}

	/**
	 * Returns a Hashtable of profile MedicineInfo keyed by name, so a name that repeats keeps only
	 * its last entry; an empty array and a parse failure both give null.
	 */
	public Object parseMedicationList(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);

			if (errorCode == 0) {
				JSONArray objects = getJsonArray("data",
						jsonObject);

				if (objects != null && objects.length() > 0) {
					int size = objects.length();

					Hashtable<String, Object> listStatusFilter = new Hashtable<String, Object>();

					for (int i = 0; i < size; i++) {

						JSONObject objectJson = objects.getJSONObject(i);

						if (objectJson != null) {
							String id = getJsonInfo("id", objectJson);

							String name = getJsonInfo("name", objectJson);

							int index = getJsonInfoInt("index", objectJson);

							com.project.WhiteCoat.Parser.response.profile.MedicineInfo info = new com.project.WhiteCoat.Parser.response.profile.MedicineInfo(
									id, name, index);

							listStatusFilter.put(name, info);
						}
					}

					objectClass = listStatusFilter;
				}
			} else {
				String errMessage = getJsonInfo("message", jsonObject);
				objectClass = new StatusInfo(errorCode, errMessage);
			}
		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * On success returns a List of DoctorInfo, empty when there are no doctors and also when Gson
	 * cannot map the array; a non-zero code gives a StatusInfo and a success without data gives
	 * null.
	 */
	public static Object parseDoctorList(String result) {
		Object doctorList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);
				if (data != null) {
					int totalPage = getJsonInfoInt("total_page", data);
					int time_out_search_doctor = getJsonInfoInt("time_out_search_doctor", data);

					JSONArray jsonList = getJsonArray("doctors", data);
					List<DoctorInfo> arrayList = new ArrayList<DoctorInfo>();

					if (jsonList != null && jsonList.length() > 0) {
						List<DoctorInfo> doctorInfos;
						try {
							Gson gson = new Gson();
							doctorInfos = gson.fromJson(jsonList.toString(), new TypeToken<List<DoctorInfo>>() {
							}.getType());
						} catch (Exception e) {
							return new ArrayList<>();
						}
						// The page count is copied onto every doctor; the loop direction does not
						// affect the result.
						for (int i = doctorInfos.size() - 1; i >= 0; i--) {
							doctorInfos.get(i).totalPage = totalPage;
						}
						doctorList = doctorInfos;

					} else {
						doctorList = arrayList;
					}
				}
			} else {
				String errMessage = getJsonInfo("message", jsonObject);
				doctorList = new StatusInfo(errorCode, errMessage);
			}
		} catch (Exception e) {
		}

		return doctorList;
	}

	/**
	 * Returns a List of BookingHistoryInfo or null and never a StatusInfo, so a non-zero code,
	 * missing data, an empty list and a parse failure all give null.
	 */
	public static Object parseBookingHistory(String result) {
		List<BookingHistoryInfo> bookingList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);

				if (data != null) {
					int totalPage = getJsonInfoInt("total_page", data);
					JSONArray jsonList = getJsonArray("bookings", data);

					if (jsonList != null && jsonList.length() > 0) {
						int size = jsonList.length();

						bookingList = new ArrayList<BookingHistoryInfo>();

						for (int i = 0; i < size; i++) {

							JSONObject objectJson = jsonList.getJSONObject(i);

							if (objectJson != null) {

								String bookingId = getJsonInfo("id", objectJson);
								String createdOn = getJsonInfo("created_on",
										objectJson);
								String doctorId = getJsonInfo("doctor_id",
										objectJson);
								String firstName = getJsonInfo(
										"doctor_first_name", objectJson);
								String lastName = getJsonInfo(
										"doctor_last_name", objectJson);
								String photo = getJsonInfo(
										"doctor_profile_photo", objectJson);
								double totalCost = getJsonDouble("total_cost",
										objectJson);
								boolean medication = getJsonBoolean("medication",
										objectJson);
								boolean needMedicalLetter = getJsonBoolean(
										"need_medical_letter", objectJson);
								boolean needMedicalCertification = getJsonBoolean(
										"need_medical_certification", objectJson);

								boolean vacination = getJsonBoolean("vacination",
										objectJson);
								boolean receipt = getJsonBoolean("receipt",
										objectJson);

								String type = getJsonInfo("type", objectJson);

								String historyType = getJsonInfo("history_type",
										objectJson);

								String startDate = getJsonInfo(
										"consultant_begin_date", objectJson);
								String endDate = getJsonInfo(
										"consultant_end_date", objectJson);

						
								// The history doctor is a minimal DoctorInfo with id, names and
								// photo only.
								DoctorInfo doctor = new DoctorInfo(doctorId,
										firstName, lastName, photo);
								BookingHistoryInfo info = new BookingHistoryInfo(
										totalPage, bookingId, doctor, type,
										historyType, totalCost, createdOn,
										medication, needMedicalLetter,
										needMedicalCertification, vacination,
										receipt, startDate, endDate);
								info.setShowMemo(getJsonBoolean("show_memo", objectJson));
								info.setStatusValue(getJsonInfoInt("status_value", objectJson));

								info.bookingDeliveryType = getJsonInfoInt("booking_delivery_type", objectJson);
								info.hasMedicalService = getJsonBoolean("medical_service", objectJson);
								info.showReceipt = getJsonBoolean("show_receipt", objectJson);

								JSONArray prescriptions = getJsonArray("prescription", objectJson);
								if (prescriptions != null && prescriptions.length() > 0) {
									info.prescriptions = new ArrayList<>();
									int prescriptionSize = prescriptions.length();
									for (int j = 0; j < prescriptionSize; j++) {
										JSONObject jsonObject1 = prescriptions.getJSONObject(j);
										if (jsonObject1 != null) {

											PrescriptionInfo prescription = parsePrescriptionInfo(jsonObject1);
											if (prescription != null) {
												// Each prescription is stamped with its parent
												// booking's id, which the prescription object does
												// not carry itself.
												prescription.bookingId = bookingId;
												info.prescriptions.add(prescription);
											}
										}
									}
								}

								info.diagnosis = getJsonInfo("diagnosis", objectJson);
								info.canRebuy = getJsonBoolean("can_rebuy", objectJson);
								info.rebuyExpirationDate = getJsonInfo("rebuy_expired_date", objectJson);
								bookingList.add(info);

							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return bookingList;
	}

	/**
	 * Returns a List of BookingStatus on success, a StatusInfo for a non-zero code, and null for
	 * an empty list. The list is assigned before the loop, so a failure partway through returns
	 * the entries parsed so far.
	 */
	public Object parseActiveBooking(String result) {
		Object bookingList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONArray jsonList = getJsonArray("data", jsonObject);
				if (jsonList != null && jsonList.length() > 0) {
					int size = jsonList.length();
					List<BookingStatus> listStatusData = new ArrayList<BookingStatus>();
					bookingList = listStatusData;
					for (int i = 0; i < size; i++) {
						JSONObject objectJson = jsonList.getJSONObject(i);
						String id = getJsonInfo("id", objectJson);
						String code = getJsonInfo("code", objectJson);
						String createdOn = getJsonInfo("created_on", objectJson);

						String status = getJsonInfo("status", objectJson);
						int statusValue = getJsonInfoInt("status_value", objectJson);
						int subStatusValue = getJsonInfoInt("sub_status_value", objectJson);
						String type = getJsonInfo("type", objectJson);

						BookingStatus info = new BookingStatus(id, code, createdOn, status, statusValue, type, subStatusValue);
						listStatusData.add(info);
					}
				}
			} else {
				String message2 = getJsonInfo("message", jsonObject);
				bookingList = new StatusInfo(errorCode, message2);
			}

		} catch (Exception e) {
		}

		return bookingList;
	}

	/**
	 * Returns a RefillMedicineInfo on success with data, a StatusInfo otherwise, and null on a
	 * parse failure. Payment is kept only when pay_url is non-empty, and the first delivery
	 * address is used together with its time slot.
	 */
	public static Object parseActiveRefillMedication(String result) {
		Object medicineRefill = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject objectJson = getJsonObj("data", jsonObject);

				if (objectJson != null) {
					String id = getJsonInfo("id", objectJson);
					String code = getJsonInfo("code", objectJson);
					String createdOn = getJsonInfo("created_on", objectJson);

					String status = getJsonInfo("status", objectJson);
					int statusValue = getJsonInfoInt("status_value", objectJson);
					double oneTimeActivateFee = getJsonDouble(
							"one_time_activation_fee", objectJson);
					double deliveryFee = getJsonDouble("delivery_fee",
							objectJson);

					String type = getJsonInfo("delivery_type", objectJson);

					double totalAmount = getJsonDouble("total_amount",
							objectJson);

					double totalCostPrescription = getJsonDouble(
							"total_cost_prescription", objectJson);

					PaymentInfo paymentInfo = null;
					JSONObject payment = getJsonObj("payment", objectJson);
					if (payment != null) {
						String masked_card;
						String type2;
						String cardId;

						JSONObject card = getJsonObj("card", payment);

						cardId = "";
						masked_card = "";
						type2 = "";

						if (card != null) {
							cardId = getJsonInfo("id", card);
							masked_card = getJsonInfo("maskedcard", card);
							type2 = getJsonInfo("type", card);
						}

						String payURL = getJsonInfo("pay_url", payment);
						String repayURL = getJsonInfo("repay_url", payment);
						String ref_no = getJsonInfo("ref_no", payment);
						double amount = getJsonDouble("amount", payment);

						CardInfo cardInfo = new CardInfo(cardId, masked_card, type2);

						// A payment without a pay URL is dropped, leaving paymentInfo null.
						if (!payURL.equals("")) {
							paymentInfo = new PaymentInfo(payURL, repayURL, ref_no, amount, cardInfo);
						}
					}

					AddressInfo info = null;
					TimeSlotInfo timeSlotInfo = null;
					JSONArray address = getJsonArray("delivery_address",
							objectJson);
					if (address != null && address.length() > 0) {
						JSONObject obj = address.getJSONObject(0);
						if (obj != null) {

							String addressId = getJsonInfo("id", obj);
							String memAddressId = getJsonInfo("mem_delivery_address_id", obj);
							String firstName = getJsonInfo(
									"first_name", obj);
							String lastName = getJsonInfo("last_name",
									obj);
							String mPhone = getJsonInfo("phone",
									obj);
							String zipCode = getJsonInfo(
									"postal_code", obj);

							String address2 = getJsonInfo(
									"address", obj);

							String floorNumber = getJsonInfo(
									"floor_number", obj);

							boolean isDefault = getJsonBoolean("is_default", obj);

							String createdOn2 = getJsonInfo("created_on", obj);
							double latitude = getJsonDouble("latitude", obj);

							double longitude = getJsonDouble("longitude",
									obj);

							info = new AddressInfo(addressId, firstName, lastName,
									mPhone, zipCode, address2, floorNumber, isDefault,
									createdOn2, latitude, longitude);

							info.setMemberDeliveryAddressId(memAddressId);

							String timeslot_start_time = getJsonInfo(
									"start_time", obj);

							String timeslot_end_time = getJsonInfo(
									"end_time", obj);

							// The refill time slot has ordering 0 and an empty id; only start and
							// end are read.
							timeSlotInfo = new TimeSlotInfo(0, "", timeslot_start_time, timeslot_end_time);
						}
					}

					List<MedicineInfo> listMedicine = null;
					JSONArray medicationArray = getJsonArray(
							"medications", objectJson);

					if (medicationArray != null && medicationArray.length() > 0) {
						int size = medicationArray.length();
						listMedicine = new ArrayList<MedicineInfo>();

						for (int i = 0; i < size; i++) {

							JSONObject objectJson2 = medicationArray
									.getJSONObject(i);

							if (objectJson2 != null) {

								String id1 = getJsonInfo("id", objectJson2);
								String name = getJsonInfo("name", objectJson2);
								int quantity = getJsonInfoInt("quantity",
										objectJson2);

								double price = getJsonDouble("price",
										objectJson2);
								double amount = getJsonDouble("amount",
										objectJson2);
								String bookingId = getJsonInfo("booking_id", objectJson2);

								String prescriptionId = getJsonInfo(
										"prescription_id", objectJson2);

								int refillLeft = getJsonInfoInt(
										"refill_left", objectJson2);

								int refill = getJsonInfoInt("refill",
										objectJson2);
								String refillExpiryDate = getJsonInfo(
										"refill_expiry_date", objectJson2);

								MedicineInfo infoMedicine = new MedicineInfo(
										id1, name, quantity, price, amount,
										prescriptionId, refill, refillLeft,
										refillExpiryDate, bookingId);
								listMedicine.add(infoMedicine);
							}
						}
					}

					medicineRefill = new RefillMedicineInfo(id, code, createdOn,
							totalCostPrescription, totalAmount, listMedicine,
							paymentInfo, status, statusValue, oneTimeActivateFee,
							deliveryFee, type, info);

					((RefillMedicineInfo) medicineRefill).setTimeSlotInfo(timeSlotInfo);

				} else {
					medicineRefill = new StatusInfo(errorCode, message);
				}
			} else {
				String message2 = getJsonInfo("message", jsonObject);
				medicineRefill = new StatusInfo(errorCode, message2);
			}

		} catch (Exception e) {
		}

		return medicineRefill;
	}

	/**
	 * Success always yields a StatusInfo, whose payload is null when data is missing; a non-zero
	 * code gives a StatusInfo without payload and a parse failure gives null.
	 */
	public Object parseRefillCalculateBooking(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);

				RefillMedicineInfo refillMedicineInfo = null;
				if (data != null) {

					double oneTimeActivateFee = getJsonDouble(
							"one_time_activation_fee", data);
					double deliveryFee = getJsonDouble("delivery_fee", data);
					double totalAmount = getJsonDouble("total_amount", data);
					double totalCostPrescription = getJsonDouble(
							"total_cost_prescription", data);

					String deliveryType = getJsonInfo("delivery_type", data);

					AddressInfo info = null;
					JSONArray address = getJsonArray("delivery_address", data);
					if (address != null && address.length() > 0) {
						JSONObject obj = address.getJSONObject(0);
						if (obj != null) {

							String addressId = getJsonInfo("id", obj);
							String memAddressId = getJsonInfo("mem_delivery_address_id", obj);
							String firstName = getJsonInfo(
									"first_name", obj);
							String lastName = getJsonInfo("last_name",
									obj);
							String mPhone = getJsonInfo("phone",
									obj);
							String zipCode = getJsonInfo(
									"postal_code", obj);

							String address2 = getJsonInfo(
									"address", obj);

							String floorNumber = getJsonInfo(
									"floor_number", obj);

							double latitude = getJsonDouble("latitude", obj);

							boolean isDefault = getJsonBoolean("is_default", obj);

							double longitude = getJsonDouble("longitude",
									obj);

							// The calculated address is passed with isDefault true and an empty
							// creation date.
							info = new AddressInfo(addressId, firstName, lastName,
									mPhone, zipCode, address2, floorNumber, true,
									"", latitude, longitude);

							info.setMemberDeliveryAddressId(memAddressId);
						}
					}

					List<MedicineInfo> listMedicine = null;
					JSONArray medicationArray = getJsonArray("medications", data);

					if (medicationArray != null && medicationArray.length() > 0) {
						int size = medicationArray.length();
						listMedicine = new ArrayList<MedicineInfo>();
						for (int i = 0; i < size; i++) {

							JSONObject objectJson = medicationArray
									.getJSONObject(i);

							if (objectJson != null) {

								String id = getJsonInfo("id", objectJson);
								String bookingId = getJsonInfo("booking_id", objectJson);
								String name = getJsonInfo("name", objectJson);
								int quantity = getJsonInfoInt("quantity",
										objectJson);

								double price = getJsonDouble("price",
										objectJson);
								double amount = getJsonDouble("amount",
										objectJson);

								MedicineInfo infoMedicine = new MedicineInfo(
										id, name, quantity, price, amount, bookingId);
								listMedicine.add(infoMedicine);
							}
						}
					}
					refillMedicineInfo = new RefillMedicineInfo(
							oneTimeActivateFee, deliveryFee,
							totalCostPrescription, totalAmount, deliveryType,
							info, listMedicine);
				}

				objectClass = new StatusInfo(errorCode, message, refillMedicineInfo);
			} else {

				objectClass = new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
			e.toString();
		}

		return objectClass;
	}

	/**
	 * Has three outcomes on success: a DoctorInfo mapped by Gson when data holds a doctor (null if
	 * mapping fails), or a StatusInfo carrying the search timeout int when it does not. A non-zero
	 * code gives a StatusInfo, and missing data or a parse failure gives null.
	 */
	public static Object parseSelectedDoctor(String result) {
		Object doctor = null;
		try {

			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);

			if (errorCode == 0) {
				DoctorInfo info = null;
				JSONObject data = getJsonObj("data", jsonObject);

				if (data != null) {

					JSONObject doctorObj = getJsonObj("doctor", data);
					if (doctorObj != null) {
						String id = getJsonInfo("id", doctorObj);
						String firstName = getJsonInfo("first_name",
								doctorObj);
						String lastName = getJsonInfo("last_name",
								doctorObj);
						String gender = getJsonInfo("gender", doctorObj);
						int noTimeOfVisit = getJsonInfoInt(
								"no_time_of_visit", doctorObj);
						String profilePhoto = getJsonInfo("profile_photo",
								doctorObj);
						try {
							info = new Gson().fromJson(doctorObj.toString(), DoctorInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						return info;
					} else {
						int timeOut = getJsonInfoInt("time_out_search_doctor", data);
						doctor = new StatusInfo(errorCode, message, timeOut);
					}
				}

			} else {
				String error = getJsonInfo("message", jsonObject);
				doctor = new StatusInfo(errorCode, error);
			}
		} catch (Exception e) {
		}

		return doctor;
	}

	/**
	 * Returns only a DoctorInfo or null; error codes are not passed on, so the caller sees null
	 * for both an error and a failure.
	 */
	public static Object parseDoctorDetail(String result) {
		DoctorInfo doctorInfo = null;

		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);

			if (errorCode == 0) {
				JSONObject data = getJsonObj("data", jsonObject);
				if (data != null) {
					doctorInfo = new Gson().fromJson(data.toString(), DoctorInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doctorInfo;
	}

	/**
	 * Builds a PrescriptionInfo from one prescription object; null comes back only if the failure
	 * happens before the constructor, otherwise the partly filled object is returned. Quantities
	 * are parsed as floats from their text, so "2.5" gives 2.5 and a missing key 0.
	 */
	public static PrescriptionInfo parsePrescriptionInfo(JSONObject prescription) {

		PrescriptionInfo prescriptionInfo = null;
		try {
			String prescriptionId = getJsonInfo("id", prescription);
			String prescriptionName = getJsonInfo("name", prescription);
			float quantity = getJsonInfoFloat("quantity", prescription);
			double price = getJsonDouble("price", prescription);
			double amount = getJsonDouble("amount", prescription);
			String patient_instruction = getJsonInfo(
					"patient_instruction", prescription);
			String pharmacist_instruction = getJsonInfo(
					"pharmacist_instruction", prescription);

			String refill = getJsonInfo("refill", prescription);

			String refillExpiryDate = getJsonInfo(
					"refill_expiry_date", prescription);

			int dosage = getJsonInfoInt("dosage", prescription);
			String dosage_text = getJsonInfo("dosage_text", prescription);

			String frequency = getJsonInfo("frequency", prescription);
			String what_is_for = getJsonInfo("what_is_for", prescription);
			boolean causes_drowsiness = getJsonBoolean(
					"causes_drowsiness", prescription);
			String any_precautions_text = getJsonInfo(
					"any_precautions", prescription);
			int duration = getJsonInfoInt("duration", prescription);

			String unitDosageForm = getJsonInfo("unit_dosage_form", prescription);

			String recommendDosage = getJsonInfo("recommended_dosage", prescription);
			int recommendFrequency = getJsonInfoInt("recommended_frequency", prescription);
			// The key name is read exactly as the server sends it.
			int recommendTab = getJsonInfoInt("recommended_no_of_tables", prescription);
			String remarks = getJsonInfo("remarks", prescription);

			double perTablet = getJsonDouble("per_tablet_dosage", prescription);
			String pharmacyId = getJsonInfo("pharmacy_id", prescription);
			String pharmacyName = getJsonInfo("pharmacy_name", prescription);
			String formulationName = getJsonInfo("formulation_name", prescription);
			String routeDoctorName = getJsonInfo("route_doctor_name", prescription);
			String routePatientName = getJsonInfo("route_patient_name", prescription);

			float quantityUOM = getJsonInfoFloat("UOM_quantity", prescription);

			boolean isPRN = getJsonBoolean("prn", prescription);
			String prnReason = getJsonInfo("prn_reason", prescription);

			int durationUnit = getJsonInfoInt("unit", prescription);
			String durationUnitName = getJsonInfo("unit_name", prescription);
			int prescriptionDurationUnit = getJsonInfoInt("duration_unit", prescription);
			String prescriptionDurationUnitName = getJsonInfo("duration_unit_name", prescription);

			String prescriptionStatus = getJsonInfo("status", prescription);
			int prescriptionStatusValue = getJsonInfoInt("status_value", prescription);

			String bookingChildId = getJsonInfo("booking_child_id", prescription);

			prescriptionInfo = new PrescriptionInfo(prescriptionId,
					prescriptionName, quantity, price, amount,
					patient_instruction, pharmacist_instruction, refill,
					dosage, dosage_text, unitDosageForm, refillExpiryDate,
					frequency, what_is_for, causes_drowsiness,
					any_precautions_text, duration, recommendDosage, recommendFrequency, recommendTab, remarks, perTablet, pharmacyId,
					pharmacyName, formulationName, routeDoctorName, routePatientName,
					quantityUOM, isPRN, prnReason, durationUnit, durationUnitName, prescriptionDurationUnit, prescriptionDurationUnitName,
					prescriptionStatus, prescriptionStatusValue);

			prescriptionInfo.frequencyDescription = getJsonInfo("frequency_description", prescription);
			prescriptionInfo.bookingChildId = bookingChildId;
			prescriptionInfo.isInExclusionList = getJsonBoolean("is_in_exclusion_list", prescription);
			prescriptionInfo.isPartner = getJsonBoolean("is_partner", prescription);

			prescriptionInfo.setQuantityFulfilled(getJsonInfoFloat("quantity_fullfilled", prescription));

			prescriptionInfo.stepDose = getJsonInfo("step_dose", prescription);

			// The reminder flag is derived from an int: 1 gives true, while 0 or a missing key
			// gives false.
			prescriptionInfo.isReminded = getJsonInfoInt("is_reminded", prescription) > 0;

			prescriptionInfo.prescriptionId = getJsonInfoInt("prescription_id", prescription);

			prescriptionInfo.setSelected(getJsonBoolean("selected", prescription));

			prescriptionInfo.setType(getJsonInfoInt("type", prescription));
			prescriptionInfo.setTakeCompleteCourse(getJsonBoolean("take_complete_course", prescription));

			// Step-dose sub-medications arrive as array text and are parsed recursively; a value
			// that is not an array makes new JSONArray throw, leaving the list empty while keeping
			// the fields already set.
			String jsonStepDoseMedications = getJsonInfo("step_dose_medications", prescription);
			if (!TextUtils.isEmpty(jsonStepDoseMedications)) {
				prescriptionInfo.stepDoseMedications = new ArrayList<>();
				JSONArray stepDoseMedications = new JSONArray(jsonStepDoseMedications);
				for (int i=0; i<stepDoseMedications.length(); i++) {
					PrescriptionInfo sub = parsePrescriptionInfo(stepDoseMedications.getJSONObject(i));
					prescriptionInfo.stepDoseMedications.add(sub);
				}
			}

			prescriptionInfo.thirdPartyProductId = getJsonInfo("third_party_product_id", prescription);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return prescriptionInfo;
	}

	/**
	 * Reads the code from "error", not "errorCode". Code 0 yields a ProfileCredentialInfo with the
	 * token fields; ERROR_INACTIVATE yields a StatusInfo whose ErrorInfoDetail comes from the
	 * nested error_description; any other code yields a StatusInfo with that description as its
	 * message.
	 */
	public Object parseLogIn(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("error", jsonObject);
			if (errCode == 0) {
				String token = getJsonInfo("access_token", jsonObject);
				String type = getJsonInfo("token_type", jsonObject);
				String expiredIn = getJsonInfo("expires_in", jsonObject);
				// The keys start with a dot and are matched literally.
				String isIssued = getJsonInfo(".issued", jsonObject);
				String isExpire = getJsonInfo(".expires", jsonObject);
				objectClass = new ProfileCredentialInfo(token, type, expiredIn,
						isIssued, isExpire);
			} else if (errCode == ErrorCode.ERROR_INACTIVATE) {
				String message = getJsonInfo("message", jsonObject);
				String error_description = getJsonInfo("error_description",
						jsonObject);
				// error_description holds JSON as text and is parsed a second time; text that is
				// not JSON throws and the empty catch returns null.
				JSONObject errorDescription = new JSONObject(error_description);
				String phone = getJsonInfo("phone", errorDescription);
				String access_token = getJsonInfo("access_token",
						errorDescription);
				String error_message = getJsonInfo("message",
						errorDescription);
				int phoneCountryId = getJsonInfoInt("phone_country_id", errorDescription);

				ErrorInfoDetail info = new ErrorInfoDetail(phone, access_token,
						error_message);
				info.setPhoneCountryId(phoneCountryId);
				objectClass = new StatusInfo(errCode, message, info);
			} else {
				String error_description = getJsonInfo("error_description",
						jsonObject);
				objectClass = new StatusInfo(errCode, error_description);
			}

		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * Success covers code 0 and four update or duplicate codes, all returning a StatusInfo with
	 * the Gson-mapped profile, which may be null when data is missing. Codes 443, 445 and 446 are
	 * re-parsed as an OTP response; any other code gives a StatusInfo without payload.
	 */
	public static Object parseProfileDetail(String result) {
		ProfileInfo2 userInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject objectJson = getJsonObj("data", jsonObject);

			if (errorCode == 0 || errorCode == ErrorCode.ERROR_UPDATE_EMAIL_VERIFY || errorCode == ErrorCode.ERROR_UPDATE_PHONE_EMAIL_VERIFY || errorCode == ErrorCode.ERROR_PHONE_ALREADY_EXIST || errorCode == ErrorCode.ERROR_EMAIL_ALREADY_EXIST) {
				if (objectJson != null) {
					userInfo = GsonUtils.getInstance().getParser().fromJson(objectJson.toString(), ProfileInfo2.class);
				} else {
					userInfo = null;
				}

				if (userInfo != null) {
					// postSticky keeps the latest event of this type, so subscribers registered
					// later still receive the newest profile.
					EventBus.getDefault().postSticky(new ProfileInfoUpdatedEvent(userInfo));
				}

				return new StatusInfo(errorCode, message, userInfo);

			} else if (errorCode == 443 || errorCode == 445 || errorCode == 446) {
				return parseOTPResponse(result);
			} else {
				return new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; returns whatever profile was mapped before it, or null.
		return userInfo;
	}


	/**
	 * Wraps code, message and data as text whatever the code; a nested data object comes back as
	 * its JSON text.
	 */
	public Object parseTwilioToken(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			String data = getJsonInfo("data", jsonObject);

			objectClass = new StatusInfo(errCode, message, data);

		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * This reply has no errorCode: a status equal to "success" (case-sensitive) gives code 0 with
	 * the sharpness text as payload, and anything else, including a missing status, gives code 1
	 * with an empty payload.
	 */
	public Object parseOCRCheck(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = getJsonInfo("status", jsonObject);
			if (status.equals("success")) {
				String message = getJsonInfo("sharpness", jsonObject);
				objectClass = new StatusInfo(0, status, message);
			} else {
				objectClass = new StatusInfo(1, status, "");
			}

		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * On success returns a StatusInfo whose list of AdvertiseInfo is null when data is empty; a
	 * non-zero code gives a StatusInfo without payload and a parse failure gives null.
	 */
	public Object parseAdvertise(String result) {
		Hashtable<String, Object> advert = new Hashtable<String, Object>();
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONArray jsonList = getJsonArray("data", jsonObject);

			if (errCode == 0) {
				List<AdvertiseInfo> listAdvertiseData = null;
				if (jsonList != null && jsonList.length() > 0) {
					int size = jsonList.length();

					listAdvertiseData = new ArrayList<AdvertiseInfo>();

					for (int i = 0; i < size; i++) {

						JSONObject objectJson = jsonList.getJSONObject(i);

						if (objectJson != null) {

							int ordering = this.getJsonInfoInt("ordering", objectJson);
							String title = this.getJsonInfo("title", objectJson);
							String description = this.getJsonInfo("description", objectJson);
							String photo = this.getJsonInfo("photo", objectJson);

							AdvertiseInfo info = new AdvertiseInfo(ordering, title, description, photo);
							listAdvertiseData.add(info);
						}

					}
				}
				objectClass = new StatusInfo(errCode, message, listAdvertiseData);
			} else {
				objectClass = new StatusInfo(errCode, message);
			}

		} catch (Exception e) {
			e.toString();
		}

		return objectClass;
	}

	/**
	 * The fallback parser: data becomes true only when its text equals "true" ignoring case, so an
	 * object or a number gives false.
	 */
	public static Object parseStatusInfo(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			boolean data = getJsonBoolean("data", jsonObject);

			objectClass = new StatusInfo(errCode, message, data);
		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * On success returns a StatusInfo with the card list, null when no cards; a non-zero code
	 * gives a StatusInfo without payload and only a parse failure reaches the final return with
	 * null.
	 */
	public static Object parseCardList(String result) {
		List<CardInfo> cardList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);

			if (errorCode == 0) {
				JSONArray jsonList = getJsonArray("data", jsonObject);

				if (jsonList != null && jsonList.length() > 0) {

					int size = jsonList.length();
					cardList = new ArrayList<CardInfo>();

					for (int i = 0; i < size; i++) {

						JSONObject objectJson = jsonList.getJSONObject(i);
						if (objectJson != null) {

							String id = getJsonInfo("id", objectJson);

							String maskCard = getJsonInfo("masked_card",
									objectJson);

							String createdOn = getJsonInfo("created_on",
									objectJson);

							boolean isDefault = getJsonBoolean("is_default",
									objectJson);

							String type = getJsonInfo("type", objectJson);

							String expireDate = getJsonInfo("expiry_date",
									objectJson);

							CardInfo info = new CardInfo(id, maskCard, createdOn,
									isDefault, type, expireDate);

							cardList.add(info);

						}
					}
				}
				return new StatusInfo(errorCode, message, cardList);
			} else {
				return new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
		}

		return cardList;
	}

	/**
	 * Returns a List of MedicineInfo on success (null when empty), a StatusInfo for a non-zero
	 * code, and null on a parse failure; the price comes from total_cost.
	 */
	public Object parseGetRefillMedicines(String result) {
		List<MedicineInfo> medicineList = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONArray jsonList = getJsonArray("data", jsonObject);

			if (errCode == 0) {
				if (jsonList != null && jsonList.length() > 0) {

					int size = jsonList.length();
					medicineList = new ArrayList<MedicineInfo>();

					for (int i = 0; i < size; i++) {

						JSONObject objectJson = jsonList.getJSONObject(i);
						if (objectJson != null) {
							String id = getJsonInfo("id", objectJson);
							String name = getJsonInfo("name", objectJson);
							int refillLeft = getJsonInfoInt("refill_left", objectJson);
							int refill = getJsonInfoInt("refill", objectJson);
							String date = getJsonInfo("refill_expiry_date", objectJson);
							double price = getJsonDouble("total_cost", objectJson);
							String bookingId = getJsonInfo("booking_id", objectJson);

							MedicineInfo info = new MedicineInfo(id, name, refillLeft, refill,
									date, price, bookingId);
							medicineList.add(info);
						}
					}
				}
			} else {
				return new StatusInfo(errCode, message);
			}
		} catch (Exception e) {
		}

		return medicineList;
	}

	/**
	 * Wraps the code and message with an ErrorInfoDetail built from data, or with null when data
	 * is missing.
	 */
	public Object parseCheckUserData(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);
			ErrorInfoDetail detail = null;
			if (data != null) {

				String phone = getJsonInfo("phone", data);

				String access_token = getJsonInfo("access_token", data);

				String message2 = getJsonInfo("message", data);
				int phoneCountryId = getJsonInfoInt("phone_country_id", data);

				detail = new ErrorInfoDetail(phone, access_token, message2);

				detail.setPhoneCountryId(phoneCountryId);
			}

			objectClass = new StatusInfo(errCode, message, detail);

		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * Reduces the reply to its code and message.
	 */
	public Object parseRegisterDevice(String result) {
		Object objectClass = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);

			objectClass = new StatusInfo(errCode, message);

		} catch (Exception e) {
		}

		return objectClass;
	}

	/**
	 * Does not look at errorCode: any non-empty data array becomes a List of TimeSlotInfo even
	 * with a non-zero code, and only an empty or missing array yields the StatusInfo.
	 */
	public Object parseTimeSlot(String result) {
		Object timeslot = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			String message = getJsonInfo("message", jsonObject);
			JSONArray objects = getJsonArray("data",
					jsonObject);

			if (objects != null && objects.length() > 0) {
				int size = objects.length();
				List<TimeSlotInfo> listTimeSlot = new ArrayList<TimeSlotInfo>();
				for (int i = 0; i < size; i++) {
					JSONObject objectJson = objects.getJSONObject(i);
					if (objectJson != null) {
						int ordering = getJsonInfoInt("ordering", objectJson);
						String timeSlotId = getJsonInfo("id", objectJson);

						String start_time = getJsonInfo("start_time", objectJson);
						String end_time = getJsonInfo("end_time", objectJson);

						TimeSlotInfo info = new TimeSlotInfo(ordering,
								timeSlotId, start_time, end_time);

						listTimeSlot.add(info);
					}
				}
				timeslot = listTimeSlot;
			} else {
				timeslot = new StatusInfo(errorCode, message);
			}
		} catch (Exception e) {
		}

		return timeslot;
	}

	/**
	 * Builds one SettingInfo from the master data response. The helpers accept a null data object,
	 * so each block is skipped and its value left at its default. master is assigned before the
	 * last few fields are read, so a failure there still returns the SettingInfo without them.
	 */
	public Object parseMasterData(String result) {
		Object master = null;
		try {
			double consultFee = 0;
			String message = "";
			String gstTax = "";
			double medicationFee = 0;
			String emailHotline = "";

			String TOU = "";
			String PP = "";
			String about = "";
			String faq = "";

			double deliveryFee = 0;
			AppVersion androidVersion = null;

			JSONObject jsonObject = new JSONObject(result);
			int errorCode = getJsonInfoInt("errorCode", jsonObject);
			message = getJsonInfo("message", jsonObject);
			JSONObject data = getJsonObj("data", jsonObject);

			if (data != null) {
				medicationFee = getJsonDouble("refill_medication_fee", data);

				consultFee = getJsonDouble("consultant_fee", data);

				emailHotline = getJsonInfo("hotline", data);
				gstTax = getJsonInfo("gst_reg_no", data);
				deliveryFee = getJsonDouble("delivery_fee", data);

				JSONObject versionObj = getJsonObj("app_versions", data);
				if (versionObj != null) {

					JSONObject androidObj = getJsonObj("android",
							versionObj);
					if (androidObj != null) {

						int androidVersionCode = getJsonInfoInt(
								"version_code", androidObj);
						String androidVersionName = getJsonInfo(
								"version_name", androidObj);
						String messageUpdate = getJsonInfo("message", androidObj);
						String downloadUrl = getJsonInfo("download_url", androidObj);
						boolean forceUpdate = getJsonBoolean("force_update", androidObj);

						androidVersion = new AppVersion("android", androidVersionCode,
								androidVersionName, messageUpdate, downloadUrl,
								forceUpdate);

					}
				}
			}

			// Read outside the data null check; with data null the helper returns null and the
			// block is skipped.
			JSONObject contentObj = getJsonObj("app_contents", data);

			if (contentObj != null) {
				faq = getJsonInfo("faq", contentObj);
				TOU = getJsonInfo("terms-of-use", contentObj);
				PP = getJsonInfo("privacy-policy", contentObj);
				about = getJsonInfo("about", contentObj);
			}

			JSONArray symptoms = getJsonArray("symptoms",
					data);
			List<SymptomInfo> listSymptom = null;

			if (symptoms != null && symptoms.length() > 0) {
				int size = symptoms.length();
				listSymptom = new ArrayList<SymptomInfo>();
				for (int i = 0; i < size; i++) {
					JSONObject objectJson = symptoms.getJSONObject(i);
					if (objectJson != null) {
						getJsonInfoInt("ordering", objectJson);
						getJsonInfo("id",
								objectJson);
						getJsonInfo("name",
								objectJson);
					}
				}
			}

			// The key is spelled as the server sends it and is distinct from the "countries" array
			// mapped by Gson further down.
			JSONArray coutries = getJsonArray("coutries", data);
			List<CountryInfo> listCountry = null;
			if (coutries != null && coutries.length() > 0) {
				int size = coutries.length();
				listCountry = new ArrayList<CountryInfo>();
				for (int i = 0; i < size; i++) {
					JSONObject objectJson = coutries.getJSONObject(i);
					if (objectJson != null) {
						int ordering = getJsonInfoInt("ordering", objectJson);
						String countryId = getJsonInfo("id", objectJson);
						String countryName = getJsonInfo("name", objectJson);
						CountryInfo info = new CountryInfo(ordering, countryId,
								countryName);
						listCountry.add(info);
					}
				}
			}

			JSONArray timeslots = getJsonArray("timeslots", data);
			List<TimeSlotInfo> listTimeSlot = null;

			if (timeslots != null && timeslots.length() > 0) {
				int size = timeslots.length();
				listTimeSlot = new ArrayList<TimeSlotInfo>();
				for (int i = 0; i < size; i++) {
					JSONObject objectJson = timeslots.getJSONObject(i);
					if (objectJson != null) {
						int ordering = getJsonInfoInt("ordering", objectJson);
						String timeSlotId = getJsonInfo("id", objectJson);

						String start_time = getJsonInfo("start_time", objectJson);
						String end_time = getJsonInfo("end_time", objectJson);

						TimeSlotInfo info = new TimeSlotInfo(ordering,
								timeSlotId, start_time, end_time);

						listTimeSlot.add(info);
					}
				}
			}

			JSONArray medicationUsage = getJsonArray("medication_usage_periods",
					data);
			List<MedicationUsagePeriodInfo> listMedicationUsage = null;
			if (medicationUsage != null && medicationUsage.length() > 0) {
				int size = medicationUsage.length();
				listMedicationUsage = new ArrayList<MedicationUsagePeriodInfo>();

				for (int i = 0; i < size; i++) {
					JSONObject objectJson = medicationUsage.getJSONObject(i);
					if (objectJson != null) {
						int ordering = getJsonInfoInt("ordering", objectJson);
						String id = getJsonInfo("id", objectJson);
						String name = getJsonInfo("name", objectJson);
						MedicationUsagePeriodInfo info = new MedicationUsagePeriodInfo(
								ordering, id, name);
						listMedicationUsage.add(info);
					}
				}
			}

			JSONArray reactions = getJsonArray("medication_reactions",
					data);
			// Reactions are keyed by name in a Hashtable, so a repeated name keeps its last entry.
			Hashtable<String, Object> listAllergies = null;

			if (reactions != null && reactions.length() > 0) {
				int size = reactions.length();
				listAllergies = new Hashtable<String, Object>();
				for (int i = 0; i < size; i++) {
					JSONObject objectJson = reactions.getJSONObject(i);
					if (objectJson != null) {
						String id = getJsonInfo("id", objectJson);
						String name = getJsonInfo("name", objectJson);
						int index = getJsonInt("index", objectJson);
						listAllergies.put(name,
								new com.project.WhiteCoat.Parser.response.profile.MedicineInfo(id, name,
										index));
					}
				}
			}

			EmergencyInfo emerInfo = null;
			JSONObject emergency = getJsonObj("emergency", data);
			if (emergency != null) {
				boolean status = getJsonBoolean("status", emergency);
				String messageEmer = getJsonInfo("message", emergency);
				String redirect = getJsonInfo("redirect", emergency);

				emerInfo = new EmergencyInfo(status, messageEmer, redirect);
			}

			JSONArray countries = getJsonArray("countries", data);
			List<Country> listCountries = null;
			if (countries != null) {
				listCountries = GSON.fromJson(countries.toString(), new TypeToken<List<Country>>(){}.getType());
			}

			SettingInfo setting = new SettingInfo(androidVersion
					, deliveryFee, medicationFee, PP, TOU, about,
					faq, listMedicationUsage, listCountry,
					listAllergies, listSymptom, listTimeSlot, emerInfo,
					consultFee, emailHotline, gstTax, listCountries);
			master = setting;

			JSONArray familyRelationshipsJson = getJsonArray("family_relationships", data);
			setting.familyRelationships = familyRelationshipsJson != null ? GSON.fromJson(familyRelationshipsJson.toString(), new TypeToken<List<FamilyRelationship>>(){}.getType()) : null;
			setting.expressEnabled = getJsonBoolean("express_enable", data);

			String medicationDurationUnitStr = getJsonInfo("medication_duration_unit", data);
			// The unit lists arrive as array text; a missing key gives "", which Gson maps to
			// null.
			setting.medicationDurationUnit = GSON.fromJson(medicationDurationUnitStr, new TypeToken<List<UnitData>>(){}.getType());

			String dosageUnitStr = getJsonInfo("dosage_unit", data);
			setting.dosageUnit = GSON.fromJson(dosageUnitStr, new TypeToken<List<UnitData>>(){}.getType());
		} catch (Exception e) {
		}

		return master;
	}

	/**
	 * Returns the value as text; Android's org.json turns numbers, booleans and nested objects
	 * into their string form, so {"id":12} gives "12". A missing key, a null argument, or the text
	 * "null" (JSON null or the literal word) gives "".
	 */
	public static String getJsonInfo(String key, JSONObject result) {
		String rs = "";
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			rs = result.getString(key);
			if (rs.equals("null"))
				rs = "";
		} catch (Exception e) {
			rs = "";
		}

		return rs;
	}

	/**
	 * Parses the text form, so "12.5" and 12.5 both give 12.5; a missing key, JSON null or
	 * unparsable text gives 0.0.
	 */
	public static double getJsonDouble(String key, JSONObject result) {
		double rs = 0.0;
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			String value = result.getString(key);
			if (!value.equals("null"))
				rs = Double.parseDouble(value);
		} catch (Exception e) {
			rs = 0.0;
		}

		return rs;
	}

	/**
	 * Uses Integer.parseInt on the text, so "7" gives 7 but 7.0 or a value past the int range
	 * gives 0.
	 */
	public static int getJsonInt(String key, JSONObject result) {
		int rs = 0;
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			String value = result.getString(key);
			if (!value.equals("null"))
				rs = Integer.parseInt(value);
		} catch (Exception e) {
			rs = 0;
		}

		return rs;
	}

	/**
	 * True only when the text equals "true" in any case; 1, "yes", a missing key or a null object
	 * all give false.
	 */
	public static boolean getJsonBoolean(String key, JSONObject result) {
		boolean rs = false;
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			String value = result.getString(key);
            return value.toUpperCase().equals(
                    "true".toUpperCase());
		} catch (Exception e) {
			rs = false;
		}

		return rs;
	}

	/**
	 * Returns null when the key is missing or its value is not an object, so callers null-check
	 * instead of catching.
	 */
	public static JSONObject getJsonObj(String key, JSONObject result) {
		JSONObject obj = null;
		if (result == null || key == null || key.equals("")) {
			return obj;
		}
		try {
			obj = result.getJSONObject(key);
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	/**
	 * Same contract as getJsonObj for arrays: null when missing or not an array.
	 */
	public static JSONArray getJsonArray(String key, JSONObject result) {
		JSONArray list = null;
		if (result == null || key == null || key.equals("")) {
			return list;
		}
		try {
			list = result.getJSONArray(key);
		} catch (Exception e) {
			list = null;
		}

		return list;
	}

	/**
	 * Relies on getInt, which accepts numbers and numeric strings and truncates, so 3.9 and "3.9"
	 * both give 3; a missing or non-numeric value gives 0.
	 */
	public static int getJsonInfoInt(String key, JSONObject result) {
		int rs = 0;
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			rs = result.getInt(key);
		} catch (Exception e) {
			rs = 0;
		}

		return rs;
	}

	/**
	 * Parses the text form as a float, so "1.5" gives 1.5f; JSON null has the text "null", which
	 * fails to parse and gives 0.
	 */
	public static float getJsonInfoFloat(String key, JSONObject result) {
		float rs = 0;
		if (result == null || key == null || key.equals("")) {
			return rs;
		}
		try {
			rs = Float.parseFloat(result.getString(key));
		} catch (Exception e) {
			rs = 0;
		}

		return rs;
	}

}
