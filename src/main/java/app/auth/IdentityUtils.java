/*
 * Sends identity events to an event hub through AepSdk, and turns org.json values into plain Java
 * maps and lists. syncIdentifiers2 packs identifiers and an authentication state into a sync
 * event. dispatchIdentityRequest sends a request whose reply goes to a OneTimeCallback within a
 * 500 ms timeout. toNativeValue, jsonObjectToMap and jsonArrayToList call each other so that
 * nested JSON is converted at any depth.
 */
package app.auth;

import aep.AepSdk;
import events.AuthStateSource;
import events.Event;
import events.IdentityCallback;
import events.OneTimeCallback;
import events.ResultCallback;
import builders.EventBuilder;
import logging.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IdentityUtils {

    public static void syncIdentifiers2(final Map ids, final AuthStateSource state) {
        // A null or empty map is logged as an error and no event is dispatched.
        if (ids == null || ids.isEmpty()) {
            Logger2.error("Identity", "Identity", "syncIdentifiers(ids, state) : Unable to sync Visitor identifiers, provided map was null or empty");
            return;
        } else {
            Logger2.debug("Identity", "Identity", "syncIdentifiers(ids, state) : Processing a request to sync Visitor identifiers.");
        }

        final HashMap<String, Object> syncEventData = new HashMap<String, Object>();
        syncEventData.put("visitoridentifiers", ids);
        // A null state fails here with NullPointerException, after the ids check has already
        // passed.
        syncEventData.put("authenticationstate", state.getState());
        // These flags are fixed for this call: forcesync is always false and issyncevent is always
        // true.
        syncEventData.put("forcesync", false);
        syncEventData.put("issyncevent", true);

        final Event syncIdentityEvent = new EventBuilder("IdentityRequestIdentity", "com.adobe.eventType.identity",
                "com.adobe.eventSource.requestIdentity", null).setData(syncEventData).build();

        AepSdk.dispatch(syncIdentityEvent);
        Logger2.debug("Identity", "Identity", "dispatchIDSyncEvent : Identity Sync event has been added to event hub : %s", syncIdentityEvent);
    }

    public static void dispatchIdentityRequest(final HashMap<String, Object> data, final IdentityCallback identityCallback, final ResultCallback resultCallback) {
        Event requestIdentityEvent;

        // With null data the event is filled in field by field instead of through EventBuilder,
        // and it gets a fresh random UUID.
        if (data == null) {
            requestIdentityEvent = new Event();
            requestIdentityEvent.name = "IdentityRequestIdentity";
            requestIdentityEvent.b = UUID.randomUUID().toString();
            requestIdentityEvent.type = "com.adobe.eventType.identity";
            requestIdentityEvent.source = "com.adobe.eventSource.requestIdentity";
            requestIdentityEvent.g = null;
            requestIdentityEvent.h = null;
            requestIdentityEvent.i = null;
            // The check for 0 sets the current time only when no timestamp is present, so an
            // existing value is never replaced.
            if (requestIdentityEvent.timestamp == 0) {
                requestIdentityEvent.timestamp = System.currentTimeMillis();
            }
        } else {
            // When data is given, EventBuilder attaches the map as the event data.
            requestIdentityEvent =
                    new EventBuilder("IdentityRequestIdentity", "com.adobe.eventType.identity",
                            "com.adobe.eventSource.requestIdentity", null).setData(data).build();
        }

        // dispatch event with timeout of 500ms
        AepSdk.dispatchWithTimeout(
                requestIdentityEvent,
                500L,
                new OneTimeCallback(identityCallback, resultCallback));
        Logger2.debug("Identity", "Identity",
                "createIdentityRequestWithOneTimeCallbackWithCallbackParam : Identity request event has been added to the event hub : %s", requestIdentityEvent);
    }

    public static ArrayList jsonArrayToList(final JSONArray array) throws JSONException {
        // A null array gives null rather than an empty list, while an empty array gives an empty
        // list.
        if (array == null) {
            return null;
        }

        ArrayList arrayList = new ArrayList();

        for (int i = 0; i < array.length(); i++) {
            // Each element passes through toNativeValue, so nested objects become HashMaps and
            // nested arrays become ArrayLists.
            arrayList.add(IdentityUtils.toNativeValue(array.get(i)));
        }

        return arrayList;
    }

    public static Object toNativeValue(final Object obj) throws JSONException {
        // JSONObject.NULL maps to Java null, so [1, null] converts to a list holding 1 and null.
        if (obj == null || obj == JSONObject.NULL) {
            return null;
        } else if (obj instanceof JSONObject) {
            final JSONObject jsonObj = (JSONObject) obj;
            return jsonObjectToMap(jsonObj);
        } else if (obj instanceof JSONArray) {
            final JSONArray array = (JSONArray) obj;
            return jsonArrayToList(array);
        }

        // Any other value, such as a string, number or boolean, is returned unchanged.
        return obj;
    }

    public static HashMap jsonObjectToMap(final JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) {
            return null;
        }

        HashMap map = new HashMap();
        // Keys come from the JSONObject iterator, but the resulting HashMap does not keep their
        // order.
        final Iterator<String> keys = jsonObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, IdentityUtils.toNativeValue(jsonObj.get(key)));
        }

        return map;
    }
}
