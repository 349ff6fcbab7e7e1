/*
 * Packs many small callbacks into one arity-one function: a constructor fixes kind, target and
 * extra, and invoke casts target, extra and its argument to the types that kind expects before
 * running that case. Several cases register or add something and return a DisposeAction holding
 * the same objects under its own number, as the handle for that step. Cases 10 and 22 have their
 * own constructors, while the others use the general (kind, target, extra) constructor. A wrong
 * argument or field type is only detected when invoke runs, as a ClassCastException.
 */
package app.ui

import actions.StateActionLambda
import activityui.ActivityContent
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import animation.AnimationScope
import animation.AnimationTracker
import animation.AnimationTransition
import animation.LinkedAnimation
import animation.TrackedAnimation
import animation.TransitionAnimation
import assurance.AssuranceComponent
import assurance.AssuranceSession
import caching.ResultCache
import channels.BlockingSend
import channels.ChannelFailure
import channels.ChannelOutcome
import channels.ChannelProducer
import compat.EntryObserver
import compat.InsetsListenerHelper
import compat.ViewInsetsHelper
import composition.ContentLambda
import converters.EventFlowGovernor
import coroutines.CoroutineBuilders
import effects.ItemRegistry
import flows.BufferedProducer
import flows.UndeliveredHandler
import fonts.DefaultFamily
import fonts.FontRequest
import fonts.FontResolver
import fonts.NamedFamily
import fonts.ReadMetricsContinuation
import fonts.TypefaceFactory
import functions.ClickHandler
import geometry.PackedOffset
import gestures.AnimationListener
import gestures.DeltaAccumulator
import gestures.PendingRequest
import gestures.RequestOwner
import gestures.ScrollLogic
import gestures.ScrollReceiver
import helpers.PathMerger
import insets.InsetsState
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import layout.Placeable
import layout.Placement
import locks.SyncLock
import logging.Logger
import navhost.NavExtensions
import navigation.AnimOptions
import navigation.BackStackEntry
import navigation.NavControllerImpl
import navigation.NavDestinationNode
import navigation.NavGraphNode
import navigation.NavHostBuilder
import navigation.NavOptionsScope
import navigation.PopUpOptions
import navigation.Search
import navscreens.ScreenNavigator
import node.NodeDrawScope
import org.json.JSONArray
import placing.PlacedItem
import android.view.Choreographer
import platform.ChoreographerClock
import platform.CompositionWrapper
import platform.ContextCallbacks
import platform.DisposeAction
import platform.FrameScheduler
import platform.ViewTreeOwners
import platform.WrappedContent
import quickconnect.CancelAction
import quickconnect.ConnectAction
import quickconnect.QuickConnectAction
import quickconnect.QuickConnectHandler
import quickconnect.ReconnectAction
import runtime.MutableValueState
import runtime.ValueState
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.assurance.destination.BaseDestination
import screens.ScreenContent
import screens.ScreenSingletons
import semantics.SemanticsAction
import semantics.SemanticsActionKeys
import semantics.SemanticsPropertyKeys
import semantics.SemanticsReceiver
import semantics.SettingsDependencies
import sequences.searchSequence
import uistate.ConnectingState
import uistate.InitialState
import wrappers.FlowWrapper

