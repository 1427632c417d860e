// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * What the app reads at start and on its home screen: Member/GetMasterData, Member/GetMedication,
 * Member/GetIntroPages, Tracking/Analytics, Member/GetActiveBooking, Member/GetActiveAction, the
 * notification list (Member/GetNotifications, Member/MarkReadNotification), Member/GetRebuyCount,
 * Member/MedicationReminder/YourReminderInfo, Member/GetLatestAppointment, the acknowledgement of
 * socket events (Member/CommitRecivevedEvent), the uploaded files (/v1/files/...), the pictures
 * the seed names (/v1/pictures/...) and a delivery's QR code (/v1/qr/...).
 */
final class HomeRoutes {

    /** Booking states that keep a consultation open (waiting, calling, in call, buying medicine, order). */
    static final List<Integer> ACTIVE_STATUS_VALUES = Arrays.asList(1, 2, 3, 4, 99);

    private final State state;
    private final Auth auth;
    private final Profiles profiles;

    HomeRoutes(State state, Auth auth, Profiles profiles) {
        this.state = state;
        this.auth = auth;
        this.profiles = profiles;
    }

    void register(Router router) {
        router.add("GET", "Member/GetMasterData", this::masterData);
        router.add("GET", "Member/GetMedication", this::medication);
        router.add("GET", "Member/GetIntroPages", this::introPages);
        router.add("POST", "Tracking/Analytics", this::analytics);
        router.add("GET", "Member/GetActiveBooking", this::activeBooking);
        router.add("GET", "Member/GetActiveAction", this::activeAction);
        router.add("GET", "Member/GetNotifications", this::notifications);
        router.add("POST", "Member/MarkReadNotification", this::markReadNotification);
        router.add("GET", "Member/GetRebuyCount", this::rebuyCount);
        router.add("GET", "Member/MedicationReminder/YourReminderInfo", this::reminderInfo);
        router.add("GET", "Member/GetLatestAppointment", this::latestAppointment);
        router.add("GET", "Member/CommitRecivevedEvent", this::commitReceivedEvent);
        router.addPrefix("GET", "/v1/files/", this::file);
        router.addPrefix("GET", "/v1/pictures/", this::picture);
        router.addPrefix("GET", "/v1/qr/", this::qrCode);
    }

    /** The master data: countries, languages, symptoms, units, app contents, app version, emergency. */
    private Reply masterData(Request request) {
        auth.requireApp(request);
        return Reply.ok(state.masterData.deepCopy());
    }

    /** The medication catalogue ([{id, name, index}]). */
    private Reply medication(Request request) {
        auth.requireApp(request);
        return Reply.ok(state.medications.deepCopy());
    }

    private Reply introPages(Request request) {
        auth.requireApp(request);
        return Reply.ok(state.introPages.deepCopy());
    }

    /** Takes the app's tracked event (body event, properties); nothing is kept. */
    private Reply analytics(Request request) {
        auth.requireApp(request);
        return Reply.ok(new JsonPrimitive(true));
    }

