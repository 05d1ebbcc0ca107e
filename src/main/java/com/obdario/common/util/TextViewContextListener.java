package com.obdario.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.tools.AppLogs;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xml.sax.XMLReader;

public class TextViewContextListener {

    /**
     * Returns a builder copy of the view's text, or null when the text's runtime class is not
     * exactly one of the compared classes. Subclasses such as SpannableStringBuilder do not match,
     * because getClass().equals is used rather than instanceof.
     */
    public static SpannableStringBuilder linkifyText(Context context, TextView view) {
        SpannableString spannable = null;
        if (view.getText().getClass().equals(SpannableString.class)) {
            spannable = (SpannableString) view.getText();
        } else if (view.getText().getClass().equals(SpannedString.class)) {
            spannable = new SpannableString(view.getText());
        } else if (view.getText().getClass().equals(CharSequence.class)) {
            spannable = (SpannableString)Html.fromHtml(view.getText().toString());
        }
        SpannableStringBuilder ssb = null;
        if (spannable != null) {
            // The span scan runs on the original spannable, while processUrlSpans receives the
            // builder copy, so the view's own text is left untouched.
            ssb = new SpannableStringBuilder(spannable);
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (spans != null
                    && spans.length > 0) {
                processUrlSpans(context, ssb, spans);
            }
        }
        return ssb;
    }

