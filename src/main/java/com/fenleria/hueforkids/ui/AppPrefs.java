/*
 * Stores the app's small settings in one private SharedPreferences file: the last connected
 * username and IP, a target group id, a bridge-generation flag, and a billing inventory saved as
 * Gson JSON. One lazily created instance holds both the preferences and a single shared editor,
 * and every setter writes through that editor. Most setters commit synchronously, but the
 * inventory is applied in the background.
 */
package com.fenleria.hueforkids.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenleria.hueforkids.BaseApplication;
import com.fenleria.hueforkids.ui.errors.BillingInventory;

import timber.log.Timber;

public class AppPrefs {
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private static AppPrefs instance = null;

    /**
     * The editor is created once and reused by all setters, so an edit left pending by one call is
     * written by the next commit or apply.
     */
    @SuppressLint("CommitPrefEdits")
    private AppPrefs() {
        prefs = BaseApplication.Companion.getInstance().getApplicationContext().getSharedPreferences("HueSharedPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The instance is built on the first call, and the constructor needs the application instance
     * to already exist.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void saveInventory(BillingInventory inventory) {
        String json =  new Gson().toJson(inventory);
        Timber.i("Inventory: %s", json);
        editor.putString("Inventory Key",json).apply();
    }

    public void setBridgeGen2 (boolean isGen2) {
        editor.putBoolean("IsBridgeGen2", isGen2);
        editor.commit();
    }

    /**
     * Returns whether the commit reached storage.
     */
    public boolean setLastConnectedUsername(String username) {
        editor.putString("LastConnectedUsername", username);
        return editor.commit();
    }

    public String getLastConnectedUsername() {
        return prefs.getString("LastConnectedUsername", null);
    }

    public boolean setTargetGroupId(String groupId) {
        editor.putString("TargetGroupIdKey", groupId);
        return editor.commit();
    }

    /**
     * With no saved value this returns the string "0", not null.
     */
    public String getTargetGroupId() {
        String targetGroupId = prefs.getString("TargetGroupIdKey", "0");
        return targetGroupId;
    }

    public boolean setLastConnectedIP(String ip) {
        editor.putString("LastConnectedIP", ip);
        return editor.commit();
    }

    public String getLastConnectedIP() {
        return prefs.getString("LastConnectedIP", "");
    }

    /**
     * Returns null when nothing is saved or the stored JSON can't be parsed. A parse failure is
     * only logged.
     */
    public BillingInventory getInventory() {
        String jsonInventory = prefs.getString("Inventory Key", null);
        BillingInventory inventory = null;
        try {
             inventory = new Gson().fromJson(jsonInventory, BillingInventory.class);
        } catch (JsonSyntaxException e) {
            Timber.w(e, "invalid inventory");
        }
        return inventory;
    }
}
