package app.auth

import catalog.NamedType

// Returns a copy of the array with two values inserted at the given index.
fun insertTwo(array: Array<Any?>, insertAt: Int, first: Any?, second: Any?): Array<Any?> {
    // insertAt must be in 0..size. For example, [a, b, c] with insertAt 1 gives [a, first, second,
    // b, c].
    val result = arrayOfNulls<Any>(array.size + 2)
    array.copyInto(result, endIndex = insertAt)
    array.copyInto(result, insertAt + 2, insertAt, array.size)
    result[insertAt] = first
    result[insertAt + 1] = second
    return result
}

// Returns a copy of the array without the two values at the given index.
fun removeTwo(insertAt: Int, array: Array<Any?>): Array<Any?> {
    // insertAt must be in 0..size-2. For example, [a, b, c, d] with insertAt 1 gives [a, d].
    val result = arrayOfNulls<Any>(array.size - 2)
    array.copyInto(result, endIndex = insertAt)
    array.copyInto(result, insertAt, insertAt + 2, array.size)
    return result
}

// Returns a copy of the array without the value at the given index.
fun removeOne(insertAt: Int, array: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any>(array.size - 1)
    array.copyInto(result, endIndex = insertAt)
    array.copyInto(result, insertAt, insertAt + 1, array.size)
    return result
}

/**
 * Returns a five-bit field. For example, 96 with shift 5 gives 3.
 */
fun extractBits(value: Int, shift: Int): Int = (value shr shift) and 31

/**
 * First match by toString wins. Returns null when nothing matches.
 */
fun String.findByName(): NamedType? = NamedType.all().find { it.toString() == this }