    /**
     * Returns true only when processUrlSpans reports success, in which case the processed text is
     * set back on the view. Otherwise the view is left as it was and false is returned.
     */
    public static boolean linkifyView(Context context, TextView view) {
        SpannableString spannable = null;
        boolean allSuccess = false;
        if (view.getText() instanceof SpannableString) {
            spannable = (SpannableString) view.getText();
        } else if (view.getText() instanceof SpannedString) {
            spannable = new SpannableString(view.getText());
        } else if (view.getText() instanceof SpannableStringBuilder) {
            // A SpannableStringBuilder is processed in place rather than copied, and this branch
            // returns directly without reaching the common path below.
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) view.getText();
            URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                allSuccess = processUrlSpans(context, spannableStringBuilder, urlSpans);
            }
            if (allSuccess) {
                view.setText(spannableStringBuilder);
                return true;
            }
            return allSuccess;
        } else if (view.getText() instanceof CharSequence) {
            // Text that is neither spannable nor spanned is parsed as HTML. Html.fromHtml returns
            // a Spanned, which is copied into a SpannableString.
            spannable = new SpannableString(Html.fromHtml(view.getText().toString()));
        }
        if (spannable != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            boolean hasTagSpan = false;
            if (spans != null
                    && spans.length > 0) {
                // The builder receives the text only when URL spans exist. Without them hasTagSpan
                // stays false and the method returns false.
                ssb = new SpannableStringBuilder(spannable);
                hasTagSpan = processUrlSpans(context, ssb, spans);
            }
            if (hasTagSpan) {
                view.setText(ssb);
                return true;
            }
        }
        return false;
    }

    private static boolean processUrlSpans(Context context, SpannableStringBuilder ssb, URLSpan[] spans) {
        if (spans != null && spans.length > 0) {
            for (URLSpan span : spans) {
                // URL spans are left unchanged
            }
        }
        return false;
    }

    /**
     * Link span created by MyAppTextTag. It acts on click only when openType is tag, and is drawn
     * in a colour resource with an optional underline.
     */
    private static class AppTagSpan extends ClickableSpan {
        Context context = null;
        public TextServerOpenType openType = TextServerOpenType.NONE;
        public String url;
        public String text = null;
        private int colorRes;
        private boolean drawUnderline = true;

        public AppTagSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }

        @Override
        public void onClick(View widget) {
            // The enum names are compared as strings, so only the tag type opens the stored url. A
            // NONE span draws as a link but ignores clicks.
            if (TextServerOpenType.tag.toString().equals(openType.toString())) {
                NavigationHelper.handleUrl(url,context);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan's default styling adds the underline and link colour. Skipping the
            // super call removes the underline, and the colour is set explicitly below either way.
            if (drawUnderline) {
                super.updateDrawState(ds);
            }
            // A colour resource of 0 means none was configured, so a fixed blue resource is used
            // instead.
            if (colorRes == 0) {
                ds.setColor(context.getResources().getColor(R.color.family_systmsg_blue));
            } else {
                ds.setColor(context.getResources().getColor(colorRes));
            }
        }

        public void setDrawUnderline(boolean drawUnderline) {
            this.drawUnderline = drawUnderline;
        }
    }

    /**
     * The shorter overloads pass null for the missing url and intent and delegate to the
     * five-argument form.
     */
    public static void openTextServer(Context activity, TextServerOpenType openType, String text) {
        openTextServer(activity, openType, text, null);
    }

    public static void openTextServer(Context activity, TextServerOpenType openType, String text, Intent intent){
        openTextServer(activity, openType, text, null, intent);
    }

    public static void openTextServer(Context activity, TextServerOpenType openType, String text
            , String url, Intent intent) {
        switch (openType) {
            case NONE:
            default:
                break;
        }
    }

    public static int handleUiUrl(Context activity, String url, String text) {
        int result = 0;
        if (url.startsWith("ui://")) {
            Intent uiIntent;
            try {
                Uri uri = Uri.parse(url);
                try {
                    Set<String> params = parseQueryKeys(uri);
                    if (params != null
                            && params.size() > 0) {
                        uiIntent = new Intent();
                        for (String str : params) {
                            uiIntent.putExtra(str, uri.getQueryParameter(str));
                        }
                    } else {
                        uiIntent = null;
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                    uiIntent = null;
                }
                TextServerOpenType openType = parseOpenType(uri.getHost());
                if (!openType.equals(TextServerOpenType.NONE)) {
                    // The caller's text is passed in the url position, and the text argument is
                    // null.
                    openTextServer(activity, openType, null, text, uiIntent);
                    result = 3;
                }
            } catch (Exception e) {
            }
        } else if (url.startsWith("goto://")) {
            result = 2;
        } else if (url.startsWith("webview://")) {
            // no result code for webview links
        }
        return result;
    }

    public static boolean handleWebViewUrl(WebView view, String url) {
        return false;
    }

    public static boolean isCloseUrl(String url) {
        if (url.startsWith("ui://close")) {
            return true;
        }
        return false;
    }

    /**
     * Walks the raw encoded query one '&'-separated pair at a time and keeps each decoded name
     * once, in first-seen order. For example, "a=1&b&a=2" yields "a" (first '=' at 1), then "b"
     * (the next '=' at 7 lies past the pair's end at 5), then "a" again, which the set drops,
     * giving {a, b}.
     */
    public static Set<String> parseQueryKeys(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            // A pair with no '=' before the next '&' is treated as a bare key: the whole pair is
            // its name.
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());
        // The result is read-only, and an absent query returns the shared empty set, so callers
        // must not try to add to either.
        return Collections.unmodifiableSet(names);
    }

    /**
     * Html tag handler with per-instance state. spanStart and url describe the currently open tag,
     * tagDepth tracks the open tags, and sizeStart together with attributes describe the current
     * size element. One instance should therefore be used for a single parse at a time.
     */
    public static class MyAppTextTag implements Html.TagHandler {
        private int baseSize;
        private Context context;
        private int spanColor;
        private int spanStart = 0;
        private int spanEnd = 0;
        private String url = "";
        private int tagDepth = 0;
        private boolean sizeEnabled = false;
        private int sizeStart = 0;
        private int sizeEnd = 0;
        private boolean underline = true;

        public MyAppTextTag(Context context) {
            this.context = context;
        }

        private void recordUrlAttribute(String tag, Editable output, XMLReader xmlReader) {
            // The start is recorded before the reflection, so the span range is correct even if
            // the attribute lookup below fails.
            spanStart = output.length();
            try {
                final Field f_element = xmlReader.getClass().getDeclaredField("theNewElement");
                f_element.setAccessible(true);
                Object element = f_element.get(xmlReader);
                final Field f_atts = element.getClass().getDeclaredField("theAtts");
                f_atts.setAccessible(true);
                Object atts = f_atts.get(element);
                Field f_data = atts.getClass().getDeclaredField("data");
                f_data.setAccessible(true);
                String[] dataString = (String[]) f_data.get(atts);
                Field f_length = atts.getClass().getDeclaredField("length");
                f_length.setAccessible(true);
                int lengthInt = (Integer) f_length.get(atts);

                // each attribute takes five entries: uri, local name, qualified name, type, value
                for (int i = 0; i < lengthInt; i++) {
                    if ("url".equals(dataString[1 + i * 5])) {
                        // The first attribute named "url" wins. If none is found, or the
                        // reflection throws, url keeps the value from the previous tag.
                        url = dataString[4 + i * 5];
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }

        public int getBaseSize() {
            return baseSize;
        }

        public void setBaseSize(int baseSize) {
            this.baseSize = baseSize;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // The tag is lower-cased before the case-sensitive enum lookup, so "TAG" and "Tag"
            // both map to tag, while no tag name can map to NONE.
            tag = tag.toLowerCase();
            TextServerOpenType openType = parseOpenType(tag);
            try {
                // Size elements are handled only when setSizeEnabled(true) was called. Their
                // attributes are collected on both opening and closing.
                if (sizeEnabled&& tag.toLowerCase().equals("size")) {
                    collectAttributes(xmlReader);
                    if (opening) {
                        markSizeStart(tag, output, xmlReader);
                    } else {
                        applySizeSpan(tag, output, xmlReader);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (openType.equals(TextServerOpenType.NONE)) {
                return;
            }

            // Nested tags are flattened. For "<tag url=A>ab<tag url=B>cd</tag>ef</tag>", the inner
            // opening closes A over "ab" and records B, and the first closing ends B over "cd".
            // The outer closing then drops tagDepth below zero, so "ef" gets no span.
            if (TextServerOpenType.tag.toString().equals(tag)) {
                if (opening) {
                    // a new tag inside an open one closes the pending span first
                    if (tagDepth > 0) {
                        applyTagSpan(openType, tag, output, xmlReader);
                        tagDepth--;
                    }

                    recordUrlAttribute(tag, output, xmlReader);
                    tagDepth++;
                } else {
                    tagDepth--;
                    if (tagDepth == 0) {
                        applyTagSpan(openType, tag, output, xmlReader);
                    }
                }
            }
        }

        /**
         * Copies the handler's current colour and underline settings into a new span, so changing
         * those setters affects only spans created afterwards.
         */
        AppTagSpan setAppTagFunctionClick(TextServerOpenType openType, String url) {
            AppTagSpan sentSpan = new AppTagSpan(context, url);
            sentSpan.setColorRes(spanColor);
            sentSpan.setDrawUnderline(underline);
            sentSpan.openType = openType;
            return sentSpan;
        }

        public void setSpanColor(int spanColor) {
            this.spanColor = spanColor;
        }

        public boolean isSizeEnabled() {
            return sizeEnabled;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        public void setSizeEnabled(boolean sizeEnabled) {
            this.sizeEnabled = sizeEnabled;
        }

        /**
         * Attribute values gathered by collectAttributes. The map is never cleared, so a key keeps
         * its last value until a later element supplies that key again.
         */
        final HashMap<String, String> attributes = new HashMap<>();

        /**
         * Reads the current element's attribute array by reflection, one field at a time, and
         * returns silently at the first field that is missing or inaccessible, leaving the map
         * unchanged.
         */
        private void collectAttributes(final XMLReader xmlReader) {
            Object element = null;
            Object attrs = null;
            Field data = null;
            Field length = null;
            try {
                final Field f_theAtts = xmlReader.getClass().getDeclaredField("theNewElement");
                f_theAtts.setAccessible(true);
                element = f_theAtts.get(xmlReader);
            } catch (final Exception e) {
                return;
            }

            if (element == null) {
                return;
            }

            try {
                final Field f_theAtts = element.getClass().getDeclaredField("theAtts");
                f_theAtts.setAccessible(true);
                attrs = f_theAtts.get(element);
            } catch (final Exception e) {
                return;
            }

            try {
                data = attrs.getClass().getDeclaredField("data");
                data.setAccessible(true);
            } catch (final Exception e) {
                return;
            }

            try {
                length = attrs.getClass().getDeclaredField("length");
                length.setAccessible(true);
            } catch (final Exception e) {
                return;
            }

            try {
                final String[] dataString = (String[]) data.get(attrs);
                final int lengthInt = (Integer) length.get(attrs);

                for (int i = 0; i < lengthInt; i++) {
                    // Each attribute occupies five array slots, and only the local name (slot 1)
                    // and value (slot 4) are kept.
                    attributes.put(dataString[i * 5 + 1], dataString[i * 5 + 4]);
                }

            } catch (final Exception e) {
                return;
            }
        }

        public void markSizeStart(String tag, Editable output, XMLReader xmlReader) {
            sizeStart = output.length();
        }

        /**
         * Applies a size from the element's "size" attribute. For example, "14px" splits to "14",
         * which is converted with dpToPx and spans from the opening position to the current end. A
         * missing attribute makes split throw, and that exception is caught and printed, so no
         * span is added.
         */
        public void applySizeSpan(String tag, Editable output, XMLReader xmlReader) {
            try {
                sizeEnd = output.length();
                String size = attributes.get("size");
                final String[] values = size.split("px");
                size = values[0];
                if (!TextUtils.isEmpty(size)
                        && StringUtils2.parseIntOrDefault(size, baseSize) > 0) {
                    output.setSpan(new AbsoluteSizeSpan(DeviceInfoUtils.dpToPx(context, StringUtils2.parseIntOrDefault(size, baseSize))),
                            sizeStart, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have a zero length
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        public void applyTagSpan(TextServerOpenType openType, String tag, Editable output, XMLReader xmlReader) {
            spanEnd = output.length();

            // Uses the url captured at the matching opening tag. A zero-length range attaches
            // no span, since it would cover no characters.
            if (spanEnd > spanStart) {
                output.setSpan(setAppTagFunctionClick(openType, url), spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public enum TextServerOpenType {
        NONE,
        tag
    }



    /**
     * Null, empty and unmatched names all give NONE. Matching is exact and case-sensitive, so
     * "tag" gives tag and "Tag" gives NONE.
     */
    public static TextServerOpenType parseOpenType(String openTypeStr) {
        if (openTypeStr == null || "".equals(openTypeStr)) {
            return TextServerOpenType.NONE;
        }
        TextServerOpenType openType = TextServerOpenType.NONE;
        try {
            openType = Enum.valueOf(TextServerOpenType.class, openTypeStr);
        } catch (IllegalArgumentException e) {
            openType = TextServerOpenType.NONE;
        }
        return openType;
    }

    /**
     * Clickable span that forwards clicks to an EventCallback with its stored position and data.
     * Its onClick also serves as a plain View.OnClickListener.
     */
    public static class ListenerClickSpan extends ClickableSpan implements View.OnClickListener{

        private EventCallback listener;
        private Object data;
        private int position;
        private int color = 0;

        public ListenerClickSpan(EventCallback callback, Object data, int position, int color){
            this.listener = callback;
            this.data = data;
            this.position = position;
            this.color=color;
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onEvent(position, data);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A positive value is resolved through ApplicationUtils.getColorDefault, and zero or
            // less falls back to red. The super styling is not called, so no underline is drawn.
            if (color>0){
                ds.setColor(ApplicationUtils.getColorDefault(color));
            }else {
                ds.setColor(Color.RED);
            }
        }
    }
}
