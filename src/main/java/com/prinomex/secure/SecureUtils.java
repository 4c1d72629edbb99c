/*
 * Wraps DesCipher with keys taken from app state. User-mode calls join the "ECode" system setting
 * with six characters of the user's mp value or a default, while plugin-mode calls use one fixed
 * key. A decryption that throws is retried with older key sources in turn, and every path reports
 * failure as an empty string instead of a cipher exception.
 */
package com.prinomex.secure;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.dao.User;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

public class SecureUtils {
    /**
     * Tries the legacy key source, then the default one, then the second comma-separated entry of
     * the current user's password history. A non-empty result stops the chain, so a plaintext that
     * really is empty looks the same as a failure.
     */
    private static String decryptWithFallbacks(String cipherText) {
        String result = SecureUtils.getDecryptWithECode(cipherText, "YOUR_LEGACY_MP_HASH");
        if (!TextUtils.isEmpty(result)) return result;
        String defaultResult = SecureUtils.getDecryptWithECode(cipherText, "YOUR_DEFAULT_MP_HASH");
        if (!TextUtils.isEmpty(defaultResult)) return defaultResult;
        String history = CCXUtil.getPara("PASSWORD_HISTORY_STACK" + UserUtil.getCurrentUserID(), CCXApplication.getInstance());
        if (TextUtils.isEmpty(history)) return "";
        String[] historyItems = history.split(",");
        // A history with one entry or none has no earlier key to try.
        if (historyItems.length <= 1) return "";
        if (1 < historyItems.length) {
            result = SecureUtils.getDecryptWithECode(cipherText, historyItems[1]);
            return result;
        }
        return "";
    }

    private static String decryptInternal(String cipherText, boolean plugin) {
        String key;
        String result;
        User user = UserUtil.getCurrentUser();
        if (plugin) {
            key = "YOUR_PLUGIN_KEY";
        } else {
            // Without a logged-in user or with empty input, the call returns "" before any key is
            // built; plugin mode skips this check.
            if (user == null || TextUtils.isEmpty(cipherText)) {
                return "";
            }
            String mp = UserUtil.getmp();
            String keySource = TextUtils.isEmpty(mp) ? "YOUR_DEFAULT_MP_HASH" : mp;
            // substring(2, 8) takes the characters at indexes 2 to 7, so the key source needs at
            // least eight characters. This runs outside the try, so a shorter one throws to the
            // caller.
            key = SystemSettingManager.getUrlByKey("ECode").concat(keySource.substring(2, 8));
        }
        try {
            result = DesCipher.decrypt(cipherText, key);
        } catch (Exception exception) {
            exception.printStackTrace();
            // The fallbacks run only when DesCipher.decrypt throws, not when it returns.
            result = SecureUtils.decryptWithFallbacks(cipherText);
        }
        return result;
    }

    private static String encryptInternal(String plainText, boolean plugin) {
        String key;
        User user = UserUtil.getCurrentUser();
        if (plugin) {
            key = "YOUR_PLUGIN_KEY";
        } else {
            if (user == null || TextUtils.isEmpty(plainText)) {
                return "";
            }
            String mp = UserUtil.getmp();
            String keySource = TextUtils.isEmpty(mp) ? "YOUR_DEFAULT_MP_HASH" : mp;
            key = SystemSettingManager.getUrlByKey("ECode").concat(keySource.substring(2, 8));
        }
        try {
            String result;
            // key is reused to hold the Base64 ciphertext, and an exception makes the method
            // return "" instead.
            key = DesCipher.encrypt(plainText, key);
            result = key;
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            key = "";
        }
        return key;
    }

    public static String decrypt(String s) {
        return SecureUtils.decryptInternal(s, false);
    }

    private static String getDecryptWithECode(String cipherText, String mp) {
        try {
            // Here the substring sits inside the try, so an mp shorter than eight characters also
            // ends in "".
            String result = DesCipher.decrypt(cipherText, SystemSettingManager.getUrlByKey("ECode").concat(mp.substring(2, 8)));
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String s) {
        return SecureUtils.encryptInternal(s, false);
    }

    public static String pluginDecrypt(String s) {
        return SecureUtils.decryptInternal(s, true);
    }

    public static String pluginEncrypt(String s) {
        return SecureUtils.encryptInternal(s, true);
    }
}
