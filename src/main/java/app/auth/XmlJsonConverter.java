/*
 * Converts an XML resource into nested JSONObjects using a stack. START_DOCUMENT pushes a root,
 * START_TAG pushes an object holding the element's attributes, TEXT stores trimmed text under
 * "content", and END_TAG pops the element and attaches it to its parent under the tag name. At
 * END_DOCUMENT the root is popped and returned, so <a><b/><b/></a> gives {"a":{"b":[{},{}]}}.
 */
package app.auth;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlJsonConverter {
    /**
     * The parser must start at START_DOCUMENT; otherwise the outermost END_TAG peeks an empty
     * stack and throws EmptyStackException.
     */
    public static JSONObject parseXmlToJson(final XmlResourceParser xmlResourceParser) throws IOException, JSONException, XmlPullParserException {
        final Stack<JSONObject> stack = new Stack<JSONObject>();
        while (xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            final int eventType = xmlResourceParser.getEventType();
            JSONObject jsonObject;
            String trim;
            JSONObject jsonObject2;
            if (eventType != XmlPullParser.START_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType != XmlPullParser.END_TAG) {
                        if (eventType == XmlPullParser.TEXT) {
                            jsonObject = stack.peek();
                            trim = xmlResourceParser.getText().trim();
                            // The trimmed text is stored only when isNullOrBlank rejects it as
                            // empty. Since put replaces the key, an element with several text
                            // events keeps only the last stored one.
                            if (!ImageReaderFactory.isNullOrBlank(trim)) {
                                jsonObject.put("content", trim);
                            }
                            xmlResourceParser.next();
                        }
                    }
                    else {
                        // Repeated child tags are collected into a JSONArray.
                        jsonObject = stack.pop();
                        jsonObject2 = stack.peek();
                        // The first child with a given name is stored as a single object. The
                        // second turns the entry into a two-element array, and later ones are
                        // appended, so a lone child never becomes an array.
                        if (!jsonObject2.has(xmlResourceParser.getName())) {
                            jsonObject2.put(xmlResourceParser.getName(), jsonObject);
                        }
                        else if (jsonObject2.get(xmlResourceParser.getName()) instanceof JSONArray) {
                            ((JSONArray)jsonObject2.get(xmlResourceParser.getName())).put(jsonObject);
                        }
                        else {
                            final JSONObject jsonObject3 = (JSONObject)jsonObject2.get(xmlResourceParser.getName());
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonObject3).put(jsonObject);
                            jsonObject2.put(xmlResourceParser.getName(), jsonArray);
                        }
                        xmlResourceParser.next();
                    }
                }
                else {
                    jsonObject = new JSONObject();
                    final int attributeCount = xmlResourceParser.getAttributeCount();
                    for (int i = 0; i < attributeCount; ++i) {
                        // Attribute values are stored as strings under their attribute names.
                        jsonObject.put(xmlResourceParser.getAttributeName(i), xmlResourceParser.getAttributeValue(i));
                    }
                    stack.push(jsonObject);
                    xmlResourceParser.next();
                }
            }
            else {
                stack.add(new JSONObject());
                xmlResourceParser.next();
            }
        }
        return stack.pop();
    }
}
