package com.lanrino.www.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrino.www.model.UserSingleton;

/**
 * Toasts and the app's own preference file. The signed-in user is kept there as Gson JSON under
 * "student"; the "pg" file that other screens use directly is separate.
 */
public class Utilities {
    private static final String PREF_FILE = "lanrino";
    private static final String STUDENT_KEY = "student";

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never written, so callers can compare the result directly.
     */
    public static String readFromSharedPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void writeToSharedPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void writeStudentToSharedPref(Context context, UserSingleton user) {
        writeToSharedPref(context, STUDENT_KEY, new Gson().toJson(user));
    }

    /**
     * Replaces the shared UserSingleton with the stored user, or with an empty one (a guest) when
     * none is stored.
     */
    public static void readStudentFromSharedPref(Context context) {
        String json = readFromSharedPref(context, STUDENT_KEY);
        UserSingleton.setSharedInstance(json.equals("") ? new UserSingleton() : new Gson().fromJson(json, UserSingleton.class));
    }

    public static void clearSharedPref(Context context) {
        prefs(context).edit().clear().commit();
    }
}
