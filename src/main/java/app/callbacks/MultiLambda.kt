/*
 * Implements a one-argument function whose `invoke` runs one of several unrelated callback bodies,
 * chosen by `caseIndex`. Each body casts `owner`, `captured` and `extra` to the types it needs,
 * and casts the call argument as well where it uses one. The bodies cover handling a configuration
 * download result, forwarding an extension error, setting graphics-layer properties, scroll
 * handling, child placement during layout, drawing a text-field selection, and registering keyed
 * slots. Case 1 instances, built by the secondary constructor, hand their result to another
 * `MultiLambda`, so a download result can pass through case 1 and then a second callback.
 */
package app.callbacks

import android.graphics.Path
import androidx.lifecycle.LifecycleOwner
import app.alignment.HorizontalArranger
import app.alignment.VerticalArranger
import app.auth.GeometryUtils
import app.auth.TextPainter
import app.auth.TextSearchUtils
import app.concurrent.BuildersKt
import kotlinx.coroutines.CancellableContinuation
import app.dispatch2.SelectionContainer
import kotlinx.coroutines.CoroutineScope
import app.delegates.Delegate
import app.dispatch.CallbackTask
import app.disposal.EffectCallback
import app.drawing.DrawScope
import app.effects.EffectResult
import app.extensions.ConfigCallback
import app.extensions.ExtensionError
import app.extensions.ExtensionHub
import app.geometry.Offset
import app.layout.LayoutMeasurable
import app.layout.MeasureScope
import app.layout.ObserverHandle
import app.layout.Placeable
import app.layout.Placement
import app.layoutinfo.ItemLayoutInfo
import app.layoutinfo.MeasureSlot
import app.layoutinfo.Orientation
import app.layoutinfo.PaddingLayoutInfo
import app.layoutinfo.SizedLayoutInfo
import app.layoutinfo.SlotSpec
import app.lazylist.LazyListItemRequester
import app.lazylist.ScrollHandle
import app.lazylist.ScrollToItemAction
import app.lists.LazyListState
import app.logging.Logger2
import app.measure.MeasureResult
import app.paths.PathUtils
import app.providers.ContentProvider
import app.registry.ContentRegistry
import app.remember.RememberedValue
import app.rowcolumn.ClientHolder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.scroll.ScrollableState
import app.scroll.ScrollingState
import app.selection.RuleItem
import app.selection.SelectionManager
import app.slots.ComposeHost
import app.slots.SlotEntry
import app.state.StateHolder
import app.scanner.bridge.DispatchRunnable
import app.text.TextRange
import app.textfield.TextLayoutState
import app.textinput.OffsetMapping
import app.textinput.TextFieldValue
import app.ui.AndroidPath
import app.ui.ColorValue
import app.ui.GraphicsLayerScope
import app.ui.PathFactory
import app.units.Density
import app.units.IntSizeValue
import app.units.LayoutDirection
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/**
 * The three constructor values are untyped, and each branch casts them to its own types. A
 * mismatch between `caseIndex` and the stored values therefore fails with a `ClassCastException`
 * only when `invoke` runs, not at construction.
 */
