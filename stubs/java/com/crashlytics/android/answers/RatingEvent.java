package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry): the content rating
 * event ag/a24h/common/FabricWrapper logs.
 */
public class RatingEvent extends AnswersEvent {
    @Override
    String name() {
        return "Rating";
    }

    public RatingEvent putRating(int rating) {
        attributes.put("rating", rating);
        return this;
    }

    public RatingEvent putContentName(String name) {
        attributes.put("contentName", name);
        return this;
    }

    public RatingEvent putContentType(String type) {
        attributes.put("contentType", type);
        return this;
    }

    public RatingEvent putContentId(String id) {
        attributes.put("contentId", id);
        return this;
    }
}
