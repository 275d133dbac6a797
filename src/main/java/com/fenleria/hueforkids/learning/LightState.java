/*
 * Carries a light action in two forms: as the JSON body Gson builds for setGroupState and as a
 * Parcelable. Every field is boxed or a reference, so unset fields stay null. Gson by default
 * leaves nulls out of the JSON, so a request carries only the fields a caller set. The Parcel
 * constructor and writeToParcel must keep one shared field order.
 */
package com.fenleria.hueforkids.learning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LightState implements Parcelable {

    /**
     * Overrides the snake_case policy in ApiClient: without this name the field would go out as
     * "transition_time", and brightness would go out as "brightness" rather than "bri".
     */
    @com.google.gson.annotations.SerializedName("transitiontime")
    private Integer transitionTime;
    @com.google.gson.annotations.SerializedName("bri")
    private Integer brightness;
    private List<Float> xy;
    private String effect;
    private String alert;
    private String colormode;
    private Integer ct;
    /**
     * A Boolean rather than a boolean, so an unset on is left out of the JSON instead of sending
     * false.
     */
    private Boolean on;

    public LightState() {

    }

    /**
     * Read order must match writeToParcel: on, effect, alert, colormode, transitionTime,
     * brightness, ct, xy. on, transitionTime, brightness and ct come back null through readValue
     * when they were not set.
     */
    protected LightState(Parcel in) {
        on = (Boolean) in.readValue(Boolean.class.getClassLoader());
        effect = in.readString();
        alert = in.readString();
        colormode = in.readString();
        transitionTime = (Integer) in.readValue(Integer.class.getClassLoader());
        brightness = (Integer) in.readValue(Integer.class.getClassLoader());
        ct = (Integer) in.readValue(Integer.class.getClassLoader());
        xy = in.readArrayList(Float.class.getClassLoader());
    }

    /**
     * Rebuilds a LightState from a Parcel through the protected constructor.
     */
    public static final Creator<LightState> CREATOR = new Creator<LightState>() {
        @Override
        public LightState createFromParcel(Parcel in) {
            return new LightState(in);
        }

        @Override
        public LightState[] newArray(int size) {
            return new LightState[size];
        }
    };

    public String getAlert() {
        return alert;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public String getColormode() {
        return colormode;
    }

    public Integer getCt() {
        return ct;
    }

    public String getEffect() {
        return effect;
    }

    public Boolean getOn() {
        return on;
    }

    public Integer getTransitionTime() {
        return transitionTime;
    }

    public List<Float> getXy() {
        return xy;
    }

    /**
     * True only when xy has at least two entries and both of the first two are 0. For example,
     * [0.0, 0.0] is true, while [0.0] and [0.0, 0.1] are false; a null first or second entry
     * throws when unboxed.
     */
    public boolean isBlack() {
        return getXy() != null && getXy().size() > 1 && getXy().get(0) == 0 && getXy().get(1) == 0;
    }

    public void setAlert(String str) {
        this.alert = str;
    }

    public void setBrightness(Integer num) {
        this.brightness = num;
    }

    public void setColormode(String str) {
        this.colormode = str;
    }

    public void setCt(Integer num) {
        this.ct = num;
    }

    public void setEffect(String str) {
        this.effect = str;
    }

    public void setOn(Boolean bool) {
        this.on = bool;
    }

    public void setTransitionTime(Integer num) {
        this.transitionTime = num;
    }

    public void setXy(List<Float> list) {
        this.xy = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed fields are written with writeValue, so unset ones stay null. Keep this order in step
     * with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(on);
        dest.writeString(effect);
        dest.writeString(alert);
        dest.writeString(colormode);
        dest.writeValue(transitionTime);
        dest.writeValue(brightness);
        dest.writeValue(ct);
        dest.writeList(xy);
    }
}
