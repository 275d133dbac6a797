/*
 * Represents a colour the app can send: an int colour plus a display name, passable between
 * Android components as a Parcelable. Three enums hold fixed palettes, and the Companion turns
 * each palette into a fresh list of HFKColor values in declaration order. The Parcel constructor
 * and writeToParcel move color and then name, in that order.
 */
package com.fenleria.hueforkids.learning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class HFKColor implements Parcelable {

    static public final class ColorsCompanion {
        private ColorsCompanion() {
        }

        public ColorsCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds new HFKColor objects on every call, so two calls return equal-content lists whose
         * entries are not the same objects.
         */
        public final List<HFKColor> getRainbowColors() {
            HFKColor.RainbowColor[] values = RainbowColor.values();
            List<HFKColor> destination =
                    new ArrayList<>(values.length);

            for (HFKColor.RainbowColor item : values) {
                destination.add(item.toHFKColor());
            }

            return destination;
        }

        /**
         * Returns Red, Blue, Yellow in that order, following PrimaryColor's declaration.
         */
        public final List<HFKColor> getPrimaryColors() {
            HFKColor.PrimaryColor[] values = PrimaryColor.values();

            List<HFKColor> destination =
                    new ArrayList<>(values.length);

            for (HFKColor.PrimaryColor item : values) {
                destination.add(item.toHFKColor());
            }

            return destination;
        }

        /**
         * Returns all CrayonColor entries in declaration order, starting with Amber.
         */
        public final List<HFKColor> getCrayonColors() {
            HFKColor.CrayonColor[] values = CrayonColor.values();

            List<HFKColor> destination =
                    new ArrayList<>(values.length);

            for (HFKColor.CrayonColor item : values) {
                destination.add(item.toHFKColor());
            }

            return destination;
        }

        /**
         * A second way for callers to reach CREATOR.
         */
        public final Parcelable.Creator<HFKColor> getCREATOR() {
            return HFKColor.CREATOR;
        }
    }

    public static final Parcelable.Creator<HFKColor> CREATOR;
    public static final HFKColor.ColorsCompanion Companion;
    private final int color;
    private final String name;

    static {
        Companion = new HFKColor.ColorsCompanion(null);
        // Rebuilds instances through the Parcel constructor, which reads in writeToParcel's order.
        CREATOR = (Creator) (new Creator() {
            @Override
            public HFKColor createFromParcel(Parcel in) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(in, "in");
                return new HFKColor(in);
            }

            @Override
            public HFKColor[] newArray(int size) {
                return new HFKColor[size];
            }
        });
    }

    public HFKColor(int color, String name) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        this.color = color;
        this.name = name;
    }

    /**
     * Reads color, then name. A null name read back throws, keeping name non-null as in the other
     * constructor.
     */
    public HFKColor(Parcel in) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(in, "in");
        color = in.readInt();
        String readName = in.readString();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(readName, "`in`.readString()");
        name = readName;
    }

    public int describeContents() {
        return 0;
    }

    public final int getColor() {
        return color;
    }

    public final String getName() {
        return name;
    }

    /**
     * Writes color before name; the Parcel constructor depends on this order.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dest, "dest");
        dest.writeInt(color);
        dest.writeString(name);
    }

    public static enum ColorCategory {
        RAINBOW,
        PRIMARY,
        CRAYON;
    }

    /**
     * Seven entries in declaration order; toHFKColor pairs the stored int with the display name.
     */
    public static enum RainbowColor {
        VIOLET(-7077677, "Violet"),
        INDIGO(-11861886, "Indigo"),
        BLUE(-16776961, "Blue"),
        GREEN(-16711936, "Green"),
        YELLOW(-256, "Yellow"),
        ORANGE(-33024, "Orange"),
        RED(-65536, "Red");

        /**
         * Passed unchanged as HFKColor.color, which setColor feeds to the xy conversion.
         */
        private final int rgb;
        private final String colorName;

        private RainbowColor(int rgb, String colorName) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(colorName, "colorName");
            this.rgb = rgb;
            this.colorName = colorName;
        }

        public final HFKColor toHFKColor() {
            return new HFKColor(rgb, colorName);
        }
    }

    /**
     * Overlaps RainbowColor on Red, Blue and Yellow with the same ints and names.
     */
    public static enum PrimaryColor {
        RED(-65536, "Red"),
        BLUE(-16776961, "Blue"),
        YELLOW(-256, "Yellow");

        private final int rgb;
        private final String colorName;

        private PrimaryColor(int rgb, String colorName) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(colorName, "colorName");
            this.rgb = rgb;
            this.colorName = colorName;
        }

        public final HFKColor toHFKColor() {
            return new HFKColor(rgb, colorName);
        }
    }

    /**
     * The largest palette; several entries repeat ints and names used by the other two enums.
     */
    public static enum CrayonColor {
        AMBER(-16640, "Amber"),
        AQUA(-16711681, "Aqua Blue"),
        BLUE(-16776961, "Blue"),
        BIEGE(-657956, "Biege"),
        CHRIMSON(-2354116, "Chrimson"),
        CORAL(-32944, "Coral"),
        DARK_SALMON(-1468806, "Dark Salmon"),
        FUCHSIA(-65281, "Fuchsia Pink"),
        GOLD(-10496, "Gold"),
        GREEN(-16711936, "Green"),
        PURPLE(-8388480, "Purple"),
        ORANGE(-33024, "Orange"),
        MAROON(-5230496, "Maroon"),
        YELLOW(-256, "Yellow"),
        OLIVE_GREEN(-9728477, "Olive Green"),
        PINK(-2204285, "Pink"),
        RED(-65536, "Red"),
        PLUM(-7453307, "Plum"),
        ROSE(-65409, "Rose"),
        WHITE(268435455, "White"),
        INDIGO(-11861886, "Indigo"),
        NAVY_BLUE(-16777088, "Navy Blue"),
        ORCHID(-2461482, "Orchid Pink"),
        YELLOW_GREEN(-5374161, "Yellowish Green");

        private final int rgb;
        private final String colorName;

        private CrayonColor(int rgb, String colorName) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(colorName, "colorName");
            this.rgb = rgb;
            this.colorName = colorName;
        }

        public final HFKColor toHFKColor() {
            return new HFKColor(rgb, colorName);
        }
    }
}
