/*
 * Maps the response of getEditoredCollections, whose editorships list holds the CollectionNode
 * entries found for the given user id.
 */
package io.zenrolin.android.api;

import java.util.List;

public class UserEditorships {

    public static class EditoredCollections {

        public static class Response {
            public List<CollectionNode> editorships;

            @Override
            public String toString() {
                return "Response{" +
                        "editorships=" + editorships +
                        '}';
            }
        }
    }

}
