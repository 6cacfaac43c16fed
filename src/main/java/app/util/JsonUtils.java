/*
 * Wraps one shared Jackson ObjectMapper, set up once in a static block, to convert between JSON
 * strings and objects. Each method catches the failure, prints it and returns null instead of
 * throwing.
 */
package app.util;

import java.text.SimpleDateFormat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils<T> {

    private static ObjectMapper gson = null;
    static {
        // The static block runs once when the class loads, so these settings apply to every later
        // call.
        if (gson == null) {
            // create json mapper
            gson = new ObjectMapper();
            // Date fields are written and read with this text pattern rather than as numeric
            // timestamps.
            gson.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            // don't throw exception when json has unknown properties
            gson.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // write object property only if not null
            gson.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null both for bad input and for JSON that is the literal null, and
            // cannot tell the two apart.
            return null;
        }
    }

    /**
     * Takes a TypeReference so that generic targets such as List<Item> keep their element type,
     * which a Class cannot carry.
     */
    public static <T> T fromJsonType(String json,TypeReference<T> type) {
        try {
            return gson.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return gson.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
