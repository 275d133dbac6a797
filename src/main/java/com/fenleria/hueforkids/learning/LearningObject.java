/*
 * Builds fixed lists of pictured items, each tied to a color, a drawable resource id and a display
 * name held in a LearningObject. Four enums, Fruit, Veggie, Flower and Vehicle, declare the items
 * as constants, and each constant turns itself into a LearningObject through toHFKLearningObject.
 * Callers reach the lists through the shared Companion Catalog, whose getters walk one enum's
 * constants in declaration order and convert each one. Nothing is cached, so every getter call
 * builds a fresh list of fresh LearningObject instances, but the HFKColor objects inside are the
 * ones created once when each enum class is initialized.
 */
package com.fenleria.hueforkids.learning;

import com.fenleria.hueforkids.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One item with its color, picture and label. All fields are final and set only in the
 * constructor, and nothing is checked, so a null color or name is stored as given and later
 * returned by the getters.
 */
public final class LearningObject {
    private final HFKColor hfkColor;
    private final int objectDrawable;
    private final String name;

    /**
     * The parameter order here is color, drawable, name, while every enum constructor takes color,
     * name, drawable, so the toHFKLearningObject methods swap the last two when calling this.
     */
    public LearningObject(HFKColor hfkColor, int objectDrawable, String name) {
        this.hfkColor = hfkColor;
        this.objectDrawable = objectDrawable;
        this.name = name;
    }

    public final int getObjectDrawableResource() {
        return this.objectDrawable;
    }

    /**
     * Returns the same field as getObjectDrawableResource; the two getters are interchangeable.
     */
    public final int getObjectDrawable() {
        return this.objectDrawable;
    }

    public final String getObjectName() {
        return this.name;
    }

    /**
     * Returns the same field as getObjectName.
     */
    public final String getName() {
        return this.name;
    }

    public final HFKColor getHFKColor() {
        return this.hfkColor;
    }

    /**
     * Returns the same reference as getHFKColor.
     */
    public final HFKColor getHfkColor() {
        return this.hfkColor;
    }

    /**
     * The private constructor means the Companion field holds the only Catalog instance.
     */
    public static final class Catalog {
        private Catalog() {
        }

        /**
         * Returns one LearningObject per Fruit constant in declaration order, so the 19-item list
         * starts with APPLE and ends with STRAWBERRY. The caller gets its own mutable ArrayList,
         * so adding or removing entries never changes what later calls return.
         */
        public final List<LearningObject> getFruits() {
            // values() returns a new copy of the constants array on each call, so iterating it
            // leaves the enum untouched.
            Fruit[] fruits = Fruit.values();
            // Sized to the exact constant count, so the adds below never have to grow the backing
            // array.
            List<LearningObject> objects = new ArrayList<>(fruits.length);

            for (int i = 0; i < fruits.length; ++i) {
                objects.add(fruits[i].toHFKLearningObject());
            }

            return objects;
        }

        /**
         * Same pattern as getFruits over the 19 Veggie constants, BRINJAL first. Display names are
         * not unique here: GREEN_CHILLI and RED_CHILLI both yield "Chilli", and both bell peppers
         * yield "Bell Pepper", so only the drawable and color tell those entries apart.
         */
        public final List<LearningObject> getVeggies() {
            Veggie[] veggies = Veggie.values();
            List<LearningObject> objects = new ArrayList<>(veggies.length);

            for (int i = 0; i < veggies.length; ++i) {
                objects.add(veggies[i].toHFKLearningObject());
            }

            return objects;
        }

        /**
         * Same pattern over the 16 Flower constants, starting with ORCHID and ending with COSMIA.
         */
        public final List<LearningObject> getFlowers() {
            Flower[] flowers = Flower.values();
            List<LearningObject> objects = new ArrayList<>(flowers.length);

            for (int i = 0; i < flowers.length; ++i) {
                objects.add(flowers[i].toHFKLearningObject());
            }

            return objects;
        }

        /**
         * Same pattern over the 18 Vehicle constants, starting with TRAIN and ending with
         * SPACE_SHUTTLE.
         */
        public final List<LearningObject> getVehicles() {
            Vehicle[] vehicles = Vehicle.values();
            List<LearningObject> objects = new ArrayList<>(vehicles.length);

            for (int i = 0; i < vehicles.length; ++i) {
                objects.add(vehicles[i].toHFKLearningObject());
            }

            return objects;
        }
    }

