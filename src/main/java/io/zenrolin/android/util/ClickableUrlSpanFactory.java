package io.zenrolin.android.util;

/**
 * Builds the span SpanUtils sets on each link it finds or restores.
 */
public interface ClickableUrlSpanFactory {
    SpanUtils.ClickableUrlSpan createSpan(String url);
}
