/*
 * Declares the client's HTTP endpoints for Retrofit, which builds a working implementation from
 * these annotations. Each call returns an RxJava 1 Observable, or a Single for the two photo
 * uploads, and the request runs only when that result is subscribed to. Almost every method takes
 * the Authorization and Language values and sends them as request headers; one calculationCost
 * overload sends no Language header, and rawGetRequest takes a full URL and no headers. Relative
 * paths resolve against the Retrofit instance's base URL. Most replies decode into NetworkResponse
 * holding a typed payload or a raw JsonElement, while getMasterData, getMedicationInfos and
 * rawGetRequest decode straight into JsonElement.
 */
package com.project.WhiteCoat.network;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicationReminderHistory;
import com.project.WhiteCoat.Parser.MedicationReminderStatistic;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.RebuyMedsCount;
import com.project.WhiteCoat.Parser.SymptomPhoto;
import com.project.WhiteCoat.Parser.request.CheckEmailRequest;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.request.SendDocumentRequest;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.UpdateBookingRequest;
import com.project.WhiteCoat.Parser.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.Parser.response.appointment_schedule.LatestAvailableDate;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.Parser.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.indo_available.IndoAvailable;
import com.project.WhiteCoat.Parser.response.login.LoginResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.referral_letter.ReferralLetterResponse;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.Parser.response.specialist.SpecialistResponse;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.network.request.CalculationCostRequest;
import com.project.WhiteCoat.network.response.CalculationCostServer;
import com.project.WhiteCoat.network.response.approve.ApproveChecking;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

public interface WhiteCoatAPI {

    /**
     * To Login API
     */
    @FormUrlEncoded
    @POST("Login")
    Observable<LoginResponse> login(@Header("Authorization") String threeScale,
                                    @Header("Language") String language,
                                    @FieldMap() Map<String, Object> params);

    /**
     * Register a new member
     */
    @POST("Member/Register")
    Observable<NetworkResponse<JsonElement>> register(@Header("Authorization") String threeScale,
                                                      @Header("Language") String language,
                                                      @Body Map<String, Object> body);

    /**
     * To Logout
     */
    @POST("Member/Logout")
    Observable<NetworkResponse<JsonElement>> logout(@Header("Authorization") String threeScale,
                                                    @Header("Language") String language);

    /**
     * Get family member
     */
    @GET("Member/Family")
    Observable<NetworkResponse<JsonElement>> getFamilyMembers(@Header("Authorization") String threeScale,
                                                              @Header("Language") String language);

    /**
     * To share a lab result via email
     */
    @POST("Member/ShareLaboratoryResultViaEmail")
    Observable<NetworkResponse<JsonElement>> shareLabResultViaEmail(@Header("Authorization") String threeScale,
                                                                    @Header("Language") String language,
                                                                    @Body Map<String, Object> body);

    /*
        Check existed email
     */
    @POST("Member/CheckExistsEmail")
    Observable<NetworkResponse<Boolean>> checkExistsEmail(@Header("Authorization") String threeScale,
                                                          @Header("Language") String language,
                                                          @Body CheckEmailRequest request);


    /*
    Invite for child.
    */
    @POST("Member/InviteChild")
    Observable<NetworkResponse<String>> inviteChihld(@Header("Authorization") String threeScale,
                                                     @Header("Language") String language,
                                                     @Body RequestBody body);

    /**
     * Check UserInfo
     */
    @POST("Member/CheckUserInfo")
    Observable<NetworkResponse<JsonElement>> checkUserInfo(@Header("Authorization") String threeScale,
                                                           @Header("Language") String language,
                                                           @Body Map<String, Object> params);

    /**
     * Activate paid account
     */
    @POST("Member/ActivateSubscription")
    Observable<NetworkResponse> activateSubscription(@Header("Authorization") String threeScale,
                                                     @Header("Language") String language,
                                                     @Body Map<String, Object> params);

    /**
     * Get App intro pages
     */
    @GET("Member/GetIntroPages")
    Observable<NetworkResponse<JsonElement>> getAppIntroPages(@Header("Authorization") String threeScale,
                                                              @Header("Language") String language);

    /**
     * log Analytics
     */
    @POST("Tracking/Analytics")
    Observable<NetworkResponse<Boolean>> logAnalytics(@Header("Authorization") String threeScale,
                                                      @Header("Language") String language,
                                                      @Body Map<String, Object> body);