    /**
     * The order of these constants fixes the order of getFruits. Each constant builds its own
     * HFKColor, so APPLE and CHERRY, both labelled "Red", hold separate color objects even when
     * their arguments match.
     */
    public static enum Fruit {
        APPLE(new HFKColor(0xFFAD2627, "Red"), "Apple", R.drawable.fr_apple),
        AVACADO(new HFKColor(0xFF1A4819, "Green"), "Avacado", R.drawable.fr_avacado),
        BANANA(new HFKColor(0xFFFFC701, "Yellow"), "Banana", R.drawable.fr_banana),
        CHERRY(new HFKColor(0xFFC42D2D, "Red"), "Cherry", R.drawable.fr_cherry),
        COCONUT(new HFKColor(0xFF90542B, "Brown"), "Coconut", R.drawable.fr_coconut),
        FIG(new HFKColor(0xFF421876, "Dark Green and Violet"), "Fig", R.drawable.fr_fig),
        GUAVA(new HFKColor(0xFAB1C958, "Green"), "Guava", R.drawable.fr_guava),
        LEMON(new HFKColor(0xFFF3DE64, "Yellow"), "Lemon", R.drawable.fr_lemon),
        MANGO(new HFKColor(0xFFFCB650, "Yellowish Orange"), "Mango", R.drawable.fr_mango),
        MUSKMELON(new HFKColor(0xFFAFFF6F, "Green"), "Musk Melon", R.drawable.fr_muskmelon),
        PAPAYA(new HFKColor(0xFFEE9B14, "Yellowish Orange"), "Papaya", R.drawable.fr_papaya),
        PEACH(new HFKColor(0xFFEA5100, "Orange"), "Peach", R.drawable.fr_peach),
        PEAR(new HFKColor(0xFFA6AC50, "Green"), "Pear", R.drawable.fr_pear),
        PINEAPPLE(new HFKColor(0xFFDB8614, "Brown"), "Pineapple", R.drawable.fr_pineapple),
        PLUM(new HFKColor(0xFF793046, "Purple"), "Plum", R.drawable.fr_plum),
        POMEGRANATE(new HFKColor(0xFFFB0400, "Red"), "Pomegranate", R.drawable.fr_pomegranate),
        WATERMELON(new HFKColor(0xFF6B8E46, "Green"), "Watermelon", R.drawable.fr_watermelon),
        ORANGE(new HFKColor(0xFFDA5100, "Orange"), "Orange", R.drawable.fr_orange),
        STRAWBERRY(new HFKColor(0xFFDC0329, "Red"), "Strawberry", R.drawable.fr_strawberry);

        /**
         * Assigned once per constant when the enum class initializes, then shared by every
         * LearningObject this constant produces.
         */
        private final HFKColor color;
        private final String fruitName;
        private final int drawableRes;

        Fruit(HFKColor color, String fruitName, int drawableRes) {
            this.color = color;
            this.fruitName = fruitName;
            this.drawableRes = drawableRes;
        }

        /**
         * Allocates a new LearningObject on every call, so two calls for the same constant give
         * distinct objects that share one HFKColor reference.
         */
        public final LearningObject toHFKLearningObject() {
            return new LearningObject(color, drawableRes, fruitName);
        }
    }

