/*
 * Holds one light group as decoded by Gson from the bridge's group endpoints: its member light
 * ids, name, type, summary state, last action and recycle flag. Every field is reached through a
 * plain getter and setter. The exception is getLights, which filters the raw list.
 */
package com.fenleria.hueforkids.learning;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Group {

    private List<String> lights;
    private String name;
    private String type;
    private String identifier;
    private GroupState state;
    private LightState action;
    private Boolean recycle;

    /**
     * Gson uses this constructor, so name and identifier stay "" instead of null when the JSON
     * lacks them.
     */
    public Group() {
        name = "";
        identifier = "";
    }

    public final LightState getAction() {
        return action;
    }

    public final String getIdentifier() {
        return identifier;
    }

    /**
     * Returns a new list each call, dropping null and empty ids. A missing lights list gives an
     * empty list rather than null.
     */
    public final List<String> getLights() {
        Collection collection = new ArrayList();
        List list = lights;
        if (list != null) {

            for (Object element : list) {
                String it = (String) element;
                if (!TextUtils.isEmpty(it)) {
                    collection.add(element);
                }
            }

        }
        return (List) collection;
    }

    public final String getName() {
        return name;
    }

    public final Boolean getRecycle() {
        return recycle;
    }

    public final GroupState getState() {
        return state;
    }

    public final String getType() {
        return type;
    }

    public final void setAction(LightState lightState) {
        action = lightState;
    }

    public final void setIdentifier(String str) {
        identifier = str;
    }

    public final void setName(String str) {
        name = str;
    }

    public final void setRecycle(Boolean bool) {
        recycle = bool;
    }

    public final void setState(GroupState groupState) {
        state = groupState;
    }

    public final void setType(String str) {
        type = str;
    }

    /**
     * Inner class with two flags that nothing here reads or writes.
     */
    public final class GroupState {
        private boolean allOn;
        private boolean anyOn;

    }
}
