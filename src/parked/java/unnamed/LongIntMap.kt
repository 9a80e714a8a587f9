package unnamed

/**
 * [LongIntMap] is an open-addressing hash map from [Long] keys to [Int] values. Keys and values
 * are stored in parallel arrays, and the control bytes used for probing are kept separately in
 * [metadata], eight to a [Long].
 */
sealed class LongIntMap {

    // Number of entries in the map
    var size = 0
        internal set

    // The backing array for [keys]
    @PublishedApi
    internal var keys = EmptyLongArray

    // The backing array for [values]
    @PublishedApi
    internal var values = EmptyIntArray

    // Control bytes for hashtable probing, eight per Long; a byte below 0x80 marks a full slot
    @PublishedApi
    internal var metadata = EmptyGroup

    // Mask used to wrap indices into the keys/metadata arrays
    var capacityMask = 0
        internal set

    /**
     * Returns the index in [keys] of [key], or -1 if [key] is not present in the map.
     */
    fun findIndex(key: Long): Int {
        // Quick hash the key - it seems like it adds some more entropy into lower bits
        val hash = key.hashCode() * -862048943

        // xor-fold the hash
        val hash1 = hash xor (hash shl 16)

        // h2 is our control bytes - we take 7 bits from the hash and use it to mark our
        // entries, as well as for fast filtering when probing
        val h2 = (hash1 and 0x7F)

        // The remaining bits select the slot where probing starts
        var index = (hash1 ushr 7) and capacityMask

        // Offsets grow by 8 each round, so successive groups start at index+8, index+24, index+48,
        // all wrapped.
        var probeOffset = 0
        while (true) {
            // Load eight control bytes starting at [index]; an unaligned group spans two longs
            val miniIndex = index shr 3
            // Bit offset of the slot inside its long; for example index 10 gives miniIndex 1 and
            // shift 16.
            val shift = (index and 0x7) shl 3
            // When shift is 0, shl 64 leaves the next long unshifted, so the mask term zeroes it
            // out.
            val metadataL = ((metadata[miniIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (metadata[miniIndex] ushr shift)

            // Mark every byte of the group that equals h2 (0x8080808080808080 selects the high bits)
            val match = (h2.toLong() * 72340172838076673L) xor metadataL
            // Each flagged byte is only a candidate; the key comparison below decides the match.
            var bitmask = match.inv() and (match - 72340172838076673L) and -0x7F7F7F7F7F7F7F80L
            while (bitmask != 0L) {
                // Eight bits per byte: 23 trailing zeros give bitIndex 2.
                val bitIndex = bitmask.countTrailingZeroBits() shr 3
                // Masking wraps a group that runs past the end back to slot 0.
                val keysIndex = (bitIndex + index) and capacityMask
                if (keys[keysIndex] == key) {
                    return keysIndex
                }
                // Clears the lowest flagged byte to test the next candidate.
                bitmask = bitmask and (bitmask - 1)
            }

            // An empty slot in the group ends the probe
            if ((metadataL and (metadataL.inv() shl 6) and -0x7F7F7F7F7F7F7F80L) != 0L)
                return -1

            // Iterate to the next group
            probeOffset += 8
            // Wrapping with capacityMask keeps the next group start inside the table.
            index = (index + probeOffset) and capacityMask
        }
    }

    /**
     * Returns the value at [key].
     */
    operator fun get(key: Long): Int {
        // A missing key throws instead of returning a default.
        val index = findIndex(key)
        if (index < 0) {
            throwNoSuchElementException("Cannot find value for key $key")
        }
        return values[index]
    }

    fun isEmpty(): Boolean = size == 0

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is LongIntMap) {
            return false
        }

        // With equal sizes, finding every own entry in other with the same value proves equality.
        if (other.size != size) {
            return false
        }

        val k = keys
        val v = values
        val m = metadata
        // The final long is not scanned; findIndex reads it only as the upper half of an unaligned
        // group.
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slot = m[i]
            // Skip groups without a full slot
            if (((slot.inv() shl 7) and slot and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                // The last group holds only seven slots
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                // Example: at i equal to lastIndex, (0).inv() is -1 and ushr 31 gives 1, so
                // bitCount is 7; earlier groups get 8.
                for (t in 0 until bitCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        // Is a full slot
                        val index = ((i shl 3) + t)
                        val key = k[index]
                        val value = v[index]
                        val pos = other.findIndex(key)
                        if (pos < 0 || value != other.values[pos]) {
                            return false
                        }
                    }
                    // Moves the next control byte into the low eight bits.
                    slot = slot shr 8
                }
                // Only the last group is short, so finishing it ends the scan.
                if (bitCount != 8) {
                    return true
                }
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var h = 0
        val k = keys
        val v = values
        val s = metadata
        val lastIndex = s.size - 2
        for (i in 0..lastIndex) {
            var slot = s[i]
            if (((slot.inv() shl 7) and slot and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (t in 0 until bitCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        // Is a full slot
                        val index = ((i shl 3) + t)
                        // Summing per-entry hashes makes the result independent of slot order,
                        // which keeps it consistent with equals.
                        h += k[index].hashCode() xor v[index].hashCode()
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) {
                    return h
                }
            }
        }
        return h
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }
        return buildString {
            append('{')
            var count = 0
            val k = keys
            val v = values
            val s = metadata
            val lastIndex = s.size - 2
            for (i in 0..lastIndex) {
                var slot = s[i]
                if (((slot.inv() shl 7) and slot and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (t in 0 until bitCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            // Is a full slot
                            val index = ((i shl 3) + t)
                            val key = k[index]
                            val value = v[index]
                            append(key)
                            append("=")
                            append(value)
                            // No separator follows the size-th entry, so the output has no
                            // trailing comma.
                            if (++count < this@LongIntMap.size) {
                                append(',')
                                append(' ')
                            }
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) {
                        break
                    }
                }
            }
            append('}')
        }
    }
}
