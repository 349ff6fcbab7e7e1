package app.auth;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlJsonConverter {
    /**
     * Builds nested JSONObjects. Attributes become string properties, trimmed text becomes
     * "content", and each child element is stored under its tag name.
     */
    public static JSONObject parseXmlToJson(final XmlResourceParser xmlResourceParser) throws IOException, JSONException, XmlPullParserException {
        final Stack<JSONObject> stack = new Stack<JSONObject>();
        // Event codes follow XmlPullParser: 0 start document, 1 end document, 2 start tag, 3 end
        // tag, 4 text.
        while (xmlResourceParser.getEventType() != 1) {
            final int eventType = xmlResourceParser.getEventType();
            JSONObject jsonObject;
            String trim;
            JSONObject jsonObject2;
            if (eventType != 0) {
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4) {
                            jsonObject = (JSONObject)stack.peek();
                            trim = xmlResourceParser.getText().trim();
                            if (!ImageReaderFactory.isNullOrBlank(trim)) {
                                // A later text event in the same element replaces the earlier
                                // "content".
                                jsonObject.put("content", (Object)trim);
                            }
                            xmlResourceParser.next();
                        }
                    }
                    else {
                        // Repeated child tags are collected into a JSONArray.
                        jsonObject = (JSONObject)stack.pop();
                        jsonObject2 = (JSONObject)stack.peek();
                        // A tag seen once stays an object, and a repeat turns it into an array.
                        // For <a><b/><b/></a>, a.b becomes [{}, {}].
                        if (!jsonObject2.has(xmlResourceParser.getName())) {
                            jsonObject2.put(xmlResourceParser.getName(), (Object)jsonObject);
                        }
                        else if (jsonObject2.get(xmlResourceParser.getName()) instanceof JSONArray) {
                            ((JSONArray)jsonObject2.get(xmlResourceParser.getName())).put((Object)jsonObject);
                        }
                        else {
                            final JSONObject jsonObject3 = (JSONObject)jsonObject2.get(xmlResourceParser.getName());
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put((Object)jsonObject3).put((Object)jsonObject);
                            jsonObject2.put(xmlResourceParser.getName(), (Object)jsonArray);
                        }
                        xmlResourceParser.next();
                    }
                }
                else {
                    jsonObject = new JSONObject();
                    final int attributeCount = xmlResourceParser.getAttributeCount();
                    for (int i = 0; i < attributeCount; ++i) {
                        jsonObject.put(xmlResourceParser.getAttributeName(i), (Object)xmlResourceParser.getAttributeValue(i));
                    }
                    stack.push(jsonObject);
                    xmlResourceParser.next();
                }
            }
            else {
                // This document-level object gives the root element a parent. The result therefore
                // holds the root under its tag name.
                stack.add(new JSONObject());
                xmlResourceParser.next();
            }
        }
        return (JSONObject)stack.pop();
    }
}
