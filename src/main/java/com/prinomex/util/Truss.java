/*
 * Builds styled text by treating spans as a stack. pushSpan marks where a span starts, appended
 * text follows, and popSpan attaches the most recent open span from that mark to the current end.
 * build closes every span still open and returns the builder itself.
 */
package com.prinomex.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class Truss {

    private final Deque<Span> spans = new ArrayDeque<>();

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public Truss() {
    }

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss append(char c) {
        builder.append(c);
        return this;
    }

    public Truss append(int str) {
        builder.append(String.valueOf(str));
        return this;
    }

    public CharSequence build() {
        while (!spans.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    public Truss popSpan() {
        final Span span = spans.removeLast();
        // INCLUSIVE_EXCLUSIVE: e.g. push bold, append "Hi", pop gives bold over 0–2. Calling
        // popSpan with nothing pushed throws NoSuchElementException.
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Truss pushSpan(Object span) {
        spans.addLast(new Span(builder.length(), span));
        return this;
    }

    private static final class Span {
        final int start;
        final Object span;

        public Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
