// Stand-in for the Answers start-checkout event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
    public StartCheckoutEvent() {
        super("startCheckout");
    }

    public StartCheckoutEvent putItemCount(int count) {
        return put("itemCount", count);
    }

    public StartCheckoutEvent putTotalPrice(BigDecimal price) {
        // Kept as given here; Answers stores the total in micros.
        return put("totalPrice", price);
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }
}