    /**
     * The order of these constants fixes the order of getVeggies; several constants pass the same
     * color value and label but still create separate HFKColor objects.
     */
    public static enum Veggie {
        BRINJAL(new HFKColor(0xFF793046, "VIOLET"), "Brinjal", R.drawable.veg_brinjal),
        BROCCOLI(new HFKColor(0xFFAFFF6F, "GREEN"), "Broccoli", R.drawable.veg_broccoli),
        TOMATO(new HFKColor(0xFFFB0400, "Red"), "Tomato", R.drawable.veg_tomato),
        CABBAGE(new HFKColor(0xFFAFFF6F, "GREEN"), "Cabbage", R.drawable.veg_cabbage),
        CARROT(new HFKColor(0xFFDA5100, "ORANGE"), "Carrot", R.drawable.veg_carrot),
        CORN(new HFKColor(0xFFF3DE64, "Yellow"), "Corn", R.drawable.veg_corn),
        GREEN_CHILLI(new HFKColor(0xFFAFFF6F, "GREEN"), "Chilli", R.drawable.veg_green_chilli),
        GREEN_LEAF(new HFKColor(0xFFAFFF6F, "GREEN"), "Leaf", R.drawable.veg_green_leaf),
        ONION(new HFKColor(0xFFF700FB, "Pink"), "Onion", R.drawable.veg_onion),
        PEAS(new HFKColor(0xFFAFFF6F, "GREEN"), "Peas", R.drawable.veg_peas),
        PATATO(new HFKColor(0xFF90542B, "Brown"), "Patato", R.drawable.veg_potato),
        PUMPKIN(new HFKColor(0xFFDA5100, "ORANGE"), "Pumpkin", R.drawable.veg_pumpkin),
        RADISH(new HFKColor(0xFF793046, "Purple"), "Radish", R.drawable.veg_radish),
        RED_BELL_PEPPER(new HFKColor(0xFFFB0400, "Red"), "Bell Pepper", R.drawable.veg_red_bell_pepper),
        RED_CHILLI(new HFKColor(0xFFFB0400, "Red"), "Chilli", R.drawable.veg_red_chilli),
        SPINACH(new HFKColor(0xFFAFFF6F, "GREEN"), "Spinach", R.drawable.veg_spinach),
        TURNIP(new HFKColor(0xFFEA72F7, "Pink and White"), "Turnip", R.drawable.veg_turnip),
        YELLOW_BELL_PEPPER(new HFKColor(0xFFF3DE64, "Yellow"), "Bell Pepper", R.drawable.veg_yellow_bell_pepper),
        ZUCCHINI(new HFKColor(0xFFAFFF6F, "GREEN"), "Zucchini", R.drawable.veg_zucchini);

        private final HFKColor color;
        private final String veggieName;
        private final int drawableRes;

        Veggie(HFKColor color, String veggieName, int drawableRes) {
            this.color = color;
            this.veggieName = veggieName;
            this.drawableRes = drawableRes;
        }

        /**
         * Like Fruit.toHFKLearningObject, this moves the name and drawable into the constructor's
         * order.
         */
        public final LearningObject toHFKLearningObject() {
            return new LearningObject(color, drawableRes, veggieName);
        }
    }

    /**
     * The order of these constants fixes the order of getFlowers.
     */
    public static enum Flower {
        ORCHID(new HFKColor(0xFF793046, "Purple"), "Orchids", R.drawable.fl_orchid),
        ROSE(new HFKColor(0xFFFB0400, "Red"), "Rose", R.drawable.fl_rose),
        SUNFLOWER(new HFKColor(0xFFDA5100, "Orange"), "Sunflower", R.drawable.fl_sunflower),
        HIBISCUS(new HFKColor(0xFFFB0400, "Red"), "Hibiscus", R.drawable.fl_hibiscus),
        DAISY(new HFKColor(0xFFFFFFFF, "White"), "Daisy", R.drawable.fl_daisy),
        LOTUS(new HFKColor(0xFFF700FB, "Pink"), "Lotus", R.drawable.fl_lotus),
        TULIP(new HFKColor(0xFFFB0400, "Red"), "Tulips", R.drawable.fl_tulips),
        LILY(new HFKColor(0xFFFFFFFF, "White"), "Lily", R.drawable.fl_lily),
        ASTER(new HFKColor(0xFFE1C704, "Yellow"), "Aster", R.drawable.fl_aster),
        BEGONIA(new HFKColor(0xFFE9A6A6, "Pinkish White"), "Begonia", R.drawable.fl_begonia),
        IRIS(new HFKColor(0xFFE89003, "Orange"), "Iris", R.drawable.fl_iris),
        BELLADONA(new HFKColor(0xFFE1747A, "Pink"), "Belladona", R.drawable.fl_belladona),
        BLUEBELL(new HFKColor(0xFF4135DB, "Blue"), "Bluebell", R.drawable.fl_bluebell),
        CAMILLIA(new HFKColor(0xFFB52735, "Pink"), "Camillia", R.drawable.fl_camellia),
        LILAC(new HFKColor(0xFF904590, "Purple"), "Lilac", R.drawable.fl_lilac),
        COSMIA(new HFKColor(0xFFFFBCD7, "Pink"), "Cosmia", R.drawable.fl_cosmia);

