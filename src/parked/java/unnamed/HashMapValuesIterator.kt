/*
 * Iterates a trie's values, starting TrieIterator with eight freshly created bucket nodes.
 */
package unnamed

internal class HashMapValuesIterator<K, V>(node: TrieNode<K, V>) :
    TrieIterator<K, V, V>(node, Array(8) { BucketNodeImpl<K, V>() })
