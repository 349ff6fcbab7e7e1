/*
 * Holds one wrapped object in delegate and exposes several unrelated groups of members, each of
 * which casts delegate to the type it needs. The camera-control methods forward to a
 * CameraControlInternal, drawStateLayer reads an L8.b_2, getOrCreate caches values in a HashMap,
 * and unlockWrite releases a ReentrantReadWriteLock. Which group works depends on the constructor
 * that filled delegate, and a member whose cast does not match throws ClassCastException.
 * Subclasses supply the abstract members.
 */
package app.assurance.destination

import E0.r_2
import L.h_2
import android.graphics.Rect
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.m0_2
import b0.i0_2
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import d0.n_2
import com.google.common.util.concurrent.ListenableFuture
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import m0.q_2
import n0.X_2
import kotlinx.coroutines.CoroutineScope

abstract class BaseDestination : CameraControlInternal, i0_2 {

    // Wrapped object the members below operate on; its type depends on the constructor used.
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * Kind 8 stores a read-write lock for unlockWrite; every other value stores an empty HashMap
     * for getOrCreate.
     */
    constructor(kind: Int) {
        when (kind) {
            8 -> delegate = ReentrantReadWriteLock()
            else -> delegate = HashMap<Any?, Any?>()
        }
    }

    constructor(info: Function1<*, *>) {
        delegate = info
    }

    constructor(rippleAlpha: X_2, bounded: Boolean) {
        delegate = L8.b_2(rippleAlpha, bounded)
    }

    /**
     * This leaves delegate null, so each member that casts it throws until delegate is assigned.
     */
    constructor()

    /**
     * Each camera-control member forwards its arguments unchanged to delegate as a
     * CameraControlInternal and returns that call's result as is.
     */
    override fun clearInteropConfig() {
        (this.delegate as CameraControlInternal).clearInteropConfig()
    }

    override fun addInteropConfig(config: Config?) {
        (this.delegate as CameraControlInternal).addInteropConfig(config)
    }

    override fun setZoomRatio(f: Float): ListenableFuture<Void>? {
        return (this.delegate as CameraControlInternal).setZoomRatio(f)
    }

    override fun getSensorRect(): Rect? {
        return (this.delegate as CameraControlInternal).getSensorRect()
    }

    override fun setFlashMode(mode: Int) {
        (this.delegate as CameraControlInternal).setFlashMode(mode)
    }

    override fun P(builder: m0_2?) {
        (this.delegate as CameraControlInternal).P(builder)
    }

    override fun enableTorch(enabled: Boolean): ListenableFuture<Void>? {
        return (this.delegate as CameraControlInternal).enableTorch(enabled)
    }

    fun drawStateLayer(scope: T0.I_2, radius: Float, color: Long) {
        val stateLayer = this.delegate as L8.b_2
        val naN = radius.isNaN()
        val bounded = stateLayer.a
        // A NaN radius means no explicit radius, so q_2.a computes the target radius from bounded
        // and scope.f(). Any other radius goes through scope.t.
        val targetRadius = if (naN) q_2.a(scope, bounded, scope.f()) else scope.t(radius)
        val alpha = ((stateLayer.c as a0.d_2).c() as Number).toFloat()
        // Nothing is drawn unless the alpha read from stateLayer.c is above zero; at 0 or below,
        // the method returns without drawing.
        if (alpha > 0.0f) {
            val layerColor = r_2.b(alpha, color)
            // A bounded layer is drawn inside the rectangle from 0,0 to the width and height of
            // scope.f(). The calls before and after the draw bracket it, and the value read by p()
            // is written back with A, so later drawing sees it unchanged.
            if (bounded) {
                val width = D0.f_2.d(scope.f())
                val height = D0.f_2.b(scope.f())
                val drawContext: L2.a_2 = scope.d.e
                val previousSize = drawContext.p()
                drawContext.l().o()
                ((drawContext.e as A1.d_2).e as L2.a_2).l().i(0.0f, 0.0f, width, height, 1)
                unnamed.f_2.t(scope, layerColor, targetRadius, 0L, 124)
                drawContext.l().m()
                drawContext.A(previousSize)
            } else {
                unnamed.f_2.t(scope, layerColor, targetRadius, 0L, 124)
            }
        }
    }

    fun getOrCreate(key: Any?): Any? {
        val result: Any?
        synchronized(this.delegate as HashMap<Any?, Any?>) {
            // The check, createValue and put all run while holding the map's monitor, so two
            // threads asking for the same missing key never both create a value. A key already
            // mapped to null counts as present and returns null without calling createValue again.
            if (!(this.delegate as HashMap<Any?, Any?>).containsKey(key)) {
                val value = createValue(key)
                (this.delegate as HashMap<Any?, Any?>).put(key, value)
                return value
            }
            result = (this.delegate as HashMap<Any?, Any?>).get(key)
        }
        return result
    }

    override fun a(h: h_2?) {
        (this.delegate as CameraControlInternal).a(h)
    }

    /**
     * This always returns an empty, immutable map, whatever delegate holds.
     */
    fun keyFormats(): Map<*, *> {
        return Collections.emptyMap<Any?, Any?>()
    }

    /**
     * This works only after the kind-8 constructor and while the current thread holds the write
     * lock; otherwise ReentrantReadWriteLock throws IllegalMonitorStateException.
     */
    fun unlockWrite() {
        (this.delegate as ReentrantReadWriteLock).writeLock().unlock()
    }

    override fun getInteropConfig(): Config? {
        return (this.delegate as CameraControlInternal).getInteropConfig()
    }

    override fun setLinearZoom(f: Float): ListenableFuture<Void>? {
        return (this.delegate as CameraControlInternal).setLinearZoom(f)
    }

    abstract fun addRipple(interaction: n_2?, scope: CoroutineScope?)

    abstract fun createValue(key: Any?): Any?

    abstract fun createKey(format: com.google.crypto.tink.shaded.protobuf.a_2?): com.google.crypto.tink.shaded.protobuf.a_2?

    abstract fun reset()

    abstract fun onPointerEvent(event: O0.g_2?, pass: O0.h_2?, bounds: Long)

    @Throws(InvalidProtocolBufferException::class)
    abstract fun parseKeyFormat(bytes: ByteString?): com.google.crypto.tink.shaded.protobuf.a_2?

    abstract fun removeRipple(interaction: n_2?)

    @Throws(GeneralSecurityException::class)
    abstract fun validateKeyFormat(format: com.google.crypto.tink.shaded.protobuf.a_2?)
}