        private final HFKColor color;
        private final String flowerName;
        private final int drawableRes;

        Flower(HFKColor color, String flowerName, int drawableRes) {
            this.color = color;
            this.flowerName = flowerName;
            this.drawableRes = drawableRes;
        }

        /**
         * Builds a fresh LearningObject from this flower's stored color, drawable and name.
         */
        public final LearningObject toHFKLearningObject() {
            return new LearningObject(color, drawableRes, flowerName);
        }
    }

    /**
     * The order of these constants fixes the order of getVehicles.
     */
    public static enum Vehicle {
        TRAIN(new HFKColor(0xFFF7AB10, ""), "Train", R.drawable.vh_train),
        SHUTTLE_ROCKET(new HFKColor(0xFFFFFFFF, ""), "Shuttle with Rocket", R.drawable.vh_shuttle_with_rocket),
        ROCKET(new HFKColor(0xFF2F2975, ""), "Rocket", R.drawable.vh_rocket),
        PIRATE_SHIP(new HFKColor(0xFF854D0B, ""), "Pirate Ship", R.drawable.vh_pirate_ship),
        MOTOR_CYCLE(new HFKColor(0xFFDD151B, ""), "Motor Cycle", R.drawable.vh_motorcycle),
        METRO_TRAIN(new HFKColor(0xFFFFFF00, ""), "Metro Train", R.drawable.vh_metro_train),
        JEEP(new HFKColor(0xFF788771, ""), "Jeep", R.drawable.vh_jeep),
        GOLD_LORRY(new HFKColor(0xFF978600, ""), "Gold Lorry", R.drawable.vh_gold_lorry),
        FORMULA1_CAR(new HFKColor(0xFF0086CB, ""), "Formula 1 Racing Car", R.drawable.vh_formula1_car),
        FERRARI(new HFKColor(0xFFFE001A, ""), "Ferrari", R.drawable.vh_ferrari),
        F14_TOMCAT(new HFKColor(0xFFBCBBBA, ""), "F-14 Tomcat Fighter Jet", R.drawable.vh_f14_tomcat),
        CRUISE_SHIP(new HFKColor(0xFF73CCEA, ""), "Cruise Ship", R.drawable.vh_cruise_ship),
        COAL_WAGON(new HFKColor(0xFFAA0000, ""), "Coal Wagon", R.drawable.vh_coal_vagon),
        CAR(new HFKColor(0xFF000080, ""), "Car", R.drawable.vh_car),
        BOEING_737_AIRPLANE(new HFKColor(0xFF6A9EBD, ""), "Boeing-737 Airplane", R.drawable.vh_boeing_737),
        BOAT(new HFKColor(0xFFDCECFF, ""), "Boat", R.drawable.vh_boat2),
        BICYCLE(new HFKColor(0xFFFFDC32, ""), "Bicycle", R.drawable.vh_bicycle),
        SPACE_SHUTTLE(new HFKColor(0xFFFFFFFF, ""), "Space Shuttle", R.drawable.vh_atlantis_shuttle);

        private final HFKColor color;
        private final String vehicleName;
        private final int drawableRes;

        Vehicle(HFKColor color, String vehicleName, int drawableRes) {
            this.color = color;
            this.vehicleName = vehicleName;
            this.drawableRes = drawableRes;
        }

        /**
         * Builds a fresh LearningObject from this vehicle's stored color, drawable and name.
         */
        public final LearningObject toHFKLearningObject() {
            return new LearningObject(color, drawableRes, vehicleName);
        }
    }

    /**
     * Names four item groups that match the four Catalog getters by name; the enum has no fields
     * and is not referred to elsewhere in this class.
     */
    public static enum Category {
        FRUITS,
        VEGGIES,
        FLOWERS,
        VEHICLES;
        private Category() {
        }
    }

    /**
     * Created when LearningObject is initialized, so callers write
     * LearningObject.Companion.getFruits() and never construct a Catalog themselves.
     */
    public static final LearningObject.Catalog Companion = new LearningObject.Catalog();
}
