/*
 * textToHtml escapes text and wraps it in a pre block that keeps line breaks but wraps long lines;
 * htmlToText drops style and script blocks and leaves the rest to Html.fromHtml. Both return null
 * for null.
 */
package com.zenrivio.apps.easmail.helper;

import android.text.Html;

/** Turns plain text into HTML that shows it as it is, and HTML into its plain text. */
public class HtmlConverter {

    public static String textToHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 64);
        sb.append("<html><body><pre style=\"white-space: pre-wrap; word-wrap: break-word;\">");
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            // Carriage returns are dropped so CRLF endings give single line breaks inside pre.
            case '\r': break;
            default: sb.append(c);
            }
        }
        return sb.append("</pre></body></html>").toString();
    }

    public static String htmlToText(String html) {
        if (html == null) {
            return null;
        }
        // Case-insensitive and dot-matches-newline; the backreference makes the closing tag match
        // the opening one.
        String stripped = html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "");
        // Non-breaking spaces become plain spaces and object replacement characters, left for
        // images, are removed.
        return Html.fromHtml(stripped).toString().replace('\u00a0', ' ').replace("\ufffc", "").trim();
    }
}
