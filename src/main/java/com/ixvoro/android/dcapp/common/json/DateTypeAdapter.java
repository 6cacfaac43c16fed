/*
 * Streaming Gson adapter for Date. It writes a string in the "yyyy-MM-dd HH:mm:ss" pattern using
 * the device's default zone, or JSON null. It reads back null, a number taken as epoch
 * milliseconds, or a string in the same pattern.
 */
package com.ixvoro.android.dcapp.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates on the wire as "yyyy-MM-dd HH:mm:ss" in the device's zone, the format JsonUtils uses;
 * epoch milliseconds are read too.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new formatter per call, because SimpleDateFormat is not thread-safe.
            out.value(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A number token such as 1577905445000 is taken as epoch milliseconds, with no zone
        // applied.
        if (in.peek() == JsonToken.NUMBER) {
            return new Date(in.nextLong());
        }
        String text = in.nextString();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            // A string that does not match the pattern becomes a JsonParseException, with the text
            // as its message and the parse failure as its cause.
            throw new JsonParseException(text, e);
        }
    }
}
