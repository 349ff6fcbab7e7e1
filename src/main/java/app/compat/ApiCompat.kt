/*
 * Forwards single calls to notification, location, menu, view-configuration and remote-input APIs,
 * plus one file move, through static methods. Each method takes the platform object to act on as
 * its first argument and keeps no state of its own, so the calls can be made in any order. Setters
 * change the passed builder or menu item in place and return nothing, so the caller keeps building
 * with the same object.
 */
package app.compat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Icon
import android.location.Location
import android.view.MenuItem
import android.view.ViewConfiguration
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Thin wrappers around platform calls.
 */
object ApiCompat {

    @JvmStatic
    fun createNotificationBuilder(context: Context, channelId: String): Notification.Builder {
        // The builder is bound to channelId when it is constructed, and nothing here checks that a
        // channel with that id exists.
        return Notification.Builder(context, channelId)
    }

    @JvmStatic
    fun createChannel(manager: NotificationManager, channel: NotificationChannel) {
        manager.createNotificationChannel(channel)
    }

    @JvmStatic
    fun createAdaptiveIcon(bitmap: Bitmap): Icon {
        return Icon.createWithAdaptiveBitmap(bitmap)
    }

    @JvmStatic
    fun getBearingAccuracy(location: Location): Float {
        // The value is only meaningful when hasBearingAccuracy returns true for the same location,
        // so callers should check that first.
        return location.bearingAccuracyDegrees
    }

    @JvmStatic
    fun getRingtones(manager: NotificationManager): List<NotificationChannel> {
        // Returns every channel the manager reports for the calling app, not only channels that
        // play ringtones.
        return manager.notificationChannels
    }

    @JvmStatic
    fun getHorizontalScrollFactor(configuration: ViewConfiguration): Float {
        return configuration.scaledHorizontalScrollFactor
    }

    @JvmStatic
    fun getVerticalScrollFactor(configuration: ViewConfiguration): Float {
        return configuration.scaledVerticalScrollFactor
    }

    @JvmStatic
    fun getSpeedAccuracy(location: Location): Float {
        // Like the other accuracy getters, the result only means something when the matching has
        // method returns true.
        return location.speedAccuracyMetersPerSecond
    }

    @JvmStatic
    fun getVerticalAccuracy(location: Location): Float {
        return location.verticalAccuracyMeters
    }

    @JvmStatic
    fun hasBearingAccuracy(location: Location): Boolean {
        return location.hasBearingAccuracy()
    }

    @JvmStatic
    fun hasSpeedAccuracy(location: Location): Boolean {
        return location.hasSpeedAccuracy()
    }

    @JvmStatic
    fun hasVerticalAccuracy(location: Location): Boolean {
        return location.hasVerticalAccuracy()
    }

    /** Moves [srcFile] to [dstFile], replacing it; returns false if the move failed. */
    @JvmStatic
    fun moveFile(srcFile: File, dstFile: File): Boolean {
        try {
            // REPLACE_EXISTING overwrites an existing target file, but moving onto a non-empty
            // directory still throws and yields false.
            Files.move(srcFile.toPath(), dstFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return true
        } catch (e: IOException) {
            return false
        }
    }

    @JvmStatic
    fun setAllowDataType(builder: RemoteInput.Builder, mimeType: String) {
        // The allow flag is always true, so this can enable a data type but never disable one.
        builder.setAllowDataType(mimeType, true)
    }

    @JvmStatic
    fun setAlphabeticShortcut(item: MenuItem, shortcut: Char, modifiers: Int) {
        item.setAlphabeticShortcut(shortcut, modifiers)
    }

    /** Shows no badge icon for the notification. */
    @JvmStatic
    fun hideBadgeIcon(builder: Notification.Builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
    }

    @JvmStatic
    fun setColorized(builder: Notification.Builder, colorized: Boolean) {
        builder.setColorized(colorized)
    }

    @JvmStatic
    fun setContentDescription(item: MenuItem, description: CharSequence?) {
        item.setContentDescription(description)
    }

    @JvmStatic
    fun setGroupAlertBehavior(builder: Notification.Builder, behavior: Int) {
        builder.setGroupAlertBehavior(behavior)
    }

    @JvmStatic
    fun setIconTintList(item: MenuItem, tint: ColorStateList?) {
        item.setIconTintList(tint)
    }

    @JvmStatic
    fun setIconTintMode(item: MenuItem, mode: PorterDuff.Mode?) {
        item.setIconTintMode(mode)
    }

    @JvmStatic
    fun setNumericShortcut(item: MenuItem, shortcut: Char, modifiers: Int) {
        item.setNumericShortcut(shortcut, modifiers)
    }

    /** Clears the notification's settings text. */
    @JvmStatic
    fun setSettingsText(builder: Notification.Builder) {
        // Passing null removes any settings text set earlier on this builder.
        builder.setSettingsText(null)
    }

    @JvmStatic
    fun setShortcutId(builder: Notification.Builder, shortcutId: String) {
        builder.setShortcutId(shortcutId)
    }

    @JvmStatic
    fun setTimeoutAfter(builder: Notification.Builder, durationMs: Long) {
        // durationMs is in milliseconds and is passed on unchecked.
        builder.setTimeoutAfter(durationMs)
    }

    @JvmStatic
    fun setTooltipText(item: MenuItem, text: CharSequence?) {
        item.setTooltipText(text)
    }
}
