/*
 * Reads the locale from a context's configuration and applies a locale to a context. On API 17 and
 * later the locale goes into a new configuration context, which the caller must use in place of
 * the old one. On older versions the existing resources are updated in place and the same context
 * is returned. applySystemLocale chains the two, reading the locale through the no-argument
 * getAppContext.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 本地化语言辅助类。
 */
public class LocaleHelper extends BaseUtil {

    LocaleHelper() {
    }

    public Context applyLocale(Context context, Locale locale) {
        try {
            // A null context or locale, including a null returned by getLocale, leaves the context
            // unchanged.
            if (!isNotNull(context) || !isNotNull(locale)) {
                return context;
            }

            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
                context = context.createConfigurationContext(config);
            } else {
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            // Errors are logged and the context is returned as it stood when the error occurred.
            logError(e);
        }
        return context;
    }

    public Locale getLocale(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            Locale locale = null;
            // When the version helper reports support, the first entry of the locale list is used;
            // otherwise the single deprecated locale field is used. Any error gives null.
            if (getVersionHelper().isSupported()) {
                locale = config.getLocales().get(0);
            } else {
                locale = config.locale;
            }
            return locale;
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    public Context applySystemLocale(Context context) {
        return applyLocale(context, getLocale(getAppContext()));
    }
}
