/*
 * The tests log a new account in, open the address book through addressBook and act on rows found
 * by their shown text. inRow climbs from that text to the list row, so buttons with the same id in
 * other rows are never hit. Form fields are read through editText, which also reaches the EditText
 * inside a wrapping view. For the map-based screens, atTheDevicesLocation grants location
 * permissions and simulates a GPS fix at THAMRIN. The DeviceGeocoder shadow, registered in
 * @Config, answers geocoder lookups from the two Address entries that place builds. The server
 * starts once for the class, and each test uses its own account.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.activities.AddAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The address book of the More tab, driven from the log-in: the list (Member/GetDeliveryAddresses),
 * a new address and an edit in DialogNewAddress (Member/CreateDeliveryAddress,
 * Member/UpdateDeliveryAddress), the default and the delete buttons of a row; for a member in
 * Indonesia the add-address screens (AddAddressActivity: AddAddressFragment, AddressMapFragment
 * and the search dialog), where the address comes from the device's location and the Places
 * stand-in. The device's geocoder (Google's, on a phone) is played by {@link DeviceGeocoder}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX, shadows = AddressBookTest.DeviceGeocoder.class)
public class AddressBookTest {

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() {
        AppDriver app = addressBook(AppDriver.logIn(StandInServerRule.uniqueEmail("book"), null));
        // A new account starts with an empty book, shown by the no-address prompt.
        app.waitForText(app.current().getString(R.string.no_address_found_prompt));

        // The form starts with the member's own name and phone.
        app.click(R.id.addAddressLayout);
        // The name fields are prefilled from the logged-in account.
        assertEquals("Test", field(app, R.id.new_address_txtFirstName));
        assertEquals("Patient", field(app, R.id.new_address_txtLastName));
        fillAndSave(app, "238801", "1 Orchard Road", "#05-01");
        // A row shows address, floor and postal code joined by single spaces.
        app.waitForText("1 Orchard Road #05-01 238801");
        app.click(R.id.addAddressLayout);
        fillAndSave(app, "049315", "8 Marina View", "#20-02");
        app.waitForText("8 Marina View #20-02 049315");

        // The first address is the default: only the second offers "set as default".
        assertEquals(View.GONE, inRow(app, "1 Orchard Road #05-01 238801", R.id.lblSetDefault).getVisibility());
        tapInRow(app, "8 Marina View #20-02 049315", R.id.lblSetDefault);
        // The first OK confirms the change; the second dismisses the success message.
        app.click(R.id.lblOK);
        app.waitForText("Your address has been updated.");
        app.click(R.id.lblOK);
        // The default moves after the list reloads: the second row hides its button and the first
        // shows it again.
        app.waitFor("the new default", () -> inRow(app, "8 Marina View #20-02 049315", R.id.lblSetDefault)
                .getVisibility() == View.GONE && inRow(app, "1 Orchard Road #05-01 238801", R.id.lblSetDefault)
                .getVisibility() == View.VISIBLE);

        // An edit keeps the address and changes what was typed.
        tapInRow(app, "1 Orchard Road #05-01 238801", R.id.lblEdit);
        // The edit form reopens with the saved postal code; only the floor is changed, so only the
        // middle part of the row text changes.
        assertEquals("238801", field(app, R.id.new_address_txtPostalCode));
        app.type(R.id.new_address_txtFloorNumber, "#07-11");
        app.click(R.id.new_address_lblSave);
        app.waitForText("Your address has been updated.");
        app.click(R.id.lblOK);
        app.waitForText("1 Orchard Road #07-11 238801");

        tapInRow(app, "1 Orchard Road #07-11 238801", R.id.lblDelete);
        // OK confirms the deletion; the second OK closes its success message.
        app.click(R.id.lblOK);
        app.waitForText("The address has been deleted.");
        app.click(R.id.lblOK);
        app.waitFor("the address gone", () -> app.findText("1 Orchard Road #07-11 238801") == null);
        // The other address survives the deletion.
        assertNotNull(app.findText("8 Marina View #20-02 049315"));
    }

    @Test
    public void inIndonesiaTheAddressComesFromTheLocationAndTheSearch() {
        // Location and permissions are set up before the log-in, so the add screen finds a fix
        // when it opens.
        atTheDevicesLocation();
        AppDriver app = addressBook(AppDriver.logIn(StandInServerRule.uniqueEmail("jakarta"), indonesia()));

        // The add screen starts at the device's location, with no postal code: not saved yet.
        app.click(R.id.addAddressLayout);
        app.waitForActivity(AddAddressActivity.class);
        // The first line is THAMRIN's number and street, and the second is its sub-admin area,
        // admin area, country and postal code, taken from the geocoder's answer for the simulated
        // fix.
        app.waitForText("1 Jalan M.H. Thamrin\nCentral Jakarta, Jakarta, Indonesia, 10310");
        app.click(R.id.text_save);
        // The postal code field is still empty, so saving puts the prompt in its hint and the
        // activity stays open.
        assertEquals(app.current().getString(R.string.please_fill_in_your_postal_code), hint(app, R.id.input_detail_post_code));
        assertTrue(app.current() instanceof AddAddressActivity);

        // A tap on the map opens the map screen; its search finds the typed place.
        app.click(R.id.map);
        app.waitFor("the map screen", () -> app.shows(R.id.image_search));
        app.click(R.id.image_search);
        // The typed text equals SUDIRMAN's street, a space and its number, ignoring case, which is
        // what named() matches; any other text would find no place.
        app.type(R.id.txtSearchAddress, "Jalan Jenderal Sudirman 5");
        app.waitForText("Jalan Jenderal Sudirman 5");
        app.click(R.id.text_select);
        // Choosing the place fills SUDIRMAN's postal code, 10220; the test waits because the value
        // arrives after the tap.
        app.waitFor("the chosen place", () -> "10220".equals(field(app, R.id.input_detail_post_code)));
        assertEquals("5 Jalan Jenderal Sudirman", ((TextView) app.view(R.id.text_address)).getText().toString());
        app.type(R.id.input_detail_address, "Tower B, 12th floor");
        // The second select confirms the map screen and returns to the add screen.
        app.click(R.id.text_select);

        // Back on the add screen with the chosen place; saved, it is in the book.
        app.waitFor("the add screen", () -> app.shows(R.id.text_save));
        assertEquals("10220", field(app, R.id.input_detail_post_code));
        app.click(R.id.text_save);
        // The row joins address, floor and postal code with single spaces; the floor is empty
        // here, which leaves two spaces before the repeated postal code.
        app.waitForText("5 Jalan Jenderal Sudirman Central Jakarta, Jakarta, Indonesia, 10220  10220");
    }

    @Test
    public void theFormDoesNotSendAnAddressWithNoPostalCode() {
        AppDriver app = addressBook(AppDriver.logIn(StandInServerRule.uniqueEmail("nopostal"), null));
        app.waitForText(app.current().getString(R.string.no_address_found_prompt));

        // The form marks the empty postal code and sends nothing.
        app.click(R.id.addAddressLayout);
        fillAndSave(app, "", "1 Orchard Road", "#05-01");
        // An empty postal code puts the required hint on the field, and the save button stays on
        // screen, so the form sent nothing.
        assertEquals(app.current().getString(R.string.required), hint(app, R.id.new_address_txtPostalCode));
        assertTrue(app.shows(R.id.new_address_lblSave));
        app.click(R.id.new_address_btnClose);

        // Opened again, the address book (the server's list) is still empty.
        app.back();
        addressBook(app);
        app.waitForText(app.current().getString(R.string.no_address_found_prompt));
    }

    // ---------------------------------------------------------------------------------------

    private static AppDriver addressBook(AppDriver app) {
        app.click(R.id.tab4Layout);
        app.waitFor("the More tab", () -> app.shows(R.id.pf_address_books));
        app.click(R.id.pf_address_books);
        // Either an empty book's lblNoRecord or the filled book's title marks the screen.
        app.waitFor("the address book", () -> app.shows(R.id.lblNoRecord) || app.findText("Address Book") != null);
        return app;
    }

    private static JsonObject indonesia() {
        JsonObject profile = new JsonObject();
        // These profile fields go to logIn for this account only; the test relies on them to reach
        // the Indonesian add-address screens, and the number is passed as given.
        profile.addProperty("country_of_residence", 106);
        return profile;
    }

    private static void fillAndSave(AppDriver app, String postalCode, String address, String floor) {
        app.type(R.id.new_address_txtPostalCode, postalCode);
        app.type(R.id.new_address_txtAddress, address);
        app.type(R.id.new_address_txtFloorNumber, floor);
        app.click(R.id.new_address_lblSave);
    }

    /** The view with this id in the address list's row that shows the text. */
    private static View inRow(AppDriver app, String text, int id) {
        TextView label = app.findText(text);
        assertNotNull("no row " + text + " on screen: " + app.texts(), label);
        View row = label;
        // Climbs the parents until the next one is the ListView; the view reached is the row, and
        // findViewById searches only inside it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static void tapInRow(AppDriver app, String text, int id) {
        // performClick returns true only when a click listener is attached, so a button without
        // one fails here; step() then runs the resulting work.
        assertTrue(inRow(app, text, id).performClick());
        app.step();
    }

    /** The text field of the view with this id (a CustomEditView holds one). */
    private static EditText editText(AppDriver app, int id) {
        View view = app.view(id);
        // For a wrapping view, the first EditText found depth-first is used.
        return view instanceof EditText ? (EditText) view : find(view);
    }

    private static EditText find(View view) {
        // Children are searched in order and the first match is returned; a subtree with no
        // EditText gives null.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String field(AppDriver app, int id) {
        return editText(app, id).getText().toString();
    }

    private static String hint(AppDriver app, int id) {
        CharSequence hint = editText(app, id).getHint();
        // A field with no hint gives null rather than the text "null".
        return hint == null ? null : hint.toString();
    }

    /** The device knows where it is (central Jakarta), and the app may ask. */
    private static void atTheDevicesLocation() {
        Application application = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the app's permission checks pass.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix lies exactly at THAMRIN, so near() answers with that entry alone.
        here.setLatitude(THAMRIN.getLatitude());
        here.setLongitude(THAMRIN.getLongitude());
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled first; simulateLocation then makes this fix the provider's
        // latest location.
        shadowOf(manager).simulateLocation(here);
    }

    // ---------------------------------------------------------------------------------------
    // The device's geocoder (Google's service on a phone), for two places in Jakarta
    // ---------------------------------------------------------------------------------------

    private static final Address THAMRIN = place("Jalan M.H. Thamrin", "1", "10310", -6.1935, 106.8230);
    /**
     * Both entries are built when the class initializes, before any test or shadow call reads
     * them.
     */
    private static final Address SUDIRMAN = place("Jalan Jenderal Sudirman", "5", "10220", -6.2146, 106.8213);

    /**
     * Every place shares the sub-admin area, admin area, country and country code; only street,
     * number, postal code and coordinates differ.
     */
    private static Address place(String street, String number, String postalCode, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setSubAdminArea("Central Jakarta");
        address.setAdminArea("Jakarta");
        address.setCountryName("Indonesia");
        address.setCountryCode("ID");
        address.setPostalCode(postalCode);
        address.setAddressLine(0, number + " " + street + ", Jakarta " + postalCode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Answers for the two places: by coordinates (within about 100 m) and by their name. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        @Implementation
        protected static boolean isPresent() {
            // Geocoder.isPresent() answers true, as on a device with a geocoder backend.
            return true;
        }

        private static List<Address> near(double latitude, double longitude) {
            List<Address> found = new ArrayList<>();
            for (Address place : new Address[]{THAMRIN, SUDIRMAN}) {
                // Both coordinates must differ by less than 0.001 degree, about 111 m in latitude.
                // E.g. a fix at THAMRIN matches THAMRIN, while SUDIRMAN, 0.0211 degree further
                // south, does not; a fix far from both gives an empty list, never null.
                if (Math.abs(place.getLatitude() - latitude) < 0.001 && Math.abs(place.getLongitude() - longitude) < 0.001) {
                    found.add(place);
                }
            }
            return found;
        }

        private static List<Address> named(String name) {
            for (Address place : new Address[]{THAMRIN, SUDIRMAN}) {
                String full = place.getThoroughfare() + " " + place.getSubThoroughfare();
                // The query is trimmed but must otherwise equal street, space and number, ignoring
                // case; at most one place is returned.
                if (full.equalsIgnoreCase(name.trim())) {
                    return Collections.singletonList(place);
                }
            }
            return Collections.emptyList();
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return near(latitude, longitude);
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            // The listener variants call back at once, on the caller's thread, with the same lists
            // as the blocking calls.
            listener.onGeocode(near(latitude, longitude));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return named(name);
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(named(name));
        }
    }
}
