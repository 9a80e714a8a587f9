/*
 * Keeps Long keys and Int values in parallel arrays indexed by slot, with one control byte per
 * slot packed eight to a Long in metadata, and uses _capacity as the mask for slot indices.
 * Lookups read eight control bytes at a time, match the low seven hash bits, and probe in growing
 * steps until a window holding an empty slot shows the key is absent. findIndex2 returns a found
 * slot or claims a new one, growing or rehashing in place first when growthLeft is used up, and
 * put then stores the key and value. Past the last slot, metadata keeps a sentinel byte and a copy
 * of the first slots' bytes so windows near the end need no wrap.
 */
package unnamed

// Open-addressing map from Long keys to Int values. Every slot has one metadata byte:
// 128 marks an empty slot, 254 a deleted one, 255 the sentinel, anything below 128 a used slot.
class LongIntMap2(initialCapacity: Int = 6) : LongIntMap() {


    /**
     * The number of further inserts into empty slots allowed before findIndex2 must rehash or
     * grow. It is reset to FocusStateMapKt.maxSizeForCapacity minus the size.
     */
    private var growthLeft: Int = 0

    init {
        require(initialCapacity >= 0) { "Capacity must be a positive value." }
        allocate(FocusStateMapKt.capacityForSize(initialCapacity))
    }

    private fun rehashIfNeeded() {
        // Rehash in place when the capacity is above 8 and the table is at most 25/32 full. For
        // capacity 15, size 11 gives 352 <= 375 and rehashes in place, while size 12 gives 384 >
        // 375 and grows. Capacity 7 always grows.
        if (_capacity > 8 && _size.toULong() * 32UL <= _capacity.toULong() * 25UL) {
            rehashInPlace()
        } else {
            resize(FocusStateMapKt.nextCapacity(_capacity))
        }
    }

    /**
     * Reorders entries inside the existing arrays. After the conversion below, every former entry
     * is marked deleted and is re-placed at the first empty or deleted slot on its probe path;
     * growthLeft is recomputed at the end.
     */
    fun rehashInPlace() {
        val metadata = this.metadata
        val capacity = _capacity
        val keys = this.keys
        val values = this.values

        // Turn deleted slots into empty ones and used slots into deleted ones
        val groupCount = (capacity + 7) shr 3
        for (group in 0 until groupCount) {
            val emptyBits = metadata[group] and 0x8080808080808080UL.toLong()
            metadata[group] = 0xfefefefefefefefeUL.toLong() and (emptyBits.inv() + (emptyBits ushr 7))
        }

        // The conversion also turned the sentinel and the mirrored bytes into ordinary marks. So
        // the top byte of the second-to-last word, which is the slot at index capacity (slot 7 for
        // capacity 7), is set back to 255, and the last word is copied from word 0.
        val lastIndex = metadata.lastIndex
        val beforeLast = lastIndex - 1
        metadata[beforeLast] =
            (metadata[beforeLast] and 0xffffffffffffffL) or 0xff00000000000000UL.toLong()
        metadata[lastIndex] = metadata[0]

        var i = 0

        while (i != capacity) {
            val w1 = i shr 3
            val shift1 = (i and 0x7) shl 3
            val slot = (metadata[w1] shr shift1) and 0xFFL

            if (slot != 128L && slot == 254L) {
                val scrambled = keys[i].hashCode() * -862048943
                val hash = scrambled xor (scrambled shl 16)
                val hash1 = hash ushr 7
                val index1 = findEmptySlot(hash1)
                val desiredIndex = hash1 and capacity

                // Both positions are measured as masked distances from desiredIndex and split into
                // groups of 8; if they fall in the same group, a lookup reaches either equally
                // soon, so the entry stays. For example, desiredIndex 2, i 5 and index1 9 give
                // (5-2)/8 = (9-2)/8 = 0.
                if (((index1 - desiredIndex) and capacity) / 8 != ((i - desiredIndex) and capacity) / 8) {
                    // The new slot is in another group: move the entry there
                    val w2 = index1 shr 3
                    val targetWord = metadata[w2]
                    val shift2 = (index1 and 0x7) shl 3

                    if (((targetWord shr shift2) and 0xFFL) == 128L) {
                        metadata[w2] = ((0xFFL shl shift2).inv() and targetWord) or
                                ((hash and 0x7f).toLong() shl shift2)
                        metadata[w1] = (metadata[w1] and (0xFFL shl shift1).inv()) or (128L shl shift1)
                        keys[index1] = keys[i]
                        keys[i] = 0L
                        values[index1] = values[i]
                        values[i] = 0
                    } else {
                        // The target slot still holds an entry that needs placing: swap and retry this slot
                        metadata[w2] = ((hash and 0x7f).toLong() shl shift2) or
                                ((0xFFL shl shift2).inv() and targetWord)
                        val oldKey = keys[index1]
                        keys[index1] = keys[i]
                        keys[i] = oldKey
                        val oldValue = values[index1]
                        values[index1] = values[i]
                        values[i] = oldValue
                        // With the i++ below, slot i is examined again, now holding the entry
                        // swapped in from index1.
                        i--
                    }

                    metadata[metadata.lastIndex] =
                        (metadata[0] and 0xffffffffffffffL) or 0x8000000000000000UL.toLong()
                    i++
                    continue
                }

                // Same group: the entry keeps its slot
                metadata[w1] = ((hash and 0x7f).toLong() shl shift1) or ((0xFFL shl shift1).inv() and metadata[w1])
                metadata[metadata.lastIndex] =
                    (metadata[0] and 0xffffffffffffffL) or 0x8000000000000000UL.toLong()
            }

            i++
        }

        updateGrowthLeft()
    }


