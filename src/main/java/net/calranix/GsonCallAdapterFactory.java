/*
 * Builds a GsonCallAdapter for any requested type by asking the shared Gson instance for that
 * type's TypeAdapter.
 */
package net.calranix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import com.androidnetworking.interfaces.Parser;

import okhttp3.ResponseBody;

public final class GsonCallAdapterFactory extends Parser.Factory {
    private final Gson gson;

    public GsonCallAdapterFactory(Gson gson) {
        this.gson = gson;
    }

    @SuppressWarnings("unchecked") @Override
    public Parser<ResponseBody, ?> createCallAdapter(Type type) {
        // Gson caches adapters per type, so repeated calls for the same type are cheap.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The raw type is used because the adapter's type is known only at run time; the
        // annotation hides the unchecked warning.
        return new GsonCallAdapter(gson, adapter);
    }
}
