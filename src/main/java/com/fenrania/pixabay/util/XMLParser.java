/*
 * Subclasses supply startParsing. getXMLParser builds a new parser over mXmlString on every call,
 * so each parser starts at the beginning of the document.
 */
package com.fenrania.pixabay.util;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;

/**
 * Base of the XML string parsers: holds the document and hands out a pull parser over it.
 */
public abstract class XMLParser {
    public String mXmlString;

    public XMLParser(String xmlString) {
        mXmlString = xmlString;
    }

    /** A pull parser over the document in the given encoding, or null when none can be made. */
    public XmlPullParser getXMLParser(String encoding) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The text becomes bytes in the named encoding and the parser is told that same
            // encoding, so the two agree. An unknown encoding or a null mXmlString is caught below
            // and gives null.
            parser.setInput(new ByteArrayInputStream(mXmlString.getBytes(encoding)), encoding);
            return parser;
        } catch (Exception e) {
            Log.d("XMLParser", "" + e.getMessage());
            return null;
        }
    }

    public abstract void startParsing();
}
