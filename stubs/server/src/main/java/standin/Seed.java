// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The seed data: plain JSON files in seed/ on the class path (src/main/resources/seed), read anew
 * for each fresh state, so every caller gets its own copy to change.
 */
final class Seed {

    /**
     * Where the seed names an address on this server (its pages and pictures): each answer puts
     * there the address the caller reached the server on (Reply.at, Sockets).
     */
    static final String SERVER = "{server}";

    private Seed() {
    }

    static JsonElement load(String name) {
        String resource = "/seed/" + name;
        try (InputStream in = Seed.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Seed file missing from the class path: " + resource);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed file " + resource, e);
        }
    }

    static JsonObject object(String name) {
        return load(name).getAsJsonObject();
    }

    static JsonArray array(String name) {
        return load(name).getAsJsonArray();
    }
}
