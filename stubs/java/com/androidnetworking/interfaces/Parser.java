// Stand-in for Fast Android Networking's response parser (not served): turns a response body into
// a value; its Factory makes one per type (net.calranix.GsonCallAdapterFactory is the Gson one).
package com.androidnetworking.interfaces;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface Parser<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        public abstract Parser<ResponseBody, ?> createCallAdapter(Type type);
    }
}
