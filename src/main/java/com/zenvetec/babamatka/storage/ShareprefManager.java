package com.zenvetec.babamatka.storage;

import android.content.Context;

/**
 * Reads what the login stored in the "Login" preferences.
 */
public class ShareprefManager {

    /** The string stored under key, or null when there is none. */
    public static String getExamData(String key, Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString(key, null);
    }
}
