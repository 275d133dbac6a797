/*
 * Shows one deck of learning cards, which is either a free category or a purchasable set.
 * onActivityCreated reads the arguments: without a SKU it fills the adapter from the category
 * ordinal. With a SKU, setupPurchaseView either loads the set when the stored inventory says it is
 * owned, or shows a panel with title, description and price whose button starts the billing flow;
 * the purchase callback then hides that panel and loads the set. On each card change updateContent
 * speaks the color and item name and sends the color to the lights. The purchase steps also report
 * add-to-cart, checkout and purchase events to Answers, using the price from the cached
 * SkuDetails.
 */
package com.fenleria.hueforkids.swipecolor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.fenleria.hueforkids.BaseApplication;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.api.LightCommands;
import com.fenleria.hueforkids.learning.LearningObject;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.errors.BillingHelper;
import com.fenleria.hueforkids.ui.errors.BillingInventory;
import com.fenleria.hueforkids.ui.errors.Purchase;
import com.fenleria.hueforkids.ui.errors.BillingResult;
import com.fenleria.hueforkids.ui.errors.SkuDetails;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import link.fls.swipestack.SwipeStack;
import timber.log.Timber;

public final class SkuFragment extends BaseSwipeFragment<LearningObject> {
    private static String objectTypeKey = "Object_Type_Key";
    private static String skuIdKey = "In_App_Sku_Id";
    public static final SkuFragment.Companion Companion = new SkuFragment.Companion();
    private String skuId;
    private SkuDetails skuDetails;
    private HashMap viewCache2;
    /**
     * Request code handed to the billing flow; the result comes back through the host activity's
     * onActivityResult, which passes it to the billing helper.
     */
    private final int requestCode;
    private BillingHelper.PurchaseListener purchaseListener;

