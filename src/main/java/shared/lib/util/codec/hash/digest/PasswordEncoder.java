package shared.lib.util.codec.hash.digest;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * The digest of a password as the User row stores it after an online login (hex MD5), so an
 * offline login can compare against it.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    /**
     * Returns 32 hex characters, which utilcode writes in uppercase. The stored digest must be in
     * the same form to compare equal.
     */
    public static String encode(String password) {
        return EncryptUtils.encryptMD5ToString(password);
    }
}
