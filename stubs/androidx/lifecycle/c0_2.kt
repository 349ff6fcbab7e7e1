// Stand-in for an obfuscated lifecycle-library class (only passed on here).
package androidx.lifecycle

open class c0_2
