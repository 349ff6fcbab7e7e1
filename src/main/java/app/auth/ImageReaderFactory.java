/*
 * Wraps a new ImageReader in an ImageReaderHolder, and tests text for being null or blank.
 */
package app.auth;

import android.media.ImageReader;

import camera.ImageReaderHolder;

public abstract class ImageReaderFactory {
    public static ImageReaderHolder newImageReader(int width, int height, int format, int maxImages) {
        return new ImageReaderHolder(ImageReader.newInstance(width, height, format, maxImages));
    }

    public static boolean isNullOrBlank(String text) {
        // trim drops leading and trailing characters up to space, so "  " counts as blank.
        return text == null || text.trim().isEmpty();
    }
}