class MultiLambda(
    val owner: Any?,
    val captured: Any?,
    val extra: Any?,
    val caseIndex: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The arguments are reordered on the way in: `next` becomes `captured` and `key` becomes
     * `extra`, which is where case 1 reads them.
     */
    constructor(state: ConfigurationState, key: String, next: MultiLambda) : this(state, next, key, 1)

    // Each case is a separate callback body, selected by caseIndex.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any `caseIndex` outside 0..14 falls to the `else` branch. Most branches return `Unit`,
        // while cases 4, 5, 7, 12, 13 and the `else` branch return the object or value they build.
        return when (caseIndex) {
            0 -> {
                // A null map means the download produced no configuration. A non-null map is
                // applied as the remote configuration.
                val applied = input as Map<String, Any?>?
                val cfgExt = owner as ConfigurationExtension
                val cb = captured as ConfigCallback?
                if (applied != null) {
                    // Any pending retry is cancelled and forgotten after a success.
                    // `cancel(false)` asks for cancellation without interrupting a retry that is
                    // already running.
                    cfgExt.retryConfigTaskHandle?.cancel(false)
                    cfgExt.retryConfigTaskHandle = null
                    // Resetting the counter makes the next failure start its back-off from the
                    // first step again.
                    cfgExt.retryConfigurationCounter = 0
                    cfgExt.applyConfigurationChanges(ConditionBuilder.REMOTE, cb)
                } else {
                    Logger2.trace("Configuration", "Configuration", "Failed to download configuration. Applying Will retry download.")
                    // On failure the callback still receives the current environment-aware
                    // configuration, so the caller is answered even though a retry follows.
                    cb?.resolve(cfgExt.configurationStateManager.environmentAwareConfiguration as Map<*, *>?)
                    // The counter is incremented before the delay is computed, so the delay grows
                    // linearly. The first failure waits 1 × 5000 = 5000 ms and the third waits
                    // 15000 ms. This code sets no upper bound on the delay.
                    cfgExt.retryConfigurationCounter++
                    val delayMs = cfgExt.retryConfigurationCounter * 5000L
                    val url = extra as String
                    // The retry is scheduled with the URL held in `extra`. Its handle is stored so
                    // that a later success can cancel it.
                    cfgExt.retryConfigTaskHandle = cfgExt.retryWorker.schedule(
                        DispatchRunnable(25, cfgExt, url),
                        delayMs,
                        TimeUnit.MILLISECONDS,
                    )
                }
                // The event hub is resumed in both the success and failure branches, after the
                // result has been handled.
                cfgExt.extensionApi.eventHub.resume()
                Unit
            }

            1 -> {
                // In case 1 the delegate is always invoked exactly once: with the updated
                // configuration on success, or with null on failure.
                val applied = input as Map<String, Any?>?
                val delegate = captured as MultiLambda
                if (applied != null) {
                    val extState = owner as ConfigurationState
                    extState.applyUpdate(applied)
                    val cache = extState.lastDownloadTimes
                    val key = extra as String
                    val now = Date()
                    // The download time for `key` is recorded only on success, so a failed attempt
                    // leaves the previous time in place.
                    cache.put(key, now)
                    // The delegate receives `currentConfig` read after `applyUpdate`, not the raw
                    // downloaded map.
                    delegate.invoke(extState.currentConfig)
                } else {
                    delegate.invoke(null)
                }
                Unit
            }

            2 -> {
                val snapshot = input as ExtensionError
                val eventHub = owner as ExtensionHub
                val myExtensionError = captured as Function1<*, *>
                val errorExtensionClass = extra as Class<*>
                // The error is not handled inline. It is wrapped with the error callback, the hub
                // and the extension class, and submitted to the hub's executor, where it runs
                // outside this call.
                eventHub.getExecutor().submit(CallbackTask(myExtensionError, eventHub, errorExtensionClass, snapshot, 8))
                Unit
            }

            3 -> {
                val scopeContent = input as GraphicsLayerScope
                val stateAlpha = owner as State<Any?>
                val offsetState = captured as StateHolder
                val objectState = extra as StateHolder
                // The three state values are read each time the layer block runs. One animated
                // value drives both `scaleX` and `scaleY`, so the scaling stays uniform.
                scopeContent.alpha = (stateAlpha.value as Number).toFloat()
                scopeContent.scaleX = (offsetState.animatedState.value as Number).toFloat()
                scopeContent.scaleY = (offsetState.animatedState.value as Number).toFloat()
                // The packed value of the `ColorValue` is copied unchanged into `transformOrigin`.
                scopeContent.transformOrigin = (objectState.animatedState.value as ColorValue).packedValue
                Unit
            }

            4 -> {
                val mutableState = owner as MutableState<Any?>
                val effectRef = captured as Map<*, *>
                val awaitContent = extra as RememberedValue
                // The input is ignored. The result is a new `EffectCallback` built from the three
                // stored values.
                EffectCallback(mutableState, effectRef, awaitContent, 0)
            }

            5 -> {
                val isAlive = captured as MutableState<Any?>
                val state = extra as MutableState<Any?>
                // The handle is started and stored only while the flag is true. If `owner` is
                // null, null is stored. The `ObserverHandle` is returned in either case.
                if (isAlive.value as Boolean) {
                    val selectionManager = owner as ScrollHandle?
                    selectionManager?.start()
                    state.value = selectionManager
                }
                ObserverHandle(state, 1)
            }

            6 -> {
                val dv = (input as Number).toFloat()
                val config = owner as ScrollingState
                val scrollable = captured as ScrollableState
                // The delta is sent to `scrollBy` with its sign flipped unless `reverseDirection`
                // is set. The result is then multiplied back, so `consumed` has the same sign
                // convention as `dv`. Example: `dv` = 10 with no reverse gives `scrollBy(-10)`. If
                // that returns -4, `consumed` is 4, which is less than 10, so the continuation is
                // cancelled. A full return of -10 gives 10 and nothing is cancelled.
                val multiplier = if (config.reverseDirection) 1.0f else -1.0f
                val consumed = scrollable.scrollBy(multiplier * dv) * multiplier
                if (kotlin.math.abs(consumed) < kotlin.math.abs(dv)) {
                    val continuation = extra as CancellableContinuation<*>
                    val ce = CancellationException("Scroll animation cancelled because scroll was not consumed (${consumed} < ${dv})")
                    ce.initCause(null)
                    continuation.cancel(ce)
                }
                Unit
            }

            7 -> {
                val renderState = owner as MutableState<Any?>
                val serviceManager: SelectionManager = extra as SelectionContainer
                val requests: State<Any?> = captured as MutableState<Any?>
                // Every `RuleItem` in the set is completed through the tracker only while the flag
                // is true. The flag is then cleared, so a second invocation does not complete the
                // same items again.
                if (renderState.value as Boolean) {
                    for (key in requests.value as Set<RuleItem>) {
                        serviceManager.tracker().complete(key)
                    }
                    renderState.value = false
                }
                Delegate(6, requests, serviceManager)
            }

            8 -> {
                val scope = input as Placement
                val config = owner as ItemLayoutInfo
                // The offset comes back packed into one Long, with x in the high 32 bits and y in
                // the low 32 bits. Example: `(3L shl 32) or 0xFFFFFFFFL` unpacks to x = 3, y = -1,
                // because `toInt` of the masked low half keeps the sign.
                val packed = (config.offsetProvider.invoke(captured as MeasureScope) as IntSizeValue).packedValue
                val sizeGroup = extra as Placeable
                // When `rtlAware` is set, the relative variant is used, which takes layout
                // direction into account. Otherwise the absolute variant places at the raw
                // coordinates.
                if (config.rtlAware) {
                    Placement.placeRelativeWithLayer(scope, sizeGroup, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
                } else {
                    Placement.placeWithLayer(scope, sizeGroup, (packed shr 32).toInt(), (packed and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }

            9 -> {
                val scope = input as Placement
                val annotated = owner as SizedLayoutInfo
                val density: Density = extra as MeasureScope
                val info = captured as Placeable
                // The stored x and y are rounded to pixels with the scope's density on every
                // placement pass, so they follow density changes.
                if (annotated.rtlAware) {
                    Placement.placeRelative(scope, info, density.roundToPx(annotated.x), density.roundToPx(annotated.y))
                } else {
                    Placement.place(scope, info, density.roundToPx(annotated.x), density.roundToPx(annotated.y))
                }
                Unit
            }

            10 -> {
                val scope = input as Placement
                val app = extra as PaddingLayoutInfo
                val remoteTask = captured as MeasureScope
                // The start spacing is resolved with the scope's `layoutDirection` before
                // rounding. The top spacing needs no direction.
                val left = remoteTask.roundToPx(app.spacing.start(remoteTask.layoutDirection))
                val top = remoteTask.roundToPx(app.spacing.top)
                Placement.place(scope, owner as Placeable, left, top)
                Unit
            }

            11 -> {
                val scope = input as Placement
                val measureDirection = (extra as MeasureScope).layoutDirection
                val config = owner as ClientHolder
                val info = captured as MeasureResult
                // Only indices below `endIndex` are placed. The `!!` throws if one of those
                // placeables is null.
                for (i in 0 until info.endIndex) {
                    val placeable = config.placeables[i]!!
                    val it = config.measurables[i]
                    // The slot spec comes from the child's parent data when that data is a
                    // `MeasureSlot`. Otherwise the holder's default spec is used.
                    val slotSpec = ((it as LayoutMeasurable).parentData() as? MeasureSlot)?.slotSpec
                        ?: (config.defaultSlotSpec as SlotSpec)
                    val mainAxis = config.crossAxisSize(placeable)
                    // `remaining` is the free cross-axis space for this child. Example: a cross
                    // size of 100 and a child of 40 leave 60 for alignment to distribute.
                    val remaining = info.crossAxisSize - mainAxis
                    val isHorizontal = config.orientation == Orientation.Horizontal
                    // Horizontal layouts align with `Ltr`. Vertical layouts use the measure
                    // scope's direction.
                    val layoutDirection = if (isHorizontal)
                        LayoutDirection.Ltr
                    else
                        measureDirection
                    // Kind 0 uses a `HorizontalArranger`, which is given the direction. Every
                    // other kind uses a `VerticalArranger`.
                    val placed = when (slotSpec.kind) {
                        0 -> (slotSpec.alignment as HorizontalArranger).align(0, remaining, layoutDirection)
                        else -> (slotSpec.alignment as VerticalArranger).align(0, remaining)
                    }
                    val positions = info.mainAxisPositions
                    // In a horizontal layout the main-axis position is x and the aligned offset is
                    // y. In a vertical layout the two are swapped.
                    if (isHorizontal) {
                        Placement.place(scope, placeable, positions[i], placed)
                    } else {
                        Placement.place(scope, placeable, placed, positions[i])
                    }
                }
                Unit
            }

            12 -> {
                val registry = owner as ContentRegistry
                val owner = captured as LifecycleOwner
                val provider = extra as ContentProvider
                // The provider is registered under the lifecycle owner, and an `EffectResult`
                // wrapping the same provider is returned.
                registry.register(owner, provider)
                EffectResult(provider, 4)
            }

            13 -> {
                val requestState = (input as Number).toInt()
                val coroutine = owner as LazyListState
                // Valid indices are 0 up to, but not including, the item count. With 5 items,
                // index 4 launches a scroll and index 5 throws. On success, `true` is returned
                // right after the launch, without waiting for the scroll to finish.
                if (requestState >= 0 && requestState < coroutine.layoutInfo.totalItemsCount()) {
                    val requester = extra as LazyListItemRequester
                    val action = ScrollToItemAction(requester, requestState, null)
                    BuildersKt.launch(captured as CoroutineScope, null, null, action, 3)
                    true
                } else {
                    throw IllegalArgumentException(("Can't scroll to index " + requestState + ", it is out of bounds [0, " + coroutine.layoutInfo.totalItemsCount() + ')').toString())
                }
            }

            14 -> {
                val drawScope = input as DrawScope
                val service = owner as TextLayoutState
                // When no layout result exists yet, nothing is drawn, not even the text.
                val value = service.layoutResult()
                if (value != null) {
                    val canvas = drawScope.drawContext().canvas()
                    val adapter = captured as TextFieldValue
                    val base = extra as OffsetMapping
                    val layoutResult = value.textLayoutResult
                    val paint = service.selectionPaint
                    val selection = adapter.selection
                    // A collapsed selection draws no highlight, but the text is still painted
                    // below.
                    if (!TextRange.collapsed(selection)) {
                        // The offsets are mapped from original to transformed text, because the
                        // layout was built from the transformed text. Using `min` and `max` lets a
                        // reversed selection work the same way.
                        val start = base.originalToTransformed(TextRange.min(selection))
                        val end = base.originalToTransformed(TextRange.max(selection))
                        if (start != end) {
                            val multiParagraph = layoutResult.multiParagraph
                            val annotated = multiParagraph.intrinsics.annotatedString
                            // `end` may equal the text length, because it is an exclusive bound.
                            if (start < 0 || start > end || end > annotated.text.length) {
                                throw IllegalArgumentException(("Start(" + start + ") or End(" + end + ") is out of range [0.." + annotated.text.length + "), or start > end!").toString())
                            }
                            val selectionPath: AndroidPath
                            if (start != end) {
                                val infos = multiParagraph.paragraphInfoList
                                // The walk starts at the paragraph that contains `start` and stops
                                // at the first paragraph that begins at or after `end`. This
                                // covers selections that span several paragraphs.
                                var index = TextSearchUtils.findParagraphByIndex(start, infos)
                                selectionPath = PathFactory.newPath()
                                val size = infos.size
                                while (index < size) {
                                    val info = infos[index]
                                    val infoStart = info.startIndex
                                    if (infoStart >= end) {
                                        break
                                    }
                                    // Empty paragraphs are skipped, because they contribute no
                                    // selection area.
                                    if (infoStart != info.endIndex) {
                                        val localStart = info.toLocalIndex(start)
                                        val localEnd = info.toLocalIndex(end)
                                        val paragraph = info.paragraph
                                        val chars = paragraph.charSequence
                                        if (localStart < 0 || localStart > localEnd || localEnd > chars.length) {
                                            throw AssertionError("Start(" + localStart + ") or End(" + localEnd + ") is out of Range(0.." + chars.length + "), or start > end!")
                                        }
                                        val path = Path()
                                        val textLayout = paragraph.layout
                                        // The platform text layout fills `path` with the selection
                                        // shape for the paragraph-local range.
                                        textLayout.layout.getSelectionPath(localStart, localEnd, path)
                                        val topPadding = textLayout.topPadding
                                        // The path is shifted down by the layout's top padding
                                        // only when the padding is non-zero and the path is not
                                        // empty.
                                        if (topPadding != 0 && !path.isEmpty) {
                                            path.offset(0.0f, topPadding.toFloat())
                                        }
                                        val paragraphPath = AndroidPath(path)
                                        // Move the paragraph's path down to the paragraph's top.
                                        val offset = GeometryUtils.offset(0.0f, info.top)
                                        val matrix = paragraphPath.matrix
                                        // The matrix is reset first, so the translation does not
                                        // stack on any earlier transform.
                                        matrix.reset()
                                        matrix.setTranslate(Offset.x(offset), Offset.y(offset))
                                        // Example: for a paragraph whose top is 48, a box at y
                                        // 0..20 in the paragraph's own coordinates ends up at
                                        // 48..68 in the full text.
                                        path.transform(matrix)
                                        PathUtils.addPath(selectionPath, paragraphPath)
                                    }
                                    index++
                                }
                            } else {
                                selectionPath = PathFactory.newPath()
                            }
                            // The highlights of all paragraphs are drawn in one call, before the
                            // text.
                            canvas.drawPath(selectionPath, paint)
                        }
                    }
                    // The text is painted after the selection path, so the glyphs appear on top of
                    // the highlight.
                    TextPainter.paint(canvas, layoutResult)
                }
                Unit
            }

            else -> {
                val stringCache = owner as ComposeHost
                val it = captured
                // A key that already has a slot is rejected before anything changes. A duplicate
                // therefore leaves both `slots` and `pendingKeys` untouched.
                if (stringCache.slots.containsKey(it)) throw IllegalArgumentException(("Key ${it} was used multiple times ").toString())
                // The key stops being pending once it gets a slot. The returned `EffectCallback`
                // holds the same slot, host and key.
                stringCache.pendingKeys.remove(it)
                val slot = extra as SlotEntry
                stringCache.slots.put(it, slot)
                val mutableStackOf = EffectCallback(slot, stringCache, it, 1)
                mutableStackOf
            }
        }
    }
}
