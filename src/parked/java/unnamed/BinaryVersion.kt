/*
 * Holds a version as an int array. The first three numbers are exposed as major, minor and patch,
 * with -1 when absent, and any further numbers are kept as extras. The ordering helpers compare
 * major, then minor, then patch. Equality and hashing use those three parts plus the extras.
 */
package unnamed

abstract class BinaryVersion(vararg numbers: Int) {

    val numbers: IntArray = numbers

    /**
     * -1 marks a missing part. For example, BinaryVersion(1) has minor and patch both -1.
     */
    val major = numbers.getOrNull(0) ?: -1
    val minor = numbers.getOrNull(1) ?: -1
    private val patch = numbers.getOrNull(2) ?: -1

    private val extraNumbers: List<Int> =
            if (numbers.size > 3) {
                // More than 1024 numbers throws IllegalArgumentException.
                require(numbers.size <= MAX_ALLOWED_NUMBERS) {
                    "BinaryVersion with length more than $MAX_ALLOWED_NUMBERS are not supported. Provided length ${numbers.size}."
                }
                numbers.asList().subList(3, numbers.size).toList()
            } else {
                listOf()
            }

    /**
     * Equal versions count as at least. For example, 1.3.0 against (1, 2, 9) is decided by minor
     * and returns true. Extras are ignored.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            this.patch >= patch -> true
            else -> false
        }
    }

    fun isAtLeast(version: BinaryVersion): Boolean =
            isAtLeast(version.major, version.minor, version.patch)

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major < major -> true
            this.major > major -> false
            this.minor < minor -> true
            this.minor > minor -> false
            this.patch <= patch -> true
            else -> false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false

        other as BinaryVersion
        return major == other.major &&
                minor == other.minor &&
                patch == other.patch &&
                extraNumbers == other.extraNumbers
    }

    /**
     * With major 0, minor must match exactly, so 0.3 fits only 0.3. Otherwise majors must match
     * and our minor may be higher, so 1.2 fits 1.5 but not 1.1 or 2.0.
     */
    fun isCompatibleTo(ourVersion: BinaryVersion): Boolean {
        return if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    private val versionString: String
        get() {
            val list = arrayListOf<Int>()
            for (number in numbers) {
                // Rendering stops at the first -1, so [1, -1, 3] renders as "1". An empty array
                // renders as "unknown".
                if (number == -1) break
                list.add(number)
            }
            return if (list.isEmpty()) "unknown" else list.joinToString(".")
        }

    override fun toString(): String = versionString

    companion object {
        private const val MAX_ALLOWED_NUMBERS = 1024
    }
}
