/*
 * Models a tree of nodes tagged with four-character codes packed into an int. Container nodes
 * carry a time value and ordered lists of child leaves and child containers, and Leaf nodes carry
 * a BitstreamReader over their payload. A tree is built with addContainer and addLeaf and then
 * queried with findContainer and findLeaf, which return the first child of a given type, or null
 * when none matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Basic class to store FourCc data with type
 */
public abstract class FourCcNode {

    /**
     * Unpacks the code from the highest byte to the lowest, one char per byte; for example,
     * 0x41424344 becomes "ABCD".
     */
    public static String fourCcToString(int type) {
        return String.valueOf((char) ((type >> 24) & 0xFF))
                + (char) ((type >> 16) & 0xFF)
                + (char) ((type >> 8) & 0xFF)
                + (char) (type & 0xFF);
    }

    public final int type;

    public FourCcNode(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return fourCcToString(this.type);
    }

    /**
     * Leaf node, contains the Bitstream reader of top of defined payload region.
     */
    public static final class Leaf extends FourCcNode {
        public final BitstreamReader payload;

        public Leaf(int type, BitstreamReader payload) {
            super(type);
            this.payload = payload;
        }
    }

    /**
     * Container of the parsed block
     */
    public static final class Container extends FourCcNode {
        public final long time;
        public final List<Leaf> leaves;
        public final List<Container> containers;

        /**
         * Both child lists start empty and keep children in the order they are added.
         */
        public Container(int type, long time) {
            super(type);
            this.time = time;
            this.leaves = new ArrayList<>();
            this.containers = new ArrayList<>();
        }

        public void addContainer(Container container) {
            containers.add(container);
        }

        public void addLeaf(Leaf leaf) {
            leaves.add(leaf);
        }

        /**
         * A linear scan that returns the first match, so a later child with the same type is never
         * returned; it returns null when no child matches.
         */
        public Container findContainer(int type) {
            for (int i = 0, size = containers.size(); i < size; i++) {
                Container container = containers.get(i);
                if (container.type == type) {
                    return container;
                }
            }
            return null;
        }

        public Leaf findLeaf(int type) {
            for (int i = 0, size = leaves.size(); i < size; i++) {
                Leaf leaf = leaves.get(i);
                if (leaf.type == type) {
                    return leaf;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return fourCcToString(type)
                    + " leaves: "
                    + Arrays.toString(leaves.toArray())
                    + " containers: "
                    + Arrays.toString(containers.toArray());
        }
    }
}