    /*
    Update authorised person
     */
    @POST("Member/UpdateAuthorisedPerson")
    Observable<NetworkResponse<Boolean>> updateAuthorisedPerson(@Header("Authorization") String threeScale,
                                                                @Header("Language") String language,
                                                                @Body Map<String, Object> body);

    /*
    Share child account
     */
    @POST("Member/ShareChild")
    Observable<NetworkResponse<JsonElement>> shareChild(@Header("Authorization") String threeScale,
                                                        @Header("Language") String language,
                                                        @Body Map<String, Object> body);

    /*
    Remove shared child
     */
    @HTTP(method = "DELETE", hasBody = true, path = "Member/RemoveSharedChild")
    Observable<NetworkResponse<JsonElement>> removeSharedChild(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Body Map<String, Object> body);

    /**
     * Start an appointment booking
     */
    @POST("Member/StartAppointmentBooking")
    Observable<NetworkResponse<AppointmentStart>> startAppointmentBooking(@Header("Authorization") String threeScale,
                                                                          @Header("Language") String language,
                                                                          @Body RequestBody requestBody);

    /*
      Check doctor timeslot
     */
    @GET("Member/CheckSpecialistHaveTimeslot")
    Observable<NetworkResponse<Boolean>> checkSpecialistHaveTimeslot(@Header("Authorization") String threeScale,
                                                                     @Header("Language") String language,
                                                                     @Query("specialisation_ids[]") String[] strings);


    /*
    Get All member card
     */
    @GET("Member/GetMemberECard")
    Observable<NetworkResponse<List<EcardResponse>>> getMemberECard(@Header("Authorization") String threeScale,
                                                                    @Header("Language") String language);

    /*
    Get specialist data.
     */
    @GET("Member/GetSpecialisation")
    Observable<NetworkResponse<SpecialistResponse>> getSpecialisaion(@Header("Authorization") String threeScale,
                                                                     @Header("Language") String language);


    /*
    Get all doctor list
     */
    @GET("Member/GetDoctorListV2")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorList(@Header("Authorization") String threeScale,
                                                                  @Header("Language") String language,
                                                                  @Query("type") int type,
                                                                  @Query("child_id") String child_id,
                                                                  @Query("order_by") int order_by,
                                                                  @Query("view_by") int view_by,
                                                                  @Query("country_of_residence") int country_of_residence,
                                                                  @Query("page_index") int currentPage,
                                                                  @Query("page_size") int currentNum,
                                                                  @Query("specialisation_id") String specialisation_id,
                                                                  @Query("type_fee") int type_fee,
                                                                  @Query("direct_corporate_benefit_id") String direct_corporate_benefit_id,
                                                                  @Query("keyword") String keyword);

    /**
     * Fetches one doctor's detail by sending doctor_id as a query parameter. An id of 42 becomes
     * Member/GetDoctorDetail?doctor_id=42, and a null id sends the request with no doctor_id at
     * all. The payload stays an untyped JsonElement inside NetworkResponse, unlike getDoctorList,
     * which decodes into DoctorInfoResponse. The caller therefore reads fields by name, and a
     * change to the server's field names shows up only there, not at compile time.
     */
    @GET("Member/GetDoctorDetail")
    Observable<NetworkResponse<JsonElement>> getDoctorDetail(@Header("Authorization") String threeScale,
                                                             @Header("Language") String language,
                                                             @Query("doctor_id") String doctor_id);

    /*
    Get Available day of the doctor
     */

    @GET("Member/GetDoctorLatestAvailableDate")
    Observable<NetworkResponse<LatestAvailableDate>> getDoctorLatestAvailableDate(@Header("Authorization") String threeScale,
                                                                                  @Header("Language") String language,
                                                                                  @Query("doctor_id") String doctor_id,
                                                                                  @Query("request_date") String request_date);

    /*
    Get doctor time slot.
     */
    @GET("Member/GetDoctorAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getDoctorAppointmentSchedule(@Header("Authorization") String threeScale,
                                                                               @Header("Language") String language,
                                                                               @Query("doctor_id") String doctor_id,
                                                                               @Query("request_date") String request_date);

