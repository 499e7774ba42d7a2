/*
 * Stores the wallpaper's display settings and its promotion state in a private SharedPreferences
 * store, with one getter/setter pair per key and every key ending in "_6". start() must run first
 * because it opens the store into mPrefs and fills the INIT_ defaults. Before that, any getter,
 * setter or reset() would dereference a null mPrefs. Setters write through apply(), so a later
 * getter on this object sees the new value while the disk write finishes in the background.
 * reset() restores only the layout values: the positions and sizes of the earth and the clock.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PrefClass_6 extends ContextWrapper {
    // ads hinweise
    private String HOME_ADS_PACKAGE_6 = "";
    private String HOME_ADS_PHOTO_URL_6 = "";
    private int WIDTH_6 = 0;
    private int HEIGHT_6 = 0;
    private int CONTROL_NR_6 = 0;

    /**
     * Stays null until start() runs. It is public, so other code can read or edit the same store
     * directly.
     */
    public SharedPreferences mPrefs;

    /**
     * Defaults that getters return for keys never written and that reset() writes back. They are
     * set only in start(), not in the constructor, so they read as zero or false until then.
     */
    private float INIT_EARTH_ROT;
    private float INIT_EARTH_SIZE;
    private float INIT_EARTH_POSITION_Y;
    private float INIT_EARTH_POSITION_X;
    private float INIT_CLOCK_POSITION_X;
    private float INIT_CLOCK_POSITION_Y;
    private boolean INIT_SHOW_CLOCK;
    private boolean INIT_TOUCH;
    private int INIT_LIGHT_COLOR;
    private int INIT_BACKGROUND_INDEX;
    private float INIT_CLOCK_SIZE;


    public PrefClass_6(Context base) {
        super(base);
    }

    public void start() {
        // MODE_PRIVATE keeps the preference file readable only by this app.
        mPrefs = getSharedPreferences((String) null, Context.MODE_PRIVATE);

        INIT_EARTH_ROT = 0.05f;
        // Example: getEarthSize() yields 0.55 until setEarthSize stores a value, and reset() later
        // restores 0.55.
        INIT_EARTH_SIZE = 0.55f;
        INIT_EARTH_POSITION_Y = 0.63f;
        INIT_EARTH_POSITION_X = 0.5f;
        INIT_CLOCK_POSITION_X = 0.5f;
        INIT_CLOCK_POSITION_Y = 0.2f;
        INIT_SHOW_CLOCK = true;
        INIT_TOUCH = true;
        INIT_LIGHT_COLOR = Color.WHITE;
        INIT_BACKGROUND_INDEX = 0;
        INIT_CLOCK_SIZE = 0.4f;
    }

    public boolean getShowAtmosphere() {
        // The default here is the literal true rather than an INIT_ field, so reset() does not
        // touch this setting.
        return mPrefs.getBoolean("atmos_6", true);
    }

    public void setShowAtmosphere(boolean x) {
        mPrefs.edit().putBoolean("atmos_6", x).apply();
    }

    public boolean getTouch() {
        return mPrefs.getBoolean("touch_6", INIT_TOUCH);
    }

    public void setTouch(boolean x) {
        mPrefs.edit().putBoolean("touch_6", x).apply();
    }

    public int getBackInd() {
        return mPrefs.getInt("bg_index_6", INIT_BACKGROUND_INDEX);
    }

    public void setBackInd(int x) {
        mPrefs.edit().putInt("bg_index_6", x).apply();
    }

    public float getEarthRotation() {

        // Rotation has a default but reset() does not restore it, so a user-changed rotation
        // survives a reset.
        return mPrefs.getFloat("earthRots_6", INIT_EARTH_ROT);
    }

    public void setEarthRotation(float x) {
        mPrefs.edit().putFloat("earthRots_6", x).apply();
    }

    public float getClockSize() {

        return mPrefs.getFloat("clockSizes_6", INIT_CLOCK_SIZE);
    }

    public void setClockSize(float x) {
        mPrefs.edit().putFloat("clockSizes_6", x).apply();
    }

    public float getEarthSize() {

        return mPrefs.getFloat("earthSizes_6", INIT_EARTH_SIZE);
    }

    public void setEarthSize(float x) {
        mPrefs.edit().putFloat("earthSizes_6", x).apply();
    }

    public float getEarthPositionY() {

        return mPrefs.getFloat("earthPositionY_6", INIT_EARTH_POSITION_Y);
    }

    public void setEarthPositionY(float x) {
        mPrefs.edit().putFloat("earthPositionY_6", x).apply();
    }

    public float getEarthPositionX() {

        return mPrefs.getFloat("earthPositionX_6", INIT_EARTH_POSITION_X);
    }

    public void setEarthPositionX(float x) {
        mPrefs.edit().putFloat("earthPositionX_6", x).apply();
    }

    public float getClockPositionX() {

        return mPrefs.getFloat("clockPositionX_6", INIT_CLOCK_POSITION_X);
    }

    public void setClockPositionX(float x) {
        mPrefs.edit().putFloat("clockPositionX_6", x).apply();
    }

    public float getClockPositionY() {

        return mPrefs.getFloat("clockPositionY_6", INIT_CLOCK_POSITION_Y);
    }

    public void setClockPositionY(float x) {
        mPrefs.edit().putFloat("clockPositionY_6", x).apply();
    }

    /**
     * Commits six separate apply() edits instead of one batched editor. Rotation, touch, clock
     * visibility, light colour, background index and atmosphere keep their saved values.
     */
    public void reset() {
        setClockPositionX(INIT_CLOCK_POSITION_X);
        setClockPositionY(INIT_CLOCK_POSITION_Y);
        setEarthPositionX(INIT_EARTH_POSITION_X);
        setEarthPositionY(INIT_EARTH_POSITION_Y);
        setEarthSize(INIT_EARTH_SIZE);
        setClockSize(INIT_CLOCK_SIZE);
    }

    public boolean getShowClock() {
        return mPrefs.getBoolean("showClock_6", INIT_SHOW_CLOCK);
    }

    public void setShowClock(boolean x) {
        mPrefs.edit().putBoolean("showClock_6", x).apply();
    }

    public int getLightColor() {
        return mPrefs.getInt("lightColor_6", INIT_LIGHT_COLOR);
    }

    public void setLightColor(int x) {
        mPrefs.edit().putInt("lightColor_6", x).apply();
    }

    public int getNrOpen() {
        // Starts at 0 when never stored. Nothing here increments it, so a caller must read it, add
        // one and pass the result to setNrOpen.
        return mPrefs.getInt("nropen_6", 0);
    }

    public void setNrOpen(int x) {
        mPrefs.edit().putInt("nropen_6", x).apply();
    }

    public boolean getShow24h() {
        // Defaults to true without an INIT_ field, so reset() leaves it as it is.
        return mPrefs.getBoolean("show_24h_6", true);
    }

    public void setShow24h(boolean x) {
        mPrefs.edit().putBoolean("show_24h_6", x).apply();
    }

    public boolean picReady() {
        // Both flags default to false, so this returns false on a fresh store until
        // setSiteState(true) and setPicState(true) have both been called.
        return getSiteState() && getPicState();
    }

    // ad stat
    public int getStato() {
        // Reads as 10 when never written. Unlike the settings above, this value has no
        // field-backed default.
        return mPrefs.getInt("stato_6", 10);
    }

    public void setStato(int x) {
        mPrefs.edit().putInt("stato_6", x).apply();
    }

    // ad ignore
    public boolean getIgnore() {
        return mPrefs.getBoolean("ignore_6", false);
    }

    public void setIgnore(boolean x) {
        mPrefs.edit().putBoolean("ignore_6", x).apply();
    }

    public int getWidth() {
        // Falls back to WIDTH_6, which stays 0. A stored width of 0 and an absent key therefore
        // look the same to callers.
        return mPrefs.getInt("width_6", WIDTH_6);
    }

    public void setWidth(int x) {
        mPrefs.edit().putInt("width_6", x).apply();
    }

    public int getHeight() {
        return mPrefs.getInt("height_6", HEIGHT_6);
    }

    public void setHeight(int x) {
        mPrefs.edit().putInt("height_6", x).apply();
    }

    public int getControlNr() {
        return mPrefs.getInt("controlnr_6", CONTROL_NR_6);
    }

    public void setControlNr(int x) {
        mPrefs.edit().putInt("controlnr_6", x).apply();
    }

    // links und state fuer das foto
    public String getAdPhoto() {
        // Falls back to HOME_ADS_PHOTO_URL_6, which is "", so callers should check getPicState()
        // rather than rely on this string to tell whether a photo is available.
        return mPrefs.getString("ad_photo_6", HOME_ADS_PHOTO_URL_6);
    }

    public void setAdPhoto(String x) {
        mPrefs.edit().putString("ad_photo_6", x).apply();
    }

    public String getAdPackage() {
        return mPrefs.getString("ad_package_6", HOME_ADS_PACKAGE_6);
    }

    public void setAdPackage(String x) {
        mPrefs.edit().putString("ad_package_6", x).apply();
    }

    public boolean getPicState() {
        return mPrefs.getBoolean("picstate_6", false);
    }

    public void setPicState(boolean x) {
        mPrefs.edit().putBoolean("picstate_6", x).apply();
    }

    // state fuer der site
    public boolean getSiteState() {
        return mPrefs.getBoolean("sitestate_6", false);
    }

    public void setSiteState(boolean x) {
        mPrefs.edit().putBoolean("sitestate_6", x).apply();
    }

    // store name auch
    public String getStoreName() {
        // The fallback is a single space, not an empty string, so a length or emptiness check will
        // not detect a missing name.
        return mPrefs.getString("storename_6", " ");
    }

    public void setStoreName(String x) {
        mPrefs.edit().putString("storename_6", x).apply();
    }
}
