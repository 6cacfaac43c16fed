/*
 * Turns an HTTP response body into an object of type T by streaming its characters through a Gson
 * TypeAdapter, and closes the body afterwards.
 */
package net.calranix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import com.androidnetworking.interfaces.Parser;

import okhttp3.ResponseBody;

final class GsonCallAdapter <T> implements Parser<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    GsonCallAdapter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // newJsonReader applies this Gson instance's reader settings, such as leniency.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return typeAdapter.read(jsonReader);
        } finally {
            // The body is closed whether parsing succeeds or throws, which releases the underlying
            // connection.
            value.close();
        }
    }
}