    /**
     * Commit a received event for a booking
     */
    @GET("Member/CommitRecivevedEvent")
    Observable<NetworkResponse<LatestAvailableDate>> commitRecivevedEvent(@Header("Authorization") String threeScale,
                                                                          @Header("Language") String language,
                                                                          @Query("booking_id") String booking_id,
                                                                          @Query("action_name") String action_name);

    /**
     * Prepare a draft booking.
     */
    @POST("Member/PrepareForBooking")
    Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(@Header("Authorization") String threeScale,
                                                                    @Header("Language") String language,
                                                                    @Body Map<String, String> body);

    /**
     * Get draft account.
     */
    @GET("Member/GetDraftAccount")
    Observable<NetworkResponse<JsonElement>> getDraftAccount(@Header("Authorization") String threeScale,
                                                             @Header("Language") String language,
                                                             @Query("memId") String member_id);

    /*
    Booking history
     */
    @GET("Member/GetBookingHistory")
    Observable<NetworkResponse<HistoryBookingData>> getBookingHistory(@Header("Authorization") String threeScale,
                                                                      @Header("Language") String language,
                                                                      @Query("page_index") int history,
                                                                      @Query("page_size") int limit);

    /**
     * Get Booking Detail
     */
    @GET("Member/GetBookingDetail")
    Observable<NetworkResponse<JsonElement>> getBookingDetail(@Header("Authorization") String threeScale,
                                                              @Header("Language") String language,
                                                              @Query("booking_id") String booking_id,
                                                              @Query("is_rebuy") int is_rebuy);

    /**
     * Get master data
     */
    @GET("Member/GetMasterData")
    Observable<JsonElement> getMasterData(@Header("Authorization") String threeScale,
                                          @Header("Language") String language);
    /**
     * Get medications
     */
    @GET("Member/GetMedication")
    Observable<JsonElement> getMedicationInfos(@Header("Authorization") String threeScale,
                                               @Header("Language") String language);

    /**
     * Get pharmacies
     */
    @GET("Member/GetPhamacies")
    Observable<NetworkResponse<JsonElement>> getPharmacies(@Header("Authorization") String threeScale,
                                                           @Header("Language") String language);

    /**
     * Lab result
     */
    @GET("Member/GetListLaboratory")
    Observable<NetworkResponse<LabResultResponse>> getLabResults(@Header("Authorization") String threeScale,
                                                                 @Header("Language") String language,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("type") String type);

    /**
     * Lab result
     */
    @GET("Member/GetListLaboratoryForChild")
    Observable<NetworkResponse<LabResultResponse>> getLabResultsForChild(@Header("Authorization") String threeScale,
                                                                         @Header("Language") String language,
                                                                         @Query("pageIndex") int pageIndex,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("childId") String childID);
    /*
    Update Profile
    */
    @POST("Member/UpdateProfile")
    Observable<NetworkResponse<ProfileInfo2>> updateProfile(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body Map<String, Object> body);

    /*
    Update Profile with Language
    */
    @POST("Member/UpdateProfileWithLanguage")
    Observable<NetworkResponse<ProfileInfo2>> updateProfileWithLanguage(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body Map<String, String> body);

    /*
   Update Draft account
   */
    @POST("Member/UpdateDraftAccount")
    Observable<NetworkResponse<JsonElement>> updateDraftAccount(@Header("Authorization") String threeScale,
                                                                @Header("Language") String language,
                                                                @Body Map<String, Object> body);

    /*
    Get profile
    */
    @GET("Member/GetProfile")
    Observable<NetworkResponse<ProfileInfo2>> getUserProfile2(@Header("Authorization") String threeScale,
                                                              @Header("Language") String language);

    /*
    Get Active Booking
     */
    @GET("Member/GetActiveBooking")
    Observable<NetworkResponse<List<ActiveBookingServer>>> getActiveBooking(@Header("Authorization") String threeScale,
                                                                            @Header("Language") String language);

    /**
     * Create a consult profile
     */
    @POST("Member/AddConsultProfile")
    Observable<NetworkResponse<JsonElement>> addConsultProfile(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Body Map<String, Object> body);

    /**
     * Create a consult profile from a deeplink
     */
    @POST("Member/AddConsultProfileByDeeplink")
    Observable<NetworkResponse<JsonElement>> addConsultProfileByDeeplink(@Header("Authorization") String threeScale,
                                                                         @Header("Language") String language,
                                                                         @Body Map<String, Object> body);

