/*
 * Hosts the swipe-to-learn screen: it switches the lights on and builds six tabbed pages in a
 * ViewPager, two free categories, two purchasable sets and two color decks, with tabs, titles and
 * page analytics all tied to the same index order. It routes activity results to the billing
 * helper so that purchase flows started from the pages can complete. It also shows a rating dialog
 * whose threshold callback opens the Play Store and whose feedback form is logged by
 * FeedbackListener.
 */
package com.fenleria.hueforkids.swipecolor;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.fenleria.hueforkids.BaseApplication;
import com.fenleria.hueforkids.DrawerActivity;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.api.LightCommands;
import com.fenleria.hueforkids.learning.HFKColor;
import com.fenleria.hueforkids.learning.LearningObject;
import com.fenleria.hueforkids.ui.ConnectivityUtils;
import com.fenleria.hueforkids.ui.TitledFragmentAdapter;
import com.fenleria.hueforkids.ui.errors.BillingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SwipeColorActivity extends DrawerActivity {

    /**
     * Product ids of the two purchasable sets; SkuFragment compares them with its own skuId to
     * choose which cards and collage to load.
     */
    private static String flowersKey = "hfk_flowers_set1";
    private static String vehiclesKey = "hfk_vehicle_set1";

    public static final SwipeColorActivity.Companion Companion = new SwipeColorActivity.Companion();

    public static final String getFlowersKey() {
        return flowersKey;
    }

    public static final String getVehiclesKey() {
        return vehiclesKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_swipe_color);

        // Lights are switched on as the screen opens, before any page is created.
        LightCommands.Companion.turnOn();

        ViewPager viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tablayout);


        List<Fragment> fragments = new ArrayList<>(Arrays.asList(
                createCategoryFragment(LearningObject.Category.FRUITS),
                createCategoryFragment(LearningObject.Category.VEGGIES),
                createColorFragment(HFKColor.ColorCategory.CRAYON),
                createColorFragment(HFKColor.ColorCategory.RAINBOW)));

        List<String> titles = new ArrayList<>(Arrays.asList("Fruits", "Vegetables", "Crayons", "Rainbow"));

        // The purchasable sets are placed between the free categories and the color tabs
        fragments.add(2, createSkuFragment(LearningObject.Category.FLOWERS, Companion.getFlowersSku()));
        titles.add(2, "Flowers");

        // Inserting at 2 and then at 3 turns [Fruits, Vegetables, Crayons, Rainbow] into [Fruits,
        // Vegetables, Flowers, Vehicles, Crayons, Rainbow]; titles are inserted at the same
        // indexes, so tab labels and analytics names match their pages.
        fragments.add(3, createSkuFragment(LearningObject.Category.VEHICLES, Companion.getVehiclesSku()));
        titles.add(3, "Vehicles");

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        viewPager.setAdapter(new TitledFragmentAdapter(fragmentManager, fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // The listener reads this same titles list, so its index lookups assume the list does not
        // change after this point.
        viewPager.addOnPageChangeListener(new PageChangeListener(titles));

        this.showRatingDialog();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets each result first; only results it does not claim reach the default
        // handling.
        BaseApplication instance = BaseApplication.Companion.getInstance();
        if (instance != null) {
            BillingHelper billingHelper = instance.getBillingHelper();

            if (billingHelper != null) {

                // Pass on the activity result to the helper for handling
                if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private final Fragment createColorFragment(HFKColor.ColorCategory colorCategory) {
        Bundle args = new Bundle();
        // Color decks carry only a category ordinal, under ColorFragment's own key.
        args.putInt(ColorFragment.Companion.getTypeArgKey(), colorCategory.ordinal());
        Fragment f = (Fragment)(new ColorFragment());
        f.setArguments(args);
        return f;
    }

    private final Fragment createCategoryFragment(LearningObject.Category category) {
        Bundle args = new Bundle();
        // Free categories are SkuFragments with a type ordinal and no SKU, which SkuFragment reads
        // as a free deck.
        args.putInt(SkuFragment.Companion.getTypeArgKey(), category.ordinal());
        Fragment f = (Fragment)(new SkuFragment());
        f.setArguments(args);
        return f;
    }


    private final Fragment createSkuFragment(LearningObject.Category category, String skuId) {
        Fragment f = createCategoryFragment(category);
        // Adds the SKU to the same bundle, so the fragment holds both keys; SkuFragment then
        // ignores the category.
        f.getArguments().putString(SkuFragment.Companion.getSkuArgKey(), skuId);
        return f;
    }

    /**
     * The session count and the threshold are passed to the rating library, which decides when the
     * dialog appears and which callback runs.
     */
    private void showRatingDialog() {
        (new RatingDialog.Builder(this)).icon(ContextCompat.getDrawable(this, R.drawable.ic_launcher)).session(4).threshold(4.0F)
                .title(this.getString(R.string.please_rate_on_play_store)).titleTextColor(R.color.black)
                .positiveButtonText(this.getString(R.string.not_now)).negativeButtonText(this.getString(R.string.never)).formTitle(this.getString(R.string.submit_feedback))
                .formHint(this.getString(R.string.where_can_we_improve)).formSubmitText(this.getString(R.string.submit)).formCancelText(this.getString(R.string.cancel))
                .ratingBarColor(R.color.yellow).onRatingBarFormSumbit(FeedbackListener.INSTANCE)
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
            @Override
            public final void onThresholdCleared(RatingDialog dialog, float rating, boolean thanksShown) {
                // The float rating is truncated to an int for the event, so 4.5 is logged as 4.
                Answers.getInstance().logRating((new RatingEvent()).putRating((int)rating));
                AnalyticsTracker.getInstance().logEvent("PlayStore Redirection");
                ConnectivityUtils.openPlayStore(SwipeColorActivity.this);
            }
        }).build().show();
    }

    /**
     * Public accessors for the two set SKUs, used by SkuFragment and by this activity.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getFlowersSku() {
            return SwipeColorActivity.getFlowersKey();
        }

        public final String getVehiclesSku() {
            return SwipeColorActivity.getVehiclesKey();
        }
    }
}
