/*
 * Gson adapter that writes an Android Uri as its plain string and reads one back with Uri.parse.
 */
package com.project.WhiteCoat.Parser;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UriTypeHierarchyAdapter implements JsonSerializer<Uri>, JsonDeserializer<Uri> {


    @Override
    public Uri deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString throws for JSON objects, arrays and JSON null. Uri.parse does no validation,
        // so any string yields a Uri.
        return Uri.parse(jsonElement.getAsString());
    }

    @Override
    public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

}
