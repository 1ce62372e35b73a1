/*
 * Holds app-wide constants, the backend base URL plus SharedPreferences file names and keys, and
 * two static helpers: one reads a string from a named private preferences file, the other maps the
 * literal text "null" to an empty string.
 */
package com.belnovio.admin.moyasaudi.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class MoyaSharedPrefrence {

    /**
     * Read once when the class loads; the system property backendurl overrides the default, and
     * later changes to that property are not seen.
     */
    public static final String URL = System.getProperty("backendurl", "https://backend.example/");

    public static final String REGISTER_SHARED = "register_shared";
    public static final String COMPANY_PROFILE = "company_profile";
    public static final String USER_SETTING = "user_setting";

    public static final String LOGIN_SHARED = "login_shared";
    public static final String USER_NAME = "user_name";
    public static final String ADDRESS = "address";
    public static final String PASSWORD = "password";
    public static final String EMAIL = "email";
    public static final String TOKEN = "token";
    public static final String MOBILES = "mobiles";

    public static final int ORDER_COUNT = 0;


    /**
     * Android creates or opens the named file in private mode; a missing key yields "", so absent
     * and empty values look the same to callers.
     */
    public static String SHARED_RETURN(String sharedRef, String key, Context c) {
        SharedPreferences prefs = c.getSharedPreferences(
                sharedRef, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Only the exact lowercase text is replaced: "null" gives "", while "NULL" and a real null
     * reference are returned unchanged.
     */
    public static String convertToString(String _string) {
        if ("null".equals(_string))
            return "";
        else
            return _string;
    }
}
