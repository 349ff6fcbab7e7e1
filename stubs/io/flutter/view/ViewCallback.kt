// Stand-in for an engine-side view callback type (no members are called).
package io.flutter.view

interface ViewCallback
