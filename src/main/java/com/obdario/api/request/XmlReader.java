package com.obdario.api.request;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 顺序读取 XML（assets 中的城市表等）；读到文档末尾或出错时 getType() 为 END_DOCUMENT
 */
public class XmlReader {

    private final XmlPullParser parser = Xml.newPullParser();
    private int type = XmlPullParser.START_DOCUMENT;

    public XmlReader(InputStream in) {
        try {
            parser.setInput(in, "UTF-8");
        } catch (Exception e) {
            type = XmlPullParser.END_DOCUMENT;
        }
    }

    public int next() {
        if (type == XmlPullParser.END_DOCUMENT) {
            return type;
        }
        try {
            type = parser.next();
        } catch (Exception e) {
            type = XmlPullParser.END_DOCUMENT;
        }
        return type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        String name = parser.getName();
        return name == null ? "" : name;
    }

    public String getAttributeValue(String name) {
        return parser.getAttributeValue(null, name);
    }

    /** Text of the current TEXT event; null on other events. */
    public String getText() {
        return parser.getText();
    }
}