    /**
     * Check whether the consult is ready
     */
    @GET("Member/CheckConsultReady")
    Observable<NetworkResponse<JsonElement>> checkConsultReady(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Query("booking_id") String booking_id);


    /**
     * Update Booking
     */
    @POST("Member/UpdateBooking")
    Observable<NetworkResponse<JsonElement>> updateBooking(@Header("Authorization") String threeScale,
                                                           @Header("Language") String language,
                                                           @Body RequestBody body);

    /*
    Search recommended doctor
     */
    @POST("Member/SearchRecommendedDoctor")
    Observable<NetworkResponse<JsonElement>> searchRecommendedDoctor(@Header("Authorization") String threeScale,
                                                                     @Header("Language") String language);

    /*
    Set shipping method
     */
    @POST("Member/SetShippingMethod")
    Observable<NetworkResponse<ShippingMethodServer>> setShippingMethod(@Header("Authorization") String threeScale,
                                                                        @Header("Language") String language,
                                                                        @Body SetShippingMethodRequest request);

    /*
    Get refill medication detail
     */
    @GET("Member/GetRefillMedicationDetail")
    Observable<NetworkResponse<JsonElement>> getRefillMedicationDetail(@Header("Authorization") String threeScale,
                                                                       @Header("Language") String language,
                                                                       @Query("booking_id") String booking_id);

    /*
    Update booking status
     */
    @POST("Member/UpdateBookingStatus")
    Observable<NetworkResponse<JsonElement>> updateBookingStatus(@Header("Authorization") String threeScale,
                                                                 @Header("Language") String language,
                                                                 @Body UpdateBookingStatusRequest request);


