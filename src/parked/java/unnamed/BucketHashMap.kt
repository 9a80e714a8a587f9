/*
 * Map built from a builder, starting with eight empty bucket nodes.
 */
package unnamed

class BucketHashMap<K,V>(builder: MapBuilder<K, V>)
    : AbstractHashMap<K,V,V>(builder, Array(8) {
    BucketNodeImpl<K, V>()
})