// One function object whose behaviour is chosen by [kind].
class DispatchLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke: values 0 to 28 have their own branch, and every other value
     * runs the final registry-removal branch.
     */
    val kind: Int
    /**
     * The meaning and type of target and extra depend on kind, and each branch casts them itself.
     */
    val target: Any?
    val extra: Any?

    constructor(kind: Int, target: Any?, extra: Any?) : super(1) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Builds a kind 10 filter step: invoke runs filterFn on the item and appends the item to
     * resultListArg when filterFn returns true.
     */
    constructor(filterFn: Function1<Any?, Any?>, resultListArg: ArrayList<Any?>) : super(1) {
        this.kind = 10
        this.target = filterFn
        this.extra = resultListArg
    }

    /**
     * Builds a kind 22 mapper: invoke reads the JSONArray element at the given index and passes it
     * to transformFn.
     */
    constructor(transformFn: Function1<Any?, Any?>, jsonArrayArg: JSONArray) : super(1) {
        this.kind = 22
        this.target = transformFn
        this.extra = jsonArrayArg
    }

    // Stores a loaded typeface in the cache, or drops the request when the result may not be kept.
    private fun storeResult(item: Any?): Any? {
        val result = item as ReadMetricsContinuation
        val wrapper = target as FlowWrapper
        val lock = wrapper.lock as SyncLock
        val request = extra as FontRequest
        // The cache is changed only while the wrapper's lock is held, so a put and a remove for
        // the same request cannot interleave.
        synchronized(lock) {
            // A result that may not be cached also evicts any earlier entry for the same request,
            // so the cache keeps no older typeface for it.
            if (result.cacheable) {
                (wrapper.cache as ResultCache).put(request, result)
            } else {
                (wrapper.cache as ResultCache).remove(request)
            }
        }
        return Unit
    }

    override fun invoke(item: Any?): Any? {
        when (kind) {
            // Places the measured child at offset (0, 0) with BlockGraphicsLayerModifier.block,
            // read now so that the modifier's current block is used.
            0 -> {
                val placementScope = item as Placement
                Placement.place(
                    placementScope,
                    target as Placeable,
                    0,
                    0,
                    (extra as BlockGraphicsLayerModifier).block,
                    4,
                )
                return Unit
            }
            // Works the same way as kind 0, except that the layer block comes from
            // GraphicsLayerModifier.layerBlock.
            1 -> {
                val placementScope = item as Placement
                Placement.place(
                    placementScope,
                    target as Placeable,
                    0,
                    0,
                    (extra as GraphicsLayerModifier).layerBlock,
                    4,
                )
                return Unit
            }
            // Registers the routes PinCode, QuickConnect, Status, Error and Unknown on the builder
            // in that order. Status uses a shared content object from ScreenSingletons, while each
            // of the others gets new content built from the destination and the activity on every
            // call.
            2 -> {
                val builder = item as NavHostBuilder
                val destination = target as BaseDestination
                val state = extra as Activity
                NavExtensions.addScreen(
                    builder,
                    "PinCode",
                    ContentLambda(
                        -940005337,
                        ScreenContent(destination, state, 0),
                        true,
                    ),
                )
                NavExtensions.addScreen(
                    builder,
                    "QuickConnect",
                    ContentLambda(
                        -174861346,
                        ScreenContent(destination, state, 1),
                        true,
                    ),
                )
                NavExtensions.addScreen(builder, "Status", ScreenSingletons.statusContent)
                NavExtensions.addScreen(
                    builder,
                    "Error",
                    ContentLambda(
                        2039522272,
                        ScreenContent(destination, state, 2),
                        true,
                    ),
                )
                NavExtensions.addScreen(
                    builder,
                    "Unknown",
                    ContentLambda(
                        999230433,
                        ActivityContent(state, 1),
                        true,
                    ),
                )
                return Unit
            }
            // Sends Unit on the producer's channel only when the item equals the file's name. For
            // example, item "log.txt" with a file named log.txt sends the value, and any other
            // name or null sends nothing.
            3 -> {
                if ((item as String?) == (target as File).name) {
                    val producer = extra as ChannelProducer
                    // The non-blocking send is tried first, and only a ChannelFailure falls
                    // through to the blocking path.
                    val outcome = producer.channel.trySendValue(Unit)
                    if (outcome is ChannelFailure) {
                        // The buffer is full: wait until the value is sent.
                        (CoroutineBuilders.blockOn(
                            EmptyCoroutineContext,
                            BlockingSend(producer, Unit, null),
                        ) as ChannelOutcome).holder
                    }
                }
                return Unit
            }
            // Completion handler: the target callback receives the throwable first, and then the
            // buffer is closed with that same throwable as its cause.
            4 -> {
                val token = item as Throwable?
                (target as Function1<Any?, Any?>).invoke(token)
                val call = extra as BufferedProducer
                call.buffer.close(false, token)
                // Hand every element still in the buffer to the undelivered handler.
                while (true) {
                    val element = call.buffer.poll()
                    // The loop stops at the first poll that yields a ChannelFailure or null, so
                    // every element still buffered before that point is passed to onUndelivered
                    // together with the same throwable.
                    val pending = if (element is ChannelFailure) null else element
                    if (pending == null) {
                        break
                    }
                    UndeliveredHandler.instance.onUndelivered(pending, token)
                }
                return Unit
            }
            // Handles a quick-connect screen action. Cancel resets the screen to InitialState,
            // cancels the manager, disconnects the active Assurance session if there is one, and
            // then finishes the activity. Connect and Reconnect both show ConnectingState before
            // calling connect, and any other action changes nothing.
            5 -> {
                val response = item as QuickConnectAction
                val handler = target as QuickConnectHandler
                val isCancel = response is CancelAction
                val manager = handler.manager
                val updates = handler.screenState
                if (isCancel) {
                    updates.setValue(InitialState(null))
                    manager.cancel()
                    val holder = AssuranceComponent.activeSession
                    if (holder != null) {
                        Logger.debug(
                            "Assurance",
                            "SessionUIOperationHandler",
                            "On Cancel Clicked. Disconnecting session.",
                        )
                        (holder.connection as AssuranceSession).disconnect(true)
                    }
                } else if (response is ConnectAction) {
                    updates.setValue(ConnectingState)
                    manager.connect()
                } else if (response is ReconnectAction) {
                    updates.setValue(ConnectingState)
                    manager.connect()
                }
                // The activity is finished only after the session disconnect, and a null activity
                // is skipped.
                if (isCancel) {
                    (extra as Activity?)?.finish()
                }
                return Unit
            }
            // Registers the callbacks on the application context rather than on the given context,
            // and returns a DisposeAction that holds both as the handle for this registration.
            6 -> {
                val context = target as Context
                val callbacks = extra as ContextCallbacks
                context.getApplicationContext().registerComponentCallbacks(callbacks)
                return DisposeAction(0, context, callbacks)
            }
            // Removes a pending frame callback, touching pendingCallbacks only while
            // scheduler.lock is held.
            7 -> {
                val scheduler = target as FrameScheduler
                val frameCallback = extra as Choreographer.FrameCallback
                synchronized(scheduler.lock) {
                    scheduler.pendingCallbacks.remove(frameCallback)
                }
                return Unit
            }
            // Unregisters the frame callback directly from the clock's Choreographer.
            8 -> {
                (target as ChoreographerClock).choreographer.removeFrameCallback(extra as Choreographer.FrameCallback)
                return Unit
            }
            // Sets composition content for a view tree, and does nothing once the wrapper is
            // disposed. lastContent is stored on every call that is not disposed. The first call
            // only records the lifecycle and adds the wrapper as its observer. Later calls set the
            // content at once, wrapped in WrappedContent, but only while the lifecycle is at least
            // CREATED.
            9 -> {
                val owners = item as ViewTreeOwners
                val wrapper = target as CompositionWrapper
                if (!wrapper.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    val content = extra as ContentLambda
                    wrapper.lastContent = content
                    if (wrapper.addedLifecycle == null) {
                        wrapper.addedLifecycle = lifecycle
                        lifecycle.addObserver(wrapper)
                    } else if ((lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        wrapper.original.setContent(
                            ContentLambda(-2000640158, WrappedContent(wrapper, content, 1), true),
                        )
                    }
                }
                return Unit
            }
            // Filter step that returns the predicate's result and appends the item when that
            // result is true. For example, predicate { it > 2 } with item 3 appends 3 and returns
            // true, while item 1 leaves the list alone and returns false. A null predicate result
            // fails the Boolean cast.
            10 -> {
                val obj = (target as Function1<Any?, Any?>).invoke(item)
                val key = obj as Boolean
                var any = false
                if (key) {
                    (extra as ArrayList<Any?>).add(item)
                    any = true
                }
                return any
            }
            // Adds the animation to the tracker and marks the tracker as running, then returns
            // DisposeAction 1 holding the same tracker and animation.
            11 -> {
                val tracker = target as AnimationTracker
                val animation = extra as TrackedAnimation
                tracker.activeAnimations.add(animation)
                tracker.running.setValue(true)
                return DisposeAction(1, tracker, animation)
            }
            // Forwards each animation frame to the listener's onUpdate: the scope's current value,
            // plus its velocity converted through the converter's getEventFlowStateFlow function.
            12 -> {
                val scope = item as AnimationScope
                val value = scope.valueState.getValue()
                val converter = extra as EventFlowGovernor
                val velocity = scope.velocity
                val converted = converter.getEventFlowStateFlow.invoke(velocity)
                (target as AnimationListener).onUpdate(value, converted)
                return Unit
            }
            // Kinds 13 to 15 each return a DisposeAction numbered 2 to 4 holding the transition
            // and the item. Kinds 13 and 15 first add the child or the animation to the
            // transition's list.
            13 -> {
                val parent = target as AnimationTransition
                val child = extra as AnimationTransition
                parent.childTransitions.add(child)
                return DisposeAction(2, parent, child)
            }
            14 -> {
                val transition = target as AnimationTransition
                val animation = extra as LinkedAnimation
                return DisposeAction(3, transition, animation)
            }
            15 -> {
                val transition = target as AnimationTransition
                val animation = extra as TransitionAnimation
                transition.animations.add(animation)
                return DisposeAction(4, transition, animation)
            }
            // Draws the node's own content first and the outline afterwards, so the outline is
            // painted on top.
            16 -> {
                val drawScope = item as NodeDrawScope
                drawScope.drawContent()
                PathMerger.drawOutline(
                    drawScope,
                    target as OutlinePath,
                    extra as OutlineFill,
                    0.0f,
                    null,
                    60,
                )
                return Unit
            }
            // Exposes the state's current Boolean as a semantics property, and installs a
            // semantics action whose lambda wraps the click handler together with the same state.
            // The property value is read from the state each time this branch runs.
            17 -> {
                val receiver = item as SemanticsReceiver
                val state: ValueState = target as MutableValueState
                val checked = state.getValue() as Boolean
                SemanticsPropertyKeys.booleanKey.setValue(
                    receiver,
                    SettingsDependencies.properties[4],
                    checked,
                )
                val handler = extra as ClickHandler
                val action = StateActionLambda(8, handler, state)
                receiver.set(
                    SemanticsActionKeys.actionKey,
                    SemanticsAction(null, action),
                )
                return Unit
            }
            18 -> {
                val owner = target as RequestOwner
                owner.requests.remove(extra as PendingRequest)
                return Unit
            }
            // Dispatches the scroll in the logic's own direction. With reverseDirection, the
            // offset is negated before dispatchScroll and the consumed amount is negated after, so
            // the caller sees consumption in its own sign. For example, offset (0, 10) is sent as
            // (0, -10), and a consumed (0, -4) comes back as (0, 4).
            19 -> {
                val offset = (item as PackedOffset).packed
                val logic = target as ScrollLogic
                val adjusted = if (logic.reverseDirection) {
                    PackedOffset.scale(-1.0f, offset)
                } else {
                    offset
                }
                val consumed = logic.dispatchScroll(
                    extra as ScrollReceiver,
                    adjusted,
                    2,
                )
                val result = if (logic.reverseDirection) {
                    PackedOffset.scale(-1.0f, consumed)
                } else {
                    consumed
                }
                return PackedOffset(result)
            }
            // Hands the accumulated delta to the callback and resets it. The field is zeroed
            // before the call, so any delta added during the callback starts a fresh total. For
            // example, a pendingDelta of 3.5 passes 3.5 and leaves the field at 0.
            20 -> {
                (item as Number).toLong()
                val deps = target as DeltaAccumulator
                val d = deps.pendingDelta
                deps.pendingDelta = 0.0f
                (extra as Function1<Any?, Any?>).invoke(d)
                return Unit
            }
            // Builds navigate options. The enter and exit animations start at -1, are filled in by
            // Search.animOptions, and are then copied into the options. For a graph destination
            // that is not among the current entry's ancestors, the options also pop up to the last
            // node reached from the graph's start node along Search.startStep, with inclusive
            // taken from Search.popUpToOptions.
            21 -> {
                val options = item as NavOptionsScope
                val animBuilder = Search.animOptions
                val anim = AnimOptions()
                anim.enterAnim = -1
                anim.exitAnim = -1
                animBuilder.invoke(anim)
                val enter = anim.enterAnim
                val data = options.options
                data.enterAnim = enter
                data.exitAnim = anim.exitAnim
                val destination = target as NavDestinationNode
                if (destination is NavGraphNode) {
                    val controller = extra as NavControllerImpl
                    // With an empty back queue there is no current destination, so no pop-up
                    // target is set.
                    val entry = controller.backQueue.lastOrNull()
                    val current = entry?.destination
                    if (current != null) {
                        // Pop up to the start destination when the graph is not in the current hierarchy.
                        val hierarchy = searchSequence(current, Search.parentStep)
                        if (!hierarchy.any { it == destination }) {
                            // Throws when the controller has no graph yet.
                            val graph = controller.graph
                                ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
                            val startChain = searchSequence(
                                graph.findNode(graph.startId, true),
                                Search.startStep,
                            )
                            // Sequence.last throws NoSuchElementException if the start chain is
                            // empty.
                            val last = startChain.last()
                            val popUpToBuilder = Search.popUpToOptions
                            options.popUpToId = (last as NavDestinationNode).id
                            val popUp = PopUpOptions()
                            popUpToBuilder.invoke(popUp)
                            options.inclusive = popUp.inclusive
                        }
                    }
                }
                return Unit
            }
            // Maps an index to a transformed element. For example, index 2 reads the array's third
            // element and returns transformFn applied to it. JSONArray.get throws JSONException
            // for an index out of range.
            22 -> {
                val index = (item as Number).toInt()
                val json = (extra as JSONArray).get(index)
                return (target as Function1<Any?, Any?>).invoke(json)
            }
            // Changes neither object and only returns DisposeAction 5 holding the navigator and
            // the entry.
            23 -> {
                val navigator = target as ScreenNavigator
                val entry = extra as BackStackEntry
                return DisposeAction(5, navigator, entry)
            }
            // Attaches an EntryObserver that holds the saveable state holder to the entry's
            // lifecycle, then returns DisposeAction 7 holding the entry and that observer.
            24 -> {
                val entry = target as BackStackEntry
                val holder = extra as SaveableStateHolder
                val observer = EntryObserver(1, holder, entry)
                entry.entryLifecycle.addObserver(observer)
                return DisposeAction(7, entry, observer)
            }
            // Reference-counted setup: listeners are installed on the view only while accessCount
            // is 0, and every call increments the count. For example, the first call installs the
            // apply, attach-state and animation listeners and sets the count to 1, while a second
            // call only raises it to 2.
            25 -> {
                val insets = target as InsetsState
                val view = extra as View
                if (insets.accessCount == 0) {
                    val listener = insets.insetsListener
                    InsetsListenerHelper.setApplyListener(view, listener)
                    // Insets are requested at once only when the view is already attached to a
                    // window.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    ViewInsetsHelper.setAnimationCallback(view, listener)
                }
                insets.accessCount++
                return DisposeAction(8, insets, view)
            }
            // Places every list item except skipped in list order, comparing by identity. A null
            // skipped places all items, and a skipped item that is not in the list is still placed
            // at the end.
            26 -> {
                val placementScope = item as Placement
                val variable = target as ArrayList<*>
                val temp = variable.size
                val skipped = extra as PlacedItem?
                var counter = 0
                // The skipped item is placed last.
                while (counter < temp) {
                    val test = variable.get(counter) as PlacedItem
                    if (test !== skipped) {
                        test.place(placementScope)
                    }
                    counter++
                }
                skipped?.place(placementScope)
                return Unit
            }
            // Resolves a typeface from the request's weight and style. A null or DefaultFamily
            // family uses createDefault, and a NamedFamily uses createNamed, with both results
            // marked as cacheable. Any other family ends in IllegalStateException.
            27 -> {
                val resolver = target as FontResolver
                val request = extra as FontRequest
                val adapter = resolver.typefaceAdapter
                val family = request.family
                val isDefault = family == null || family is DefaultFamily
                val factory = adapter.typefaces as TypefaceFactory
                val style = request.style
                val weight = request.weight
                val result = when {
                    isDefault -> ReadMetricsContinuation(factory.createDefault(weight, style), true)
                    family is NamedFamily -> ReadMetricsContinuation(factory.createNamed(family, weight, style), true)
                    else -> null
                }
                return result ?: throw IllegalStateException("Could not load font")
            }
            28 -> return storeResult(item)
            else -> {
                val registry = target as ItemRegistry
                registry.items.remove(extra)
                return DisposeAction(9, registry, extra)
            }
        }
    }
}
