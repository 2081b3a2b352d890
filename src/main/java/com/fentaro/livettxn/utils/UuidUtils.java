package com.fentaro.livettxn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id: a random UUID made once and kept in the app's preferences.
 */
public class UuidUtils {

    private static final String PREFS = "device_uuid";
    private static final String KEY = "uuid";

    public static synchronized String generateUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
