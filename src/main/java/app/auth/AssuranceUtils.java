/*
 * Static helpers for screenshot blob uploads. A failed upload is logged and reported to the
 * wrapper. A successful upload becomes a "blob" event carrying the blob id and a PNG mime type,
 * sent through the session of the ScreenshotPlugin held in the wrapper. trimNonEmpty cleans string
 * arrays.
 */
package app.auth;

import assurance.AssuranceEvent;
import assurance.AssuranceSession;
import assurance.LogLevel;
import assurance.ScreenshotPlugin;
import app.dispatch.MultiTypeWrapper;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AssuranceUtils {

  public static void reportBlobError(final MultiTypeWrapper multiTypeWrapper, final String errorMsg) {
    Logger2.error("Assurance", "AssuranceBlob", errorMsg);
    multiTypeWrapper.reportScreenshotError(errorMsg);
  }

  /**
   * Keeps trimmed copies of the non-null, non-blank items in their original order, so {" a ",
   * null, "  "} gives {"a"}; a null array throws NullPointerException in the loop.
   */
  public static String[] trimNonEmpty(final String[] toTrim) {
    final ArrayList<String> trimmed = new ArrayList<>();
    for (final String item : toTrim) {
      if (item != null && item.trim().length() > 0) {
        trimmed.add(item.trim());
      }
    }
    // Returns null rather than an empty array when no item survives, so callers must check for
    // null.
    return trimmed.size() > 0 ? trimmed.toArray(new String[trimmed.size()]) : null;
  }

  public static void sendScreenshotEvent(final MultiTypeWrapper multiTypeWrapper, final String blobId) {
    Logger2.debug("Assurance", "AssuranceBlob", "Blob upload successfull for id:".concat(blobId));
    final HashMap<String, Object> data = new HashMap<>();
    data.put("blobId", blobId);
    data.put("mimeType", "image/png");
    final AssuranceEvent event = new AssuranceEvent("blob", data);
    // multiTypeWrapper.value must hold a ScreenshotPlugin, or this cast throws ClassCastException.
    final ScreenshotPlugin wrapper = (ScreenshotPlugin)multiTypeWrapper.value;
    final AssuranceSession session = wrapper.session;
    // Without a session the event is dropped after the warning and is not retried.
    if (session != null) {
      session.log(LogLevel.LOW, "Screenshot taken");
      session.sendEvent(event);
    } else {
      Logger2.warning("Assurance", "AssurancePluginScreenshot", "Assurance Session instance is null for AssurancePluginScreenshot, Cannot send the screenshot event.");
    }
  }
}
