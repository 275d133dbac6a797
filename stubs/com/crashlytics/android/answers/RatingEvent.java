// Stand-in for the Answers rating event.
package com.crashlytics.android.answers;

public class RatingEvent extends AnswersEvent<RatingEvent> {
    public RatingEvent() {
        super("rating");
    }

    public RatingEvent putRating(int rating) {
        return put("rating", rating);
    }
}