    /*
    Create delivery address
    */
    @POST("Member/CreateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> addDeliveryAddress(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body Map<String, Object> body);

    /*
    Update delivery address
    */
    @POST("Member/UpdateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> updateDeliveryAddress(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Body Map<String, Object> body);
    /*
    Get Rebuy med count
     */
    @GET("Member/GetRebuyCount")
    Observable<NetworkResponse<RebuyMedsCount>> getRebuyCount(@Header("Authorization") String threeScale,
                                                              @Header("Language") String language);

    /*
    Active action
     */
    @GET("Member/GetActiveAction")
    Observable<NetworkResponse<JsonElement>> getActiveAction(@Header("Authorization") String threeScale,
                                                             @Header("Language") String language);

    /*
    Send document
     */
    @POST("Member/SendDocument")
    Observable<NetworkResponse> sendDocument(@Header("Authorization") String threeScale,
                                             @Header("Language") String language,
                                             @Body SendDocumentRequest request);

    /*
    Update booking
     */
    @POST("Member/UpdateBooking")
    Observable<NetworkResponse<JsonElement>> updateBooking(@Header("Authorization") String threeScale,
                                                           @Header("Language") String language,
                                                           @Body UpdateBookingRequest request);

    /**
     * SetPaymentMethod
     */
    @POST("Member/SetPaymentMethod/{id}")
    Observable<NetworkResponse<SetPaymentServer>> setPaymentMethod(@Header("Authorization") String threeScale,
                                                                   @Header("Language") String language,
                                                                   @Body SetPaymentMethodRequest request,
                                                                   @Path("id") String id);

    /**
     * CompleteBookingForThirdParty
     */
    @POST("Member/CompleteBookingForThirdParty")
    Observable<NetworkResponse<SetPaymentServer>> completeBooking3thParty(@Header("Authorization") String threeScale,
                                                                          @Header("Language") String language,
                                                                          @Body Complete3thPartyBookingRequest request);

    /**
     * Calculation cost
     */
    @POST("Member/CalculationCost")
    Observable<NetworkResponse<CalculationCostServer>> calculationCost(@Header("Authorization") String threeScale,
                                                                       @Body CalculationCostRequest request);

    /**
     * This overload adds the Language header to the same POST as the two-argument calculationCost
     * above. Both send CalculationCostRequest as the body and decode CalculationCostServer. Java
     * selects by argument count: passing (auth, request) calls the version with no Language
     * header, and passing (auth, language, request) calls this one. Removing either overload turns
     * its callers into compile errors rather than silently changing which headers go out. A null
     * language here simply drops the header, which makes the request the same as the other
     * overload's.
     */
    @POST("Member/CalculationCost")
    Observable<NetworkResponse<CalculationCostServer>> calculationCost(@Header("Authorization") String threeScale,
                                                                       @Header("Language") String language,
                                                                       @Body CalculationCostRequest request);

    /*
    InviteDependantSubs
     */
    @POST("Member/InviteDependantSubscription")
    Observable<NetworkResponse> inviteDependantSubscription(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body InviteDependantSubsRequest request);



    /*
    Get consult profile
     */
    @GET("Member/GetConsultProfile")
    Observable<NetworkResponse<JsonElement>> getConsultProfile(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Query("child_id") String child_id,
                                                               @Query("deep_link") String deep_link,
                                                               @Query("consult_type") String consult_type,
                                                               @Query("service_type") int service_type,
                                                               @Query("type") int type);

    /**
     * Get consult profile type
     */
    @GET("Member/GetConsultProfileType")
    Observable<NetworkResponse<JsonElement>> getConsultProfileTypes(@Header("Authorization") String threeScale,
                                                                    @Header("Language") String language,
                                                                    @Query("child_id") String childId,
                                                                    @Query("type") int type,
                                                                    @Query("service_type") int serviceType);

    /*
    Get deeplink information
     */
    @GET("Member/GetDeeplinkInformation")
    Observable<NetworkResponse<DeeplinkInfo>> getDeeplinkInformation(@Header("Authorization") String threeScale,
                                                                     @Header("Language") String language,
                                                                     @Query("identifier") String identifier,
                                                                     @Query("platform") int platform);

    /*
    Checkout
     */
    @POST("Member/Checkout")
    Observable<NetworkResponse<CheckoutData>> checkout(@Header("Authorization") String threeScale,
                                                       @Header("Language") String language,
                                                       @Body CheckoutRequest request);

    /*
    Show please add your profile screen
     */
    @GET("Member/CanShowAddProfileScreen")
    Observable<NetworkResponse<Boolean>> canShowAddProfileScreen(@Header("Authorization") String threeScale,
                                                                 @Header("Language") String language);

    /*
    Add child account
     */
    @POST("Member/RegisterChild")
    Observable<NetworkResponse<ProfileInfo2>> addChild(@Header("Authorization") String threeScale,
                                                       @Header("Language") String language,
                                                       @Body ChildAccountRequest body);

    /*
    Add dependant
     */
    @POST("Member/AddDependant")
    Observable<NetworkResponse<JsonElement>> addDependant(@Header("Authorization") String threeScale,
                                                          @Header("Language") String language,
                                                          @Body Map<String, Object> body);

    /**
     * Delete Special referral letter photo
     */
    @POST("Member/DeleteSpecialistReferralLetterPhoto")
    Observable<NetworkResponse<TimeSlotResponse>> deleteSpecialistReferralLetterPhoto(@Header("Authorization") String threeScale,
                                                                                      @Header("Language") String language,
                                                                                      @Body Map<String, Object> body);

    /**
     * To Upload specialis referral letter photo
     */
    @Multipart
    @POST("Member/UploadSpecialistReferralLetterPhoto")
    Single<NetworkResponse<ReferralLetterResponse>> uploadSpecialistReferralLetterPhoto(@Header("Authorization") String threeScale,
                                                                                        @Header("Language") String language,
                                                                                        @Part MultipartBody.Part letter,
                                                                                        @Part("letter_name") RequestBody requestBody,
                                                                                        @Part("booking_id") RequestBody bookingId);

    /**
     * To upload a symptom photo
     */
    @Multipart
    @POST("Member/UploadSymptomPhoto")
    Single<NetworkResponse<SymptomPhoto>> uploadSymptomPhoto(@Header("Authorization") String threeScale,
                                                             @Header("Language") String language,
                                                             @Part MultipartBody.Part photo,
                                                             @Part("booking_id") RequestBody bookingId);

    /**
     * Delete symptom photo
     */
    @POST("Member/DeleteSymptomPhoto")
    Observable<NetworkResponse<Boolean>> deleteSymptomPhoto(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body Map<String, Object> body);


    /*
    To check is doctor available
     */
    @GET("Member/CheckIsDoctorAvailableForIndo")
    Observable<NetworkResponse<IndoAvailable>> checkIsDoctorAvailableForAppointment(@Header("Authorization") String threeScale,
                                                                                    @Header("Language") String language);
    /*
    To check whether the medication is approved
     */
    @GET("Member/CheckIsApprovedMedication")
    Observable<NetworkResponse<ApproveChecking>> checkIsApprovedMedication(@Header("Authorization") String threeScale,
                                                                           @Header("Language") String language,
                                                                           @Query("booking_id") String booking_id);

    /*
    Note to driver
     */
    @POST("Member/NoteToDriver")
    Observable<NetworkResponse<Boolean>> noteToDriver(@Header("Authorization") String threeScale,
                                                      @Header("Language") String language,
                                                      @Body Map<String, Object> body);
    /*
    Change delivery address
     */
    @POST("Member/ChangeDeliveryAddress")
    Observable<NetworkResponse<Boolean>> changeDeliveryAddress(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Body Map<String, Object> body);

    /*
    Change delivery time slot
     */
    @POST("Member/ChangeDeliveryTimeSlot")
    Observable<NetworkResponse<Boolean>> changeDeliveryTimeSlot(@Header("Authorization") String threeScale,
                                                                @Header("Language") String language,
                                                                @Body Map<String, Object> body);

    /*
    Check consult profile
     */
    @POST("Member/CheckConsultProfile")
    Observable<NetworkResponse<JsonElement>> checkConsultProfile(@Header("Authorization") String threeScale,
                                                                 @Header("Language") String language,
                                                                 @Body Map<String, Object> body);

    /*
    Delete consult profile
     */
    @POST("Member/DeleteConsultProfile")
    Observable<NetworkResponse<JsonElement>> deleteConsultProfile(@Header("Authorization") String threeScale,
                                                                  @Header("Language") String language,
                                                                  @Body Map<String, Object> body);

    /*
    Delete dependant invitation API
     */
    @HTTP(method = "DELETE", hasBody = true, path = "Member/RemoveDependant")
    Observable<NetworkResponse<JsonElement>> removeDependant(@Header("Authorization") String threeScale,
                                                             @Header("Language") String language,
                                                             @Body Map<String, Object> body);

    /*
    Dependant invitation accept/reject API
     */

    @PUT("Member/Family")
    Observable<NetworkResponse<JsonElement>> updateDependantInvitation(@Header("Authorization") String threeScale,
                                                                       @Header("Language") String language,
                                                                       @Body Map<String, Object> body);

    /*
    Send email MailVerifyingConsultProfileAPI
     */
    @POST("Member/SendMailVerifyingConsultProfile")
    Observable<NetworkResponse<JsonElement>> sendMailVerifyingConsultProfile(@Header("Authorization") String threeScale,
                                                                             @Header("Language") String language,
                                                                             @Body Map<String, Object> body);

    /*
    Send email to call the patient for an appointment
     */
    @POST("Member/SendEmailCallPatientForAppointment")
    Observable<NetworkResponse> sendEmailCallPatientForAppointment(@Header("Authorization") String threeScale,
                                                                   @Header("Language") String language,
                                                                   @Body Map<String, String> body);


    /*
    GetAppointmentHistory
     */
    @GET("Member/GetAppointmentHistory")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistory(@Header("Authorization") String threeScale,
                                                                              @Header("Language") String language,
                                                                              @Query("page_index") int currentPage,
                                                                              @Query("page_size") int currentNum);
    /*
    GetAppointmentHistories
     */
    @GET("Member/GetAppointmentHistories")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistories(@Header("Authorization") String threeScale,
                                                                                @Header("Language") String language,
                                                                                @Query("page_index") int currentPage,
                                                                                @Query("page_size") int currentNum,
                                                                                @Query("status_type") int status_type
    );

    /*
       Delete Dependant Subs
    */
    @POST("Member/DeleteDependantSubscription")
    Observable<NetworkResponse> deleteDependantSubscription(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language,
                                                            @Body Map<String, Object> body);

    /*
      GetPaymentMethods
    */
    @GET("Member/GetPaymentMethods/{id}")
    Observable<NetworkResponse<List<PaymentMethodDetail>>> getPaymentMethods(@Header("Authorization") String threeScale,
                                                                             @Header("Language") String language,
                                                                             @Path("id") String id
    );

    /*
      GetCardList
    */

    @GET("Member/GetCardList")
    Observable<NetworkResponse<List<CardInfo>>> getCardList(@Header("Authorization") String threeScale,
                                                            @Header("Language") String language
    );
    /*
      RecalculationCost
    */

    @POST("Member/ReCalculationCost")
    Observable<NetworkResponse<JsonElement>> recalculationCost(@Header("Authorization") String threeScale,
                                                               @Header("Language") String language,
                                                               @Body RequestBody body
    );

    /*
       Create medicine reminder
     */
    @POST("Member/MedicationReminder")
    Observable<NetworkResponse<JsonElement>> addMedicationReminder(@Header("Authorization") String threeScale,
                                                                   @Header("Language") String language,
                                                                   @Body AddMedicationReminderRequest body);
    /*
      List of medicine reminder
    */
    @GET("Member/MedicationReminder/FilterByDate")
    Observable<NetworkResponse<List<MedicationReminder>>> getMedicationReminders(@Header("Authorization") String threeScale,
                                                                                 @Header("Language") String language,
                                                                                 @Query("date") String date
    );
    /*
      Delete medication reminders
    */
    @DELETE("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<Boolean>> deleteMedicationReminder(@Header("Authorization") String threeScale,
                                                                  @Header("Language") String language,
                                                                  @Path("id") String id
    );

    /*
      Detail medication reminders
    */
    @GET("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<MedicineReminder>> getMedicineReminder(@Header("Authorization") String threeScale,
                                                                      @Header("Language") String language,
                                                                      @Path("id") String id
    );

    /**
     * Edits a reminder with PUT on the same path that addMedicationReminder uses with POST, and
     * with the same AddMedicationReminderRequest body type, so only the HTTP method tells an edit
     * apart from a create. Unlike getMedicineReminder and deleteMedicationReminder, the URL has no
     * {id} segment, so whatever identifies the reminder can only travel inside the body. The reply
     * decodes to NetworkResponse<Boolean>, whereas the create call returns a JsonElement payload.
     */
    @PUT("Member/MedicationReminder")
    Observable<NetworkResponse<Boolean>> editMedicationReminder(@Header("Authorization") String threeScale,
                                                                @Header("Language") String language,
                                                                @Body AddMedicationReminderRequest body);

    //TakeOrSkipMedication
    @PUT("Member/MedicationReminder/TakeOrSkipMedication")
    Observable<NetworkResponse<JsonElement>> takeOrSkipMedicineReminder(@Header("Authorization") String threeScale,
                                                                        @Header("Language") String language,
                                                                        @Body Map<String, Object> body);
    //MedicationHistoryFilterByDate
    @GET("Member/MedicationReminder/MedicationHistoryFilterByDate")
    Observable<NetworkResponse<List<MedicationReminderHistory>>> getMedicationReminderHistory(@Header("Authorization") String threeScale,
                                                                                              @Header("Language") String language,
                                                                                              @Query("medication_reminder_id") String medicationReminderId,
                                                                                              @Query("date") String date
    );

    //Medication reminder statistic
    @GET("Member/MedicationReminder/Statistic/{id}")
    Observable<NetworkResponse<MedicationReminderStatistic>> getMedicationReminderStatistic(@Header("Authorization") String threeScale,
                                                                                            @Header("Language") String language,
                                                                                            @Path("id") String id
    );

    /*
     * list medicine reminder booking history
     */

    @GET("Member/MedicationReminder/GetBookingHistory")
    Observable<NetworkResponse<JsonElement>> getMedicationReminderBookingHistory(@Header("Authorization") String threeScale,
                                                                                 @Header("Language") String language,
                                                                                 @Query("page_index") int page_index,
                                                                                 @Query("page_size") int page_size
    );

    /*
     * Raw GET request to an absolute URL
     */
    @GET
    Observable<JsonElement> rawGetRequest(@Url String url);


    /*
     * Get latest appointment
     */

    @GET("Member/GetLatestAppointment")
    Observable<NetworkResponse<AppointmentInfo>> getLastestAppoinrtment(@Header("Authorization") String threeScale,
                                                                        @Header("Language") String language,
                                                                        @Query("consult_type") int consult_type
    );


    /*
       ProfileReminderStatistic
     */
    @GET("Member/MedicationReminder/YourReminderInfo")
    Observable<NetworkResponse<ProfileReminderStatistic>> getProfileReminderInfo(@Header("Authorization") String threeScale,
                                                                                 @Header("Language") String language
    );

}
