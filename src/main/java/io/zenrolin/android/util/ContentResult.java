package io.zenrolin.android.util;

import io.zenrolin.android.content.model.ContentEntity;

import java.util.List;

/**
 * Outcome of downloading a picture's content-provider data. A picture without a content list is
 * valid and has no contents; a content list that yielded nothing is invalid.
 */
class ContentResult {

    private final boolean valid;

    private final List<ContentEntity> contents;

    private ContentResult(boolean valid, List<ContentEntity> contents) {
        this.valid = valid;
        this.contents = contents;
    }

    static ContentResult notProvided() {
        return new ContentResult(true, null);
    }

    static ContentResult empty() {
        return new ContentResult(false, null);
    }

    static ContentResult withContent(List<ContentEntity> contents) {
        return new ContentResult(true, contents);
    }

    boolean isValid() {
        return valid;
    }

    boolean hasContents() {
        return contents != null && contents.size() > 0;
    }

    List<ContentEntity> getContents() {
        return contents;
    }
}
