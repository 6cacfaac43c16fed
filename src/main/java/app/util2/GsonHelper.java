/*
 * Converts JSON text to objects with a Gson set up in three ways. It writes nulls, matches JSON
 * keys against lowercased field names, and reads and writes java.util.Date and Joda DateTime
 * through its two adapters. Both adapters get the time zone that was the default when the helper
 * was created. fromJson is the entry point; it returns null for empty input, and logs any failure
 * before returning null. The adapter methods are synchronized because one adapter instance serves
 * every conversion done by the Gson that holds it.
 */
package app.util2;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;

import org.joda.time.DateTime;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson辅助类。
 */
public class GsonHelper extends BaseUtil {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private Gson gson;
    /**
     * Read once at construction, so a later change of the default zone does not reach adapters
     * built by createBuilder.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    GsonHelper() {
    }

    private Gson getGson() {
        // When gson is null, a new Gson is built from createBuilder on each call.
        return gson != null ? gson : createBuilder().create();
    }

    /**
     * 创建Gson对象构建器。
     */
    public GsonBuilder createBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls()
                .setFieldNamingStrategy(new LowerCaseNaming());
        builder.registerTypeAdapter(Date.class, new DateAdapter(timeZone));
        builder.registerTypeAdapter(DateTime.class, new DateTimeAdapter(timeZone));
        return builder;
    }

    /**
     * 将json格式的字符串转换成对象实例。
     * 仅当源字符串不为null或空字符串时，进行转换操作，否则返回null值。
     *
     * @param json   源字符串
     * @param type   对象类型
     * @param <TRet> 对象类型
     * @return 若转换成功，则返回泛型对应的对象实例，否则返回null值
     */
    public <TRet> TRet fromJson(String json, Type type) {
        TRet obj = null;
        try {
            if (!isEmpty(json)) {
                obj = getGson().fromJson(json, type);
            }
        } catch (Throwable e) {
            // Any parse or type error, including unchecked ones from Gson, is logged with the type
            // and source text and results in null.
            logError(e, type, json);
        }
        return obj;
    }

    /**
     * 小写命名策略。
     */
    private static class LowerCaseNaming implements FieldNamingStrategy {
        @Override
        public String translateName(Field f) {
            // Locale.ROOT keeps the result independent of the device language. A field userName
            // maps to the key username in both directions, and Gson matches keys exactly, so JSON
            // that uses userName would not fill it.
            return f.getName().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * 自定义的Value序列化/反序列化器。
     */
    private static class DateTimeAdapter implements
            JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

        private final org.joda.time.format.DateTimeFormatter formatter;

        DateTimeAdapter(TimeZone timeZone) {
            // Used only for printing; ZZ writes the zone offset with a colon. Parsing goes through
            // the DateTime constructor instead.
            this.formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ")
                    .withZone(org.joda.time.DateTimeZone.forTimeZone(timeZone));
        }

        @Override
        public synchronized DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            DateTime entity;
            try {
                JsonPrimitive element = json.getAsJsonPrimitive();
                // A number is taken as epoch milliseconds. A string is parsed by the Joda DateTime
                // constructor as ISO 8601 text.
                if (element.isNumber()) {
                    entity = new DateTime(element.getAsLong());
                } else {
                    entity = new DateTime(element.getAsString());
                }
            } catch (Throwable e) {
                // A non-primitive element or unparseable text is logged and gives null, rather
                // than failing the whole conversion.
                entity = null;
                BaseUtil.getLogKit().getLogger().logError(e, json);
            }
            return entity;
        }

        @Override
        public synchronized JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // A null value is written as an empty string, not as a JSON null.
            if (src == null) {
                return new JsonPrimitive("");
            }
            String dateStr = formatter.print(src);
            return new JsonPrimitive(dateStr);
        }
    }

    /**
     * 自定义的Date序列化/反序列化器。
     */
    private static class DateAdapter implements
            JsonSerializer<Date>, JsonDeserializer<Date> {

        private final DateFormat formatter;

        /**
         * Locale.US keeps digits and text independent of the device language. If the runtime
         * rejects the given pattern, the fallback uses Z, which writes an offset as +0800 rather
         * than +08:00.
         */
        DateAdapter(String pattern, TimeZone timeZone) {
            DateFormat formatter;
            try {
                formatter = new SimpleDateFormat(pattern, Locale.US);
                formatter.setTimeZone(timeZone);
            } catch (Throwable e) {
                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                formatter.setTimeZone(timeZone);
            }
            this.formatter = formatter;
        }

        DateAdapter(TimeZone timeZone) {
            this("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", timeZone);
        }

        /**
         * Synchronized because SimpleDateFormat keeps mutable state while parsing and formatting
         * and must not be used by two threads at once.
         */
        @Override
        public synchronized java.util.Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String dateStr = null;
            try {
                JsonPrimitive element = json.getAsJsonPrimitive();
                // Numbers are epoch milliseconds, so 1500 becomes 1.5 seconds after the epoch. A
                // JSON object or array fails getAsJsonPrimitive, is logged, and ends as null
                // below.
                if (element.isNumber()) {
                    return new Date(element.getAsLong());
                }
                dateStr = element.getAsString();
            } catch (Exception e) {
                BaseUtil.getLogKit().getLogger().logError(e, json);
            }

            if (dateStr == null || dateStr.length() == 0) {
                return null;
            }

            // The configured pattern is tried first. Text it cannot parse, such as a value without
            // milliseconds, is retried with Gson's ISO 8601 parser, and null is returned only if
            // both fail.
            try {
                return formatter.parse(dateStr);
            } catch (Throwable e) {
                try {
                    return ISO8601Utils.parse(dateStr, new ParsePosition(0));
                } catch (Throwable e2) {
                    BaseUtil.getLogKit().getLogger().logError(e2, dateStr);
                }
            }

            return null;
        }

        @Override
        public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return new JsonPrimitive("");
            }
            try {
                // If formatting throws, ISO 8601 with milliseconds is written instead, so a
                // non-null date always becomes a string.
                return new JsonPrimitive(formatter.format(src));
            } catch (Throwable e) {
                return new JsonPrimitive(ISO8601Utils.format(src, true));
            }
        }
    }
}
