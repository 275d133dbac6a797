/*
 * Stateless singleton that takes the text typed into the rating dialog's feedback form and logs it
 * as a "User Feedback" analytics event under the key "feedback".
 */
package com.fenleria.hueforkids.swipecolor;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

final class FeedbackListener implements RatingDialog.Builder.RatingDialogFormListener {
	public static final FeedbackListener INSTANCE = new FeedbackListener();

	@Override
	public final void onFormSubmitted(String feedback) {
		Map<String, String> params = new HashMap<>();
		params.put("feedback", feedback);
		AnalyticsTracker.getInstance().logEvent("User Feedback", params);
	}

	FeedbackListener() {
	}
}
