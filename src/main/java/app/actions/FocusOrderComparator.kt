/*
 * Orders focus nodes so that active nodes come before inactive ones, and two active nodes follow
 * the placement order of their layout nodes. Inactive pairs compare as equal.
 */
package app.actions

import focus.FocusChecks

import ui.node.LayoutNode

object FocusOrderComparator : java.util.Comparator<FocusNode?> {

                override fun compare(a: FocusNode?, b: FocusNode?): Int {
                    // Null arguments are rejected rather than ordered, so a list holding nulls
                    // cannot be sorted with this comparator.
                    if (a == null) throw kotlin.IllegalArgumentException("Required value was null.")

                    if (b == null) throw kotlin.IllegalArgumentException("Required value was null.")

                    return if (FocusChecks.isActive(a) && FocusChecks.isActive(b)) {
                        val p = a.coordinator
                        val pLookaheadRoot = p?.layoutNode
                            ?: throw kotlin.IllegalStateException("Required value was null.")

                        val q = b.coordinator
                        val qLookaheadRoot = q?.layoutNode
                            ?: throw kotlin.IllegalStateException("Required value was null.")

                        if (pLookaheadRoot != qLookaheadRoot) {
                            // Ancestor chains, outermost node first.
                            val pLookaheadChain = kotlin.collections.mutableListOf<LayoutNode>()
                            var pDepth = 0
                            var currentP: LayoutNode? = pLookaheadRoot
                            while (currentP != null) {
                                // Inserting at index 0 while climbing keeps each chain root-first,
                                // so index i refers to the same depth in both chains.
                                pLookaheadChain.add(0, currentP)
                                pDepth++
                                currentP = currentP.parent()
                            }

                            val qLookaheadChain = kotlin.collections.mutableListOf<LayoutNode>()
                            var qDepth = 0
                            var currentQ: LayoutNode? = qLookaheadRoot
                            while (currentQ != null) {
                                qLookaheadChain.add(0, currentQ)
                                qDepth++
                                currentQ = currentQ.parent()
                            }

                            // Example: chains [R, A, C] and [R, B] give i in 0..1. R matches at
                            // index 0, so A and B are ordered by their placeOrder at index 1.
                            for (i in 0..Math.min(pDepth - 1, qDepth - 1)) {
                                if (pLookaheadChain[i] != qLookaheadChain[i]) {
                                    return pLookaheadChain[i].placeOrder.compareTo(qLookaheadChain[i].placeOrder)
                                }
                            }
                            // Reached when one node lies on the other's ancestor chain, e.g. [R,
                            // A] against [R, A, C], where every compared level matches.
                            throw kotlin.IllegalStateException(
                                "Could not find a common ancestor between the two FocusModifiers."
                            )
                        } else 0
                    } else if (FocusChecks.isActive(a)) {
                        -1
                    } else if (FocusChecks.isActive(b)) {
                        1
                    } else 0
                }
}
