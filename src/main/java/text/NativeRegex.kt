/*
 * Wraps a compiled java.util.regex.Pattern in a Serializable object whose matches tests the entire
 * input and whose toString returns the pattern.
 */
package text

import java.io.Serializable
import java.util.regex.Pattern

class NativeRegex constructor(private val nativePattern: Pattern) : Serializable {

    constructor(pattern: String) : this(Pattern.compile(pattern))

    fun matches(input: CharSequence): Boolean = nativePattern.matcher(input).matches()

    override fun toString(): String {
        return nativePattern.toString()
    }

    companion object
}
