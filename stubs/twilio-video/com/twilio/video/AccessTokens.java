// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): reads the identity from an
// access token.
package com.twilio.video;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class AccessTokens {

    private AccessTokens() {
    }

    /**
     * The identity in the grants of the token (a JWT); a token that is not one, or names no
     * identity, gives an identity made from the token so that it stays the same for the token.
     */
    static String identityOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                // The payload is read without checking the token's signature or expiry, both of
                // which Twilio's service checks before admitting anyone.
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JSONObject grants = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optJSONObject("grants");
                String identity = grants != null ? grants.optString("identity", "") : "";
                if (!identity.isEmpty()) {
                    return identity;
                }
            } catch (IllegalArgumentException | JSONException e) {
                // Not a JWT: fall through.
            }
        }
        return "participant-" + Integer.toHexString(token.hashCode());
    }
}