    public SkuFragment() {
        this.requestCode = 11;
        this.purchaseListener = ((BillingHelper.PurchaseListener)(new BillingHelper.PurchaseListener() {
            @Override
            public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
                // On failure only the reason is logged; the purchase panel stays visible and
                // nothing is loaded.
                if(result.isFailure()) {
                    Map<String, String> params = new HashMap<>();
                    String message = result.getMessage();
                    params.put("reason", message);
                    AnalyticsTracker.getInstance().logEvent("Purchase Failure", params);
                    Timber.e("Error purchasing: " + result);
                } else {
                    Timber.i("Yay! Purchase Successful !!");
                    View contentView = SkuFragment.this.getContentView();
                    if(contentView != null) {
                        // Success hides the purchase panel and loads the bought set into this
                        // deck.
                        contentView.setVisibility(View.GONE);
                    }

                    SkuFragment.fillForSku(SkuFragment.this, purchase.getSku());
                    SkuDetails details = SkuFragment.getSkuDetails(SkuFragment.this);
                    Double price;
                    if(details != null) {
                        // Prices arrive in micros, so 1,990,000 becomes 1.99; with no details the
                        // amount falls back to 0.0.
                        price = (double)details.getPriceAmountMicros() / 1000000L;
                    } else {
                        price = null;
                    }
                    double amount = price != null ? price.doubleValue() : 0.0;
                    Answers instance = Answers.getInstance();
                    PurchaseEvent event = new PurchaseEvent().putItemId(purchase.getSku()).putItemPrice(new BigDecimal(amount));
                    SkuDetails currencyDetails = SkuFragment.getSkuDetails(SkuFragment.this);
                    // The currency comes from the same cached details as the price.
                    instance.logPurchase(event.putCurrency(Currency.getInstance(currencyDetails != null ? currencyDetails.getCurrencyCode() : null)));
                }
            }
        }));
    }

    public static final void startPurchase(SkuFragment fragment) {
        fragment.purchase();
    }

    public static final void fillForSku(SkuFragment fragment, String inAppPurchaseId) {
        fragment.loadItems(inAppPurchaseId);
    }

    /**
     * Static accessor the purchase callback uses to read the details cached by setupPurchaseView;
     * it is null until the panel has found details.
     */
    public static final SkuDetails getSkuDetails(SkuFragment fragment) {
        return fragment.skuDetails;
    }

    private final void loadItems(String inAppPurchaseId) {
        // Only the two known set SKUs add cards; any other id adds nothing but still notifies the
        // adapter and resets position.
        if(TextUtils.equals(inAppPurchaseId, SwipeColorActivity.Companion.getFlowersSku())) {
            ItemAdapter<LearningObject> adapter = this.getAdapter();
            if(adapter != null) {
                adapter.addAll(LearningObject.Companion.getFlowers());
            }
        } else if(TextUtils.equals(inAppPurchaseId, SwipeColorActivity.Companion.getVehiclesSku())) {
            ItemAdapter<LearningObject> adapter = this.getAdapter();
            if(adapter != null) {
                adapter.addAll(LearningObject.Companion.getVehicles());
            }
        }

        ItemAdapter<LearningObject> adapter = this.getAdapter();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Position goes back to the first card, but updateContent is not called here; the next
        // swipe, visibility change or reset announces a card.
        this.setPosition(0);
    }

    public static final String getObjectTypeKey() {
        return objectTypeKey;
    }

    public static final String getSkuIdKey() {
        return skuIdKey;
    }

    private final void setupPurchaseView() {
        BillingInventory inventory = AppPrefs.getInstance().getInventory();
        // A missing inventory leaves purchased null, which is handled like false and shows the
        // purchase panel.
        Boolean purchased = inventory != null ? inventory.isPurchased(this.skuId) : null;
        if(purchased != null && purchased) {
            Timber.v("%s was already purchased", this.skuId);
            // An owned set skips the panel and goes straight to the cards.
            this.loadItems(this.skuId);
        } else {
            View contentView = this.getContentView();
            if(contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            View infoView = this.getInfoView();
            if(infoView != null) {
                // The info block stays hidden until details are known; if the inventory has no
                // details for this SKU, it remains hidden and the progress bar is left as it is.
                infoView.setVisibility(View.GONE);
            }

            this.skuDetails = inventory != null ? inventory.getSkuDetails(this.skuId) : null;
            if(this.skuDetails != null) {
                Timber.v("SkuDetails: %s", this.skuDetails);
                ProgressBar progressBar = this.getProgressBar();
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                View shownInfoView = this.getInfoView();
                if(shownInfoView != null) {
                    shownInfoView.setVisibility(View.VISIBLE);
                }

                TextView nameView = this.getNameView();
                if(nameView != null) {
                    nameView.setText(this.skuDetails != null ? this.skuDetails.getTitle() : null);
                }

                TextView descriptionView = this.getDescriptionView();
                if(descriptionView != null) {
                    descriptionView.setText(this.skuDetails != null ? this.skuDetails.getDescription() : null);
                }

                Button buyButton = this.getBuyButton();
                if(buyButton != null) {
                    String label = this.getString(R.string.buy_now_for);
                    Object[] args = new Object[]{this.skuDetails != null ? this.skuDetails.getPrice() : null};
                    // The string resource is a format pattern that takes the store's formatted
                    // price string as its only argument.
                    label = String.format(label, args);
                    buyButton.setText(label);
                }

                Button clickButton = this.getBuyButton();
                if(clickButton != null) {
                    clickButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            SkuFragment.startPurchase(SkuFragment.this);
                        }
                    }));
                }
                // Shows the collage that matches the set behind the panel.
                this.updateBackground();
            }
        }
    }

    private final void purchase() {
        try {
            Timber.v("Purchasing SKU id: %s", this.skuId);
            BaseApplication instance = BaseApplication.Companion.getInstance();
            if(instance != null) {
                BillingHelper billingHelper = instance.getBillingHelper();
                if(billingHelper != null) {
                    // Nothing is launched when the application or its billing helper is absent,
                    // but the cart and checkout events below are still logged.
                    billingHelper.launchPurchaseFlow(this.getActivity(), this.skuId, this.requestCode, this.purchaseListener, "");
                }
            }

            SkuDetails details = this.skuDetails;
            Double price;
            if(details != null) {
                price = (double)details.getPriceAmountMicros() / 1000000L;
            } else {
                price = null;
            }
            double amount;
            if(price != null) {
                amount = price;
            } else {
                amount = 0.0;
            }

            Answers answers = Answers.getInstance();
            // The add-to-cart and checkout events share the amount computed above and tag the SKU
            // as a custom attribute; checkout counts one item.
            AddToCartEvent cartEvent = new AddToCartEvent().putItemType(this.skuId).putItemPrice(new BigDecimal(amount));
            SkuDetails cartDetails = this.skuDetails;
            answers.logAddToCart(cartEvent.putCurrency(Currency.getInstance(cartDetails != null ? cartDetails.getCurrencyCode() : null))
                    .putCustomAttribute("SKU", this.skuId));
            Answers checkoutAnswers = Answers.getInstance();
            StartCheckoutEvent checkoutEvent = new StartCheckoutEvent().putItemCount(1)
                    .putTotalPrice(new BigDecimal(amount));
            SkuDetails checkoutDetails = this.skuDetails;
            checkoutAnswers.logStartCheckout(checkoutEvent.putCurrency(Currency.getInstance(checkoutDetails != null ? checkoutDetails.getCurrencyCode() : null))
                    .putCustomAttribute("SKU", this.skuId));
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler's flow
            // analysis, and the caught throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void updateContent() {
        ItemAdapter<LearningObject> adapter = this.getAdapter();
        // A missing adapter counts as zero items, so nothing happens; a position equal to the
        // count, reached by swiping the last card, is skipped as well.
        if((adapter != null ? adapter.getCount() : 0) > this.getPosition()) {
            ItemAdapter<LearningObject> itemAdapter = this.getAdapter();
            LearningObject item;
            if(itemAdapter != null) {
                item = itemAdapter.getItem(this.getPosition());
            } else {
                item = null;
            }
            if(item != null) {
                // Speech is the color name, then the item name, joined by a space, and the same
                // color is sent to the lights so that voice and lamp match.
                this.speak(item.getHfkColor().getName() + " " + item.getName());
                LightCommands.Companion.setColor(item.getHfkColor());
            }
        }

    }

    @Override
    public void clearViewCache() {
        if(this.viewCache2 != null) {
            this.viewCache2.clear();
        }

    }

    /**
     * Picks the collage for the set named by skuId; any other id leaves the image's background
     * unchanged.
     */
    public final void updateBackground() {
        String sku = this.skuId;
        if(TextUtils.equals(sku, SwipeColorActivity.Companion.getFlowersSku())) {
            ImageView demoImage = this.getDemoImage();
            if(demoImage != null) {
                demoImage.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.collage_flowers));
            }
        } else if(TextUtils.equals(sku, SwipeColorActivity.Companion.getVehiclesSku())) {
            ImageView demoImage = this.getDemoImage();
            if(demoImage != null) {
                demoImage.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.collage_vehicles));
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = this.getActivity();
        // The adapter is created after super has made the speech engine and after onCreateView has
        // run, so the stack already exists to receive it.
        this.setAdapter(new ItemListAdapter(context));
        SwipeStack stack = this.getSwipeStack();
        if(stack != null) {
            stack.setAdapter(this.getAdapter());
        }

        if(this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            this.skuId = arguments != null ? arguments.getString(Companion.getSkuArgKey()) : null;
            // An empty or missing SKU marks a free category; only FRUITS and VEGGIES add cards,
            // and any other ordinal leaves the deck empty.
            if(TextUtils.isEmpty(this.skuId)) {
                int type = this.getArguments().getInt(Companion.getTypeArgKey());
                if(type == LearningObject.Category.FRUITS.ordinal()) {
                    ItemAdapter<LearningObject> adapter = this.getAdapter();
                    if(adapter != null) {
                        adapter.addAll(LearningObject.Companion.getFruits());
                    }
                } else if(type == LearningObject.Category.VEGGIES.ordinal()) {
                    ItemAdapter<LearningObject> adapter = this.getAdapter();
                    if(adapter != null) {
                        adapter.addAll(LearningObject.Companion.getVeggies());
                    }
                }

                ItemAdapter<LearningObject> adapter = this.getAdapter();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                this.setPosition(0);
            } else {
                Timber.v("This is an in App Purchase Fragment, Sku Id: %s", this.skuId);
                // A SKU wins over the category that the arguments also carry, so purchasable sets
                // are loaded by SKU only.
                this.setupPurchaseView();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    // Rethrows checked exceptions from the billing call without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails; callers infer T as
        // RuntimeException, which lets checked exceptions pass without a throws clause.
        throw (T) thrown;
    }

    /**
     * Exposes the argument keys the activity uses to build this fragment's bundle.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getTypeArgKey() {
            return SkuFragment.getObjectTypeKey();
        }

        public final String getSkuArgKey() {
            return SkuFragment.getSkuIdKey();
        }
    }
}