    private fun findEmptySlot(hash1: Int): Int {
        // Thanks to overallocation, we can read and look for an empty or deleted slot
        // on an inclusive index range.
        val mask = _capacity
        var index = hash1 and mask
        var probeOffset = 0

        while (true) {
            val metadata = this.metadata
            val w = index shr 3
            val shift = (index and 0x7) shl 3
            val low = metadata[w] ushr shift
            // Builds the eight control bytes starting at index from word w and the next word. When
            // shift is 0, a Long shift by 64 would act as a shift by 0, so the sign mask from
            // -shift zeroes that part instead.
            val word = ((metadata[w + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or low
            val emptyOrDeleted = word and (word.inv() shl 7) and 0x8080808080808080UL.toLong()

            if (emptyOrDeleted != 0L) {
                return (index + (emptyOrDeleted.countTrailingZeroBits() shr 3)) and mask
            }

            // Steps grow by 8 each round, so with mask 31 a probe starting at 3 visits 3, 11, 27
            // and then 19 (51 masked).
            probeOffset += 8
            index = (index + probeOffset) and mask
        }
    }

    internal fun findIndex2(key: Long): Int {
        // The hash is split in two: hash1, the upper bits, picks the start slot; hash2, its low
        // seven bits, is the control byte, which is always below 128 and so reads as used.
        val scrambled = key.hashCode() * -862048943
        val hash = scrambled xor (scrambled shl 16)
        val hash1 = hash ushr 7
        val hash2 = hash and 0x7f
        val mask = _capacity
        var probeOffset = 0
        var index = hash1 and mask

        while (true) {
            val metadata = this.metadata
            val w = index shr 3
            val shift = (index and 0x7) shl 3
            val low = metadata[w] ushr shift
            val word = ((metadata[w + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or low
            val hash2Long = hash2.toLong()
            val matchBits = word xor (hash2Long * 72340172838076673L)
            // The XOR makes every control byte equal to hash2 zero, and the subtract-and-mask step
            // flags such bytes in their high bit. Each candidate is then confirmed by the key
            // comparison below.
            var match = matchBits.inv() and (matchBits - 72340172838076673L) and 0x8080808080808080UL.toLong()

            while (match != 0L) {
                val matchIndex = ((match.countTrailingZeroBits() shr 3) + index) and mask

                if (keys[matchIndex] == key) {
                    // Key already exists
                    return matchIndex
                }

                match = match and (match - 1L)
            }

            // A window holding an empty slot ends the search, because the key would have been
            // stored at or before it. The key is therefore absent, and a slot is claimed for it.
            if (((word.inv() shl 6) and word and 0x8080808080808080UL.toLong()) != 0L) {
                var index1 = findEmptySlot(hash1)

                // Rehash or grow only when no growth is left and the chosen slot is not a deleted
                // one that can be reused. The probe is then redone because the table has changed.
                if (growthLeft == 0 &&
                    ((this.metadata[index1 shr 3] shr ((index1 and 0x7) shl 3)) and 0xFFL) != 254L
                ) {
                    rehashIfNeeded()
                    index1 = findEmptySlot(hash1)
                }

                _size++

                val growth = growthLeft
                // Read metadata and _capacity again, because resize may have replaced the arrays.
                val newMetadata = this.metadata
                val w1 = index1 shr 3
                val oldWord = newMetadata[w1]
                val shift1 = (index1 and 0x7) shl 3
                // Filling an empty slot uses up growth; taking a deleted one leaves growthLeft
                // unchanged.
                growthLeft = growth - (if (((oldWord shr shift1) and 0xFFL) == 128L) 1 else 0)

                val newMask = _capacity
                val v = ((0xFFL shl shift1).inv() and oldWord) or (hash2Long shl shift1)

                newMetadata[w1] = v
                // The updated word is written a second time: for index1 below 7 into the trailing
                // word that mirrors the first slots, otherwise into the same word again. With mask
                // 15, slot 3 gives ((3-7) and 15) + 7 = 19, which is word 2, while slot 10 gives 3
                // + 7 = 10, which is word 1 again.
                newMetadata[(((index1 - 7) and newMask) + (newMask and 7)) shr 3] = v

                // The inverse is always negative, which tells callers the slot is newly claimed;
                // slot 5, for example, returns -6.
                return index1.inv()
            }

            probeOffset += 8
            index = (index + probeOffset) and mask
        }
    }


    private fun updateGrowthLeft() {
        growthLeft = FocusStateMapKt.maxSizeForCapacity(capacity()) - _size
    }

    private fun allocateControl(capacity: Int) {
        val metadata = if (capacity == 0) FocusStateMapKt.EmptyGroup else {
            val size = ((capacity + 15) and 7.inv()) shr 3
            LongArray(size).also { it.fill(-9187201950435737472L) }
        }
        this.metadata = metadata

        // Mark the sentinel slot right after the last usable one
        val w = metadata[capacity shr 3]
        val sentinel = 0xFFL shl ((capacity and 0x7) shl 3)
        metadata[capacity shr 3] = (w and sentinel.inv()) or sentinel


        updateGrowthLeft()
    }


    private fun allocate(initialCapacity: Int) {
        val cap = if (initialCapacity > 0) {
            Math.max(7, FocusStateMapKt.normalizeCapacity(initialCapacity))
        } else {
            0
        }
        _capacity = cap
        allocateControl(cap)
        keys = LongArray(cap)
        values = IntArray(cap)
    }

    private fun resize(newCapacity: Int) {
        val oldMetadata = metadata
        val oldKeys = keys
        val oldValues = values
        val oldCapacity = _capacity
        // allocate already recomputes growthLeft from the unchanged size, so it accounts for the
        // entries copied in below.
        allocate(newCapacity)

        val newMetadata = metadata
        val newKeys = keys
        val newValues = values

        val newMask = _capacity

        for (i in 0 until oldCapacity) {
            val oldWord = oldMetadata[i shr 3]
            val shift = (i and 0x7) shl 3

            if (((oldWord shr shift) and 0xFFL) >= 128L) {
                continue
            }

            val key = oldKeys[i]
            val scrambled = key.hashCode() * -862048943
            val hash = scrambled xor (scrambled shl 16)
            val index = findEmptySlot(hash ushr 7)
            val newWord = newMetadata[index shr 3]
            val newShift = (index and 0x7) shl 3

            val v = ((0xFFL shl newShift).inv() and newWord) or ((hash and 0x7f).toLong() shl newShift)
            newMetadata[index shr 3] = v
            newMetadata[(((index - 7) and newMask) + (newMask and 7)) shr 3] = v
            newKeys[index] = key
            newValues[index] = oldValues[i]
        }

    }

    /**
     * findIndex2 either finds the key or has already claimed a slot and counted it in the size.
     * Either way, only the key and value remain to be written.
     */
    fun put(key: Long, value: Int) {
        var index = findIndex2(key)
        if (index < 0) {
            index = index.inv()
        }
        keys[index] = key
        values[index] = value
    }


}