    /** The member's open consultations, newest first, as the app's ActiveBookingServer list. */
    private Reply activeBooking(Request request) {
        State.Account account = auth.member(request);
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject booking : state.bookingsOf(account)) {
            if (ACTIVE_STATUS_VALUES.contains(Json.integer(booking, "status_value", 0))
                    && !Json.bool(booking, "is_deleted", false)) {
                active.add(booking);
            }
        }
        Collections.reverse(active);
        JsonArray list = new JsonArray();
        for (JsonObject booking : active) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "code", "created_on", "status", "status_value", "sub_status",
                    "sub_status_value", "type"}) {
                item.add(key, booking.has(key) ? booking.get(key).deepCopy() : JsonNull.INSTANCE);
            }
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Invitations waiting for the member's answer (dependant, shared child, shared plan), and, once,
     * the news that a consult profile's work email has been verified.
     */
    private Reply activeAction(Request request) {
        State.Account account = auth.member(request);
        JsonObject action = new JsonObject();
        action.add("dependant_invitations", FamilyRoutes.invitationsFor(state, account, FamilyRoutes.DEPENDANT));
        action.add("sharing_child_invitations", FamilyRoutes.invitationsFor(state, account, FamilyRoutes.SHARE_CHILD));
        action.add("subscription_invitations", FamilyRoutes.invitationsFor(state, account, FamilyRoutes.SUBSCRIPTION));
        action.addProperty("profile_email_activated", account.emailActivatedMessage != null);
        action.addProperty("profile_email_activated_message",
                account.emailActivatedMessage == null ? "" : account.emailActivatedMessage);
        account.emailActivatedMessage = null;
        return Reply.ok(action);
    }

    /** A page of the member's notifications, newest first (?page_index from 1, &page_size). */
    private Reply notifications(Request request) {
        State.Account account = auth.member(request);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 20));
        List<JsonObject> all = new ArrayList<>(account.notifications);
        Collections.reverse(all);
        int unread = 0;
        for (JsonObject notification : all) {
            if (!Json.bool(notification, "is_read", false)) {
                unread++;
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (all.size() + size - 1) / size);
        data.addProperty("total_notifications_unread", unread);
        data.add("push_notifications", items);
        return Reply.ok(data);
    }

    private Reply markReadNotification(Request request) {
        State.Account account = auth.member(request);
        String id = Json.str(request.json(), "id");
        for (JsonObject notification : account.notifications) {
            if (Json.str(notification, "id").equals(id)) {
                notification.addProperty("is_read", true);
                return Reply.ok(new JsonPrimitive(true));
            }
        }
        throw Reply.badRequest("This notification no longer exists.");
    }

    private Reply rebuyCount(Request request) {
        State.Account account = auth.member(request);
        JsonObject data = new JsonObject();
        data.addProperty("rebuy_count", profiles.rebuyCount(account));
        return Reply.ok(data);
    }

    /** Counts of the member's active medication reminders and of reminder cards due (see ReminderRoutes.summary). */
    private Reply reminderInfo(Request request) {
        return Reply.ok(ReminderRoutes.summary(state, auth.member(request)));
    }

    /**
     * The member's next scheduled appointment (of ?consult_type when it is given and not 0, see
     * AppointmentRoutes.next), or data null when there is none.
     */
    private Reply latestAppointment(Request request) {
        State.Account account = auth.member(request);
        int consultType = Json.parse(request.param("consult_type"), 0);
        JsonObject next = AppointmentRoutes.next(state, account, consultType);
        if (next == null) {
            return Reply.ok(null);
        }
        JsonObject appointment = Json.object(next, "appointment");
        JsonObject doctor = Json.object(next, "doctor");
        JsonObject info = new JsonObject();
        info.addProperty("booking_id", Json.str(next, "id"));
        info.addProperty("appointment_time", Json.str(appointment, "appointment_time"));
        info.addProperty("appointment_type", Json.integer(appointment, "appointment_type", 0));
        // A number, as the app's AppointmentInfo reads it: 2 confirmed, otherwise pending.
        info.addProperty("appointment_status", Json.integer(appointment, "appointment_status", 1));
        info.addProperty("consult_type", Json.integer(next, "consult_type", 0));
        info.addProperty("service_type", Json.integer(next, "service_type", 0));
        info.addProperty("specialisation_name", Json.str(next, "specialisation_name"));
        info.addProperty("doctor_name", doctor == null ? "" : (Json.str(doctor, "first_name") + " " + Json.str(doctor, "last_name")).trim());
        info.addProperty("timezone", doctor == null ? "" : Json.str(doctor, "timezone"));
        info.addProperty("clinic_name", doctor == null ? "" : Json.str(doctor, "company_name"));
        info.addProperty("child_name", Json.str(next, "child_name"));
        return Reply.ok(info);
    }

    /** The app acknowledges each socket event that had an event_action. */
    private Reply commitReceivedEvent(Request request) {
        auth.member(request);
        String bookingId = request.param("booking_id");
        String action = request.param("action_name");
        if (bookingId == null || bookingId.isEmpty() || action == null || action.isEmpty()) {
            throw Reply.badRequest("booking_id and action_name are needed.");
        }
        state.socketAcks.computeIfAbsent(bookingId, key -> new ArrayList<>()).add(action);
        return Reply.ok(null);
    }

    private Reply file(Request request) {
        String id = request.path.substring(request.path.lastIndexOf('/') + 1);
        State.StoredFile file = state.files.get(id);
        if (file == null) {
            return Reply.json(404, Reply.envelope(ErrorCodes.BAD_REQUEST, "No such file.", null));
        }
        return Reply.bytes(200, file.contentType, file.bytes);
    }

    /** A picture the seed names (/v1/pictures/{name}.png): a PNG of one colour, worked out from the name. */
    private Reply picture(Request request) {
        int[] pixels = new int[240 * 240];
        Arrays.fill(pixels, 0x606060 + (request.path.hashCode() & 0x7F7F7F));
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 240, 240, pixels, 0, 240);
        return png(image);
    }

    /** A delivery's QR code (/v1/qr/{booking code}.png, its QR_code), drawn from the booking's code. */
    private Reply qrCode(Request request) {
        String code = request.path.substring("/v1/qr/".length()).replaceFirst("\\.png$", "");
        for (JsonObject booking : state.bookings.values()) {
            if (Json.str(booking, "code").equals(code) && Json.has(booking, "QR_code")) {
                try {
                    BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
                    BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < matrix.getWidth(); x++) {
                        for (int y = 0; y < matrix.getHeight(); y++) {
                            image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                        }
                    }
                    return png(image);
                } catch (WriterException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return Reply.json(404, Reply.envelope(ErrorCodes.BAD_REQUEST, "No delivery " + code + ".", null));
    }

    private static Reply png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes(200, "image/png", out.toByteArray());
    }
}
