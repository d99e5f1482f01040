/*
 * Reads and writes string and boolean values in the app's private preferences file. Each reader
 * opens the file and returns the stored value, or the caller's default when the key is absent.
 * Each writer opens an editor, puts one value and applies it. Most methods take the key from the
 * caller and differ only in name. The latitude and longitude pair uses the fixed keys "Lat" and
 * "Lon", and clearSharedToken erases every key at once.
 */
package com.fennotia.streamlytv.streamly.local_storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for one SharedPreferences file. Every method uses the same file, so identifiers
 * share one namespace across all pairs. A key saved by one method can be read by any other reader
 * of the same type.
 */
public class TokenStorage {
    /**
     * Every method opens this one file in private mode, so all keys written here live together and
     * clearSharedToken removes all of them.
     */
    private static final String FILE_NAME = "pref_data";
    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private TokenStorage(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns the string stored under identifier, or the token argument unchanged when that key
     * has never been written.
     */
    public static String readSharedToken(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call already sees the new value. Passing a null token removes the key
     * instead of storing null.
     */
    public static void savedSharedToken(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * Same lookup as readSharedToken: the code argument is the fallback value, not a key.
     */
    public static String readPostalcode(Context mContext, String identifier, String code) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, code);
    }

    public static void savedPostalcode(Context mContext, String identifier, String code) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, code);
        editor.apply();
    }

    /**
     * Reading a key that was stored as a boolean throws ClassCastException, because getString does
     * not convert types.
     */
    public static String readOnboardingtour(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void savedOnboardingtour(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * Returns the value for identifier, or the value argument when the key is missing.
     */
    public static String readRoom(Context mContext, String identifier, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, value);
    }

    public static void savedRoom(Context mContext, String identifier, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, value);
        editor.apply();
    }

    /**
     * The stored text is returned as written; no date parsing or checking happens here.
     */
    public static String readdate(Context mContext, String identifier, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, value);
    }

    public static void saveddate(Context mContext, String identifier, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, value);
        editor.apply();
    }

    /**
     * Pairs with savedSharedTokenPassCode, which writes under whatever identifier it is given.
     */
    public static String readSharedTokenPasscode(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    /**
     * Any writer here can overwrite a key written by another, because all of them share one file
     * and key space.
     */
    public static void savePersonalDeviceName(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    public static String readPersonalDeviceName(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }


    public static void savedSharedTokenPassCode(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * Returns the session string under identifier, or the token default.
     */
    public static String readSessionId(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void saveSessionId(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    public static String readPersonalDeviceID(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void savePersonalDeviceID(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * The reader is spelled readDeviceType and the writer saveDevicetype; both use the same
     * caller-supplied key.
     */
    public static String readDeviceType(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void saveDevicetype(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * Uses getBoolean, so the key must have been written with a boolean writer such as
     * savePersonalDeviceNamePopup or savedVisible; a string under that key throws
     * ClassCastException.
     */
    public static boolean readPersonalDeviceNamePopup(Context mContext, String identifier, boolean flag) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(identifier, flag);
    }

    /**
     * Stores a primitive boolean, so this key can no longer be read by the string readers.
     */
    public static void savePersonalDeviceNamePopup(Context mContext, String identifier, boolean token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(identifier, token);
        editor.apply();
    }


    public static String readUserRole(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void saveUserRole(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * The offset is kept as plain text; callers parse it themselves.
     */
    public static String readHomeTimeZoneOffset(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void saveHomeTimeZoneOffset(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * Reads the current offset under the caller's key, with token as the fallback.
     */
    public static String readCurrentTimeZoneOffset(Context mContext, String identifier, String token) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, token);
    }

    public static void saveCurrentTimeZoneOffset(Context mContext, String identifier, String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, token);
        editor.apply();
    }

    /**
     * String.valueOf turns a null value into the four-character text "null", so this writer stores
     * that text rather than removing the key.
     */
    public static void savedRoomList(Context mContext, String identifier, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, String.valueOf(value));
        editor.apply();
    }

    /**
     * When the key is absent, the identifier itself is returned as the value; for example,
     * readRoomList(ctx, "rooms") yields "rooms" before any save.
     */
    public static String readRoomList(Context mContext, String identifier) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, identifier);
    }

    /**
     * clear() takes effect before any puts in the same editor, and apply() then erases every key
     * in the file, including tokens, flags and coordinates.
     */
    public static void clearSharedToken(Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static void savedHotelKey(Context mContext, String identifier, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(identifier, value);
        editor.apply();
    }

    /**
     * Returns the string under identifier, or name when that key is absent.
     */
    public static String readHotelKey(Context mContext, String identifier, String name) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(identifier, name);
    }

    /**
     * Writes a boolean that readBarcodeVisible reads back when both use the same identifier.
     */
    public static void savedVisible(Context mContext, String identifier, boolean token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(identifier, token);
        editor.apply();
    }

    /**
     * Defaults to false when the key is absent; the result is auto-boxed to Boolean, so it is
     * never null.
     */
    public static Boolean readBarcodeVisible(Context mContext, String identifier) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(identifier, false);
    }

    /**
     * Both values are stored as Double.toString text under the fixed keys "Lat" and "Lon", for
     * example 12.5 becomes "12.5". A null lat or longitude throws NullPointerException before
     * anything is written.
     */
    public static void saveHomeZipCodeName(Context mContext, Double lat, Double longitude){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("Lat", lat.toString());
        editor.putString("Lon", longitude.toString());
        editor.apply();
    }

    /**
     * Returns a two-element array, latitude first and longitude second; either entry is an empty
     * string when that key was never saved.
     */
    public static String[] readHomeZipCodeName(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new String[]{prefs.getString("Lat", ""),
        prefs.getString("Lon", "")};
    }

}
