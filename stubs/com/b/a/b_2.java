// Stand-in for the app rating dialog library: after a number of app sessions asks for a star rating;
// a rating at or above the threshold goes to the threshold listener, a lower one opens a feedback form.
package com.b.a;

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

public class b_2 extends Dialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private static final String SESSIONS = "session_count", NEVER = "never";

    private final a_2 builder;
    private final SharedPreferences prefs;
    private final LinearLayout ratingPart, feedbackPart;
    private final EditText feedback;
    private final Button notNow, never, submit;

    b_2(Context context, a_2 builder) {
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
            if (builder.thresholdListener != null) {
                builder.thresholdListener.a(this, rating, false);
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
                    builder.feedbackListener.a(text);
                }
                neverAgain();
            }
        } else {
            dismiss();
        }
    }

    /** Builder; each setter returns the builder, a() makes the dialog. */
    public static class a_2 {
        /** a_3 gets submitted feedback text; c_2 is called when the rating reaches the threshold. */
        public interface a_3 {
            void a(String feedback);
        }

        public interface c_2 {
            void a(b_2 dialog, float rating, boolean thanksShown);
        }

        private final Context context;
        Drawable icon;
        int sessions = 1;
        float threshold = 3;
        String title, notNow, never, formTitle, hint, submit, cancel;
        int titleColor, starColor;
        a_3 feedbackListener;
        c_2 thresholdListener;

        public a_2(Context context) { this.context = context; }

        public a_2 a(Drawable icon) { this.icon = icon; return this; }
        public a_2 a(int sessions) { this.sessions = sessions; return this; }
        public a_2 a(float threshold) { this.threshold = threshold; return this; }
        public a_2 a(String title) { this.title = title; return this; }
        public a_2 b(int titleColorRes) { this.titleColor = titleColorRes; return this; }
        public a_2 b(String notNow) { this.notNow = notNow; return this; }
        public a_2 c(String never) { this.never = never; return this; }
        public a_2 d(String formTitle) { this.formTitle = formTitle; return this; }
        public a_2 e(String hint) { this.hint = hint; return this; }
        public a_2 f(String submit) { this.submit = submit; return this; }
        public a_2 g(String cancel) { this.cancel = cancel; return this; }
        public a_2 c(int starColorRes) { this.starColor = starColorRes; return this; }
        public a_2 a(a_3 feedbackListener) { this.feedbackListener = feedbackListener; return this; }
        public a_2 a(c_2 thresholdListener) { this.thresholdListener = thresholdListener; return this; }

        public b_2 a() { return new b_2(context, this); }
    }
}
