// Stand-in for the app rating dialog library: after a number of app sessions asks for a star rating;
// a rating at or above the threshold goes to the threshold listener, a lower one opens a feedback form.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private static final String SESSIONS = "session_count", NEVER = "never";

    private final Builder builder;
    private final SharedPreferences prefs;
    private final LinearLayout ratingPart, feedbackPart;
    private final EditText feedback;
    private final Button notNow, never, submit;

    RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        prefs = context.getSharedPreferences("rating_dialog", Context.MODE_PRIVATE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = column(null);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.icon);
        root.addView(icon);

        ratingPart = column(root);
        TextView title = text(ratingPart, builder.title);
        if (builder.titleColor != 0) {
            title.setTextColor(context.getColor(builder.titleColor));
        }
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        if (builder.starColor != 0) {
            stars.setProgressTintList(ColorStateList.valueOf(context.getColor(builder.starColor)));
        }
        stars.setOnRatingBarChangeListener(this);
        ratingPart.addView(stars, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notNow = button(ratingPart, builder.notNow);
        never = button(ratingPart, builder.never);

        feedbackPart = column(root);
        feedbackPart.setVisibility(View.GONE);
        text(feedbackPart, builder.formTitle);
        feedback = new EditText(context);
        feedback.setHint(builder.hint);
        feedbackPart.addView(feedback);
        submit = button(feedbackPart, builder.submit);
        button(feedbackPart, builder.cancel);
        setContentView(root);
    }

    private LinearLayout column(LinearLayout parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (parent != null) {
            parent.addView(layout);
        }
        return layout;
    }

    private TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        parent.addView(view);
        return view;
    }

    private Button button(LinearLayout parent, String value) {
        Button view = new Button(getContext());
        view.setText(value);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    /** Counts one session; shows only once the count reaches the builder's sessions, unless "never". */
    @Override
    public void show() {
        if (prefs.getBoolean(NEVER, false)) {
            return;
        }
        int count = prefs.getInt(SESSIONS, 0) + 1;
        prefs.edit().putInt(SESSIONS, count).apply();
        if (count >= builder.sessions) {
            super.show();
        }
    }

    private void neverAgain() {
        prefs.edit().putBoolean(NEVER, true).apply();
        dismiss();
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        if (rating <= 0) {
            return;
        }
        if (rating >= builder.threshold) {
            // With no threshold listener, this stub only stops asking, while the library by
            // default opens the app's store page.
            if (builder.thresholdListener != null) {
                builder.thresholdListener.onThresholdCleared(this, rating, false);
            }
            neverAgain();
        } else {
            ratingPart.setVisibility(View.GONE);
            feedbackPart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == notNow) {
            prefs.edit().putInt(SESSIONS, 0).apply();
            dismiss();
        } else if (v == never) {
            neverAgain();
        } else if (v == submit) {
            String text = feedback.getText().toString().trim();
            if (!text.isEmpty()) {
                if (builder.feedbackListener != null) {
                    builder.feedbackListener.onFormSubmitted(text);
                }
                neverAgain();
            }
        } else {
            dismiss();
        }
    }

    /** Builder; each setter returns the builder, build() makes the dialog. */
    public static class Builder {
        /** The form listener gets submitted feedback text; the threshold listener is called when
         *  the rating reaches the threshold. */
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog dialog, float rating, boolean thanksShown);
        }

        private final Context context;
        Drawable icon;
        int sessions = 1;
        float threshold = 3;
        String title, notNow, never, formTitle, hint, submit, cancel;
        int titleColor, starColor;
        RatingDialogFormListener feedbackListener;
        RatingThresholdClearedListener thresholdListener;

        public Builder(Context context) { this.context = context; }

        public Builder icon(Drawable icon) { this.icon = icon; return this; }
        public Builder session(int sessions) { this.sessions = sessions; return this; }
        public Builder threshold(float threshold) { this.threshold = threshold; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder titleTextColor(int titleColorRes) { this.titleColor = titleColorRes; return this; }
        public Builder positiveButtonText(String notNow) { this.notNow = notNow; return this; }
        public Builder negativeButtonText(String never) { this.never = never; return this; }
        public Builder formTitle(String formTitle) { this.formTitle = formTitle; return this; }
        public Builder formHint(String hint) { this.hint = hint; return this; }
        public Builder formSubmitText(String submit) { this.submit = submit; return this; }
        public Builder formCancelText(String cancel) { this.cancel = cancel; return this; }
        public Builder ratingBarColor(int starColorRes) { this.starColor = starColorRes; return this; }
        public Builder onRatingBarFormSumbit(RatingDialogFormListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }
        public Builder onThresholdCleared(RatingThresholdClearedListener thresholdListener) {
            this.thresholdListener = thresholdListener;
            return this;
        }

        public RatingDialog build() { return new RatingDialog(context, this); }
    }
}
