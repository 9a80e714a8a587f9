/*
 * Decodes Morton (Z-order) values, where a long holds "dimensions" coordinates of "bits" bits
 * each. Coordinate i's bits sit at positions i, i + dimensions, i + 2·dimensions and so on. The
 * constructor derives a ladder of masks and shifts from the two sizes. compact uses them to gather
 * one coordinate into the low bits, split does this for every coordinate, and decode then applies
 * signExtend to each result.
 */
package unnamed;

import com.gojuno.morton.Morton64Exception;

import java.util.ArrayList;
import java.util.List;

public class Morton64 {

    public long dimensions;
    public long bits;
    public long[] masks;
    public long[] spreadMasks;
    public long[] compactShifts;

    public Morton64(long dimensions, long bits) {
        // All coordinate bits must fit in 64: 2 × 32 is accepted, but 3 × 22 = 66 throws.
        if (dimensions <= 0 || bits <= 0 || dimensions * bits > 64) {
            throw new Morton64Exception(String.format("can't make morton64 with %d dimensions and %d bits", dimensions, bits));
        }

        this.dimensions = dimensions;
        this.bits = bits;

        long max = (bits - 1) * dimensions; // the maximum possible shift value
        long shifts = max;

        // discover the largest shift for the given parameters
        shifts |= shifts >>> 1;
        shifts |= shifts >>> 2;
        shifts |= shifts >>> 4;
        shifts |= shifts >>> 8;
        shifts |= shifts >>> 16;
        shifts |= shifts >>> 32;

        List<Long> masks = new ArrayList<Long>();
        List<Long> shifts2 = new ArrayList<Long>();

        masks.add((1L << bits) - 1L);
        shifts2.add(0L);

        // find the right mask for each shift
        shifts -= shifts >>> 1;
        // shifts now holds only its top bit (7 − 3 = 4) and halves each pass, so every power of
        // two down to 1 is tried once.
        while (shifts > 0) {
            long mask = 0;
            long spreadBits = 0;
            for (long i = 0; i < bits; i++) { // as many times as there are bits
                // Bit i lies i·(dimensions − 1) above its compacted place, and a level is kept
                // only if some distance has this shift's bit set; for distances 0 to 3, shift 4 is
                // skipped while 2 and 1 are kept.
                long spreadBitMask = shifts & ((dimensions * i) - i);
                mask |= spreadBitMask;
                // Places bit i at i plus its distance with the bits below this shift cleared,
                // giving 0x33 for shift 2 and 0x55 for shift 1.
                spreadBits |= (1L << i) << (~(shifts - 1) & (dimensions * i - i));
            }
            if (mask != 0) {
                masks.add(spreadBits);
                shifts2.add(shifts);
            }
            shifts = shifts >>> 1;
        }

        // For dimensions 2 and bits 4 this yields masks [0xF, 0x33, 0x55], spreadMasks [0, 2, 1]
        // and compactShifts [2, 1, 0]; each level is paired with the next level's shift.
        this.masks = new long[masks.size()];
        for (int i = 0; i < masks.size(); i++)
            this.masks[i] = masks.get(i);
        this.spreadMasks = new long[shifts2.size()];
        for (int i = 0; i < shifts2.size(); i++)
            this.spreadMasks[i] = shifts2.get(i);
        this.compactShifts = new long[shifts2.size()];
        for (int i = 0; i < shifts2.size() - 1; i++)
            compactShifts[i] = shifts2.get(i + 1);
        compactShifts[compactShifts.length - 1] = 0;
    }

    public final long compact(long input) {
        long x = input;
        // Runs from the smallest shift to the largest: mask 0x55, fold by 1 and mask 0x33, then
        // fold by 2 and mask 0xF.
        for (int i = masks.length - 1; i >= 0; i--) {
            x |= x >>> compactShifts[i];
            x &= masks[i];
        }
        return x;
    }

    public long[] decode(long input) {
        long[] result = split(input);
        for (int i = 0; i < result.length; i++) {
            result[i] = signExtend(result[i]);
        }
        return result;
    }

    public long[] split(long input) {
        long[] result = new long[(int)dimensions];
        for (int i = 0; i < dimensions; i++) {
            result[i] = compact(input >> i);
        }
        return result;
    }

    public final long signExtend(long number) {
        long x = number;
        // The top of the bits is read as a sign flag and the rest as a magnitude; with 4 bits,
        // 1011 gives −3.
        boolean signBitMask = ((1L << (bits - 1)) & x) != 0;
        x &= (1L << (bits - 1)) - 1;
        if (signBitMask)
            x = -x;
        return x;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Subclasses with matching sizes count as equal, since every derived array follows from
        // those two values.
        if (!Morton64.class.isAssignableFrom(o.getClass()))
            return false;
        final Morton64 other = (Morton64) o;
        return other.dimensions == this.dimensions && other.bits == this.bits;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(dimensions, bits);
    }

    @Override
    public String toString() {
        return String.format("morton64{dimensions: %d, bits: %d}", dimensions, bits);
    }

}
