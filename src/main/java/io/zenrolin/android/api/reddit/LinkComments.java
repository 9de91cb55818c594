/*
 * Collects the result of LinkCommentsJsonDeserializer. setLink replaces any earlier link, while
 * addComment appends comments in arrival order.
 */
package io.zenrolin.android.api.reddit;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean for a reddit link and its comments.
 */
public class  LinkComments {

    private Link mLink;
    /**
     * The list starts empty rather than null, and getComments returns this same list.
     */
    private List<Comment> mComments = new ArrayList<>();

    public Link getLink() {
        return mLink;
    }

    public void setLink(Link link) {
        mLink = link;
    }

    public List<Comment> getComments() {
        return mComments;
    }

    public void addComment(Comment comment) {
        mComments.add(comment);
    }

    @Override
    public String toString() {
        return "LinkComments{" +
                "mLink=" + mLink +
                ", mComments=" + mComments +
                '}';
    }

}
