/*
 * Turns HTML or plain text into a Spannable whose links use spans from a caller-supplied factory
 * and are drawn in a given color, and routes touches on a TextView to those spans.
 * fromHtmlWithLinks parses the HTML and runs linkifySpannable on a copy, which strips every
 * URLSpan and links the web URLs found in the text; it then lays the HTML anchors back over their
 * original ranges. handleClickAt maps a touch point through the TextView's layout to the clickable
 * span under it.
 */
package io.zenrolin.android.util;

import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    public static Spannable fromHtmlWithLinks(String html, ClickableUrlSpanFactory urlSpanFactory, int linkColor) {
        // HTML collapses raw newlines into spaces, so they are turned into explicit breaks before
        // parsing.
        String htmlWithLineBreaks = html.replace("\n", "<br />");
        Spanned spanned = Html.fromHtml(htmlWithLineBreaks);
        // Anchors are read from the parsed text before linkifying, because linkifySpannable
        // removes all URLSpans from the copy.
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length() - 1, URLSpan.class);
        Spannable spannable = linkifySpannable(new SpannableStringBuilder(spanned), urlSpanFactory, linkColor);

        // Each anchor gets a factory span for its href, so link text that is not itself a URL
        // still opens the target; offsets match because the builder copies the text unchanged.
        for(URLSpan urlSpan : urlSpans) {
            int start = spanned.getSpanStart(urlSpan);
            int end = spanned.getSpanEnd(urlSpan);
            spannable.setSpan(urlSpanFactory.createSpan(urlSpan.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Spannable linkifySpannable(Spannable spannable, ClickableUrlSpanFactory urlSpanFactory, int linkColor) {
        // Remove previous links
        URLSpan[] previousLinks = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for(int i = previousLinks.length - 1; i >= 0; i--) {
            spannable.removeSpan(previousLinks[i]);
        }

        // Build links
        Pattern pattern = Patterns.WEB_URL;
        // Linkify's filter rejects matches right after an '@', so the domain part of an email
        // address is not linked.
        Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;

        Matcher matcher = pattern.matcher(spannable);

        while(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            if(!matchFilter.acceptMatch(spannable, start, end)) {
                continue;
            }

            // The span's URL is the matched text as written, so a match without a scheme gets no
            // scheme added.
            URLSpan urlSpan = urlSpanFactory.createSpan(matcher.group(0));
            spannable.setSpan(urlSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Sends its URL and the view's context to IntentUtils.openUrl when clicked.
     */
    public static class ClickableUrlSpan extends URLSpan {

        public ClickableUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            IntentUtils.openUrl(widget.getContext(), getURL());
        }
    }

    public static boolean handleClickAt(TextView textView, Spannable spannable, int action, int x, int y) {
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are shifted into layout space: with x 100, left padding 16 and
            // scrollX 0, the layout x is 84.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            // A zero-width range returns the spans covering that offset; only the first is used.
            ClickableSpan[] link = spannable.getSpans(position, position, ClickableSpan.class);
            if(link.length != 0) {
                // ACTION_UP clicks the link, ACTION_DOWN highlights its range. Both return true so
                // the caller consumes the event, while a miss clears the selection and returns
                // false.
                if(action == MotionEvent.ACTION_UP) {
                    link[0].onClick(textView);
                } else {
                    Selection.setSelection(spannable,
                        spannable.getSpanStart(link[0]),
                        spannable.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(spannable);
            }
        }

        return false;
    }
}
