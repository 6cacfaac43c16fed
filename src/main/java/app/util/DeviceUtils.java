/*
 * Static lookups of device and app facts: a private preferences file named after the package, the
 * Build model, a platform string from a resource bundle, and the first non-loopback IPv4 address
 * across the network interfaces. The app's PackageInfo is kept in a static field after the first
 * successful lookup.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {
    public static SharedPreferences getAppPreferences(Context context) {
        // The file name is the package name plus "_preferences", so every caller with this app's
        // context reaches the same preferences file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static String getDeviceModel() {
        if(Build.MODEL == null) {
            return "";
        }
        return Build.MODEL;
    }
    public static String getPlatform(){
        // getBundle throws MissingResourceException when no bundle is found rather than returning
        // null, and getString throws when the key is absent.
        ResourceBundle rb = ResourceBundle.getBundle("placehold");
        if(rb!=null){
             return rb.getString("platform");
        }
        return "";
    }

    private static PackageInfo packageInfo;

    public static PackageInfo getPackageInfo(Context ctx) {
        String pkName = ctx.getPackageName();
        // The first result is kept for the life of the process, and later calls return it whatever
        // Context they pass.
        if(packageInfo == null){
            try {
                // Package info for this app, with its configurations.
                packageInfo = ctx.getPackageManager().getPackageInfo(pkName,PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A failed lookup leaves the cache null and becomes a RuntimeException, so callers
            // never receive null.
            if(packageInfo == null) {
                throw new RuntimeException("Can't getPackageInfo");
            }
        }

        return packageInfo;
    }


    // get ip address
    public static String getLocalIpAddress() {
        String IpAddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns on the first match in enumeration order. When there is no match, or
                    // on SocketException, the result is the empty string.
                    if (!inetAddress.isLoopbackAddress()&& InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        IpAddress = inetAddress.getHostAddress();
                        return IpAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return IpAddress;
    }
}
