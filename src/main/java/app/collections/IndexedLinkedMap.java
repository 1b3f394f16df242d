/*
 * Adds a HashMap from key to node so findNode and contains avoid walking the list.
 */
package app.collections;

import java.util.HashMap;

public class IndexedLinkedMap<K,V> extends LinkedNodeList<K,V> {

    public HashMap<K,Node<K,V>> index = new HashMap<>();

    @Override
    public Node<K, V> findNode(K key) {
        return index.get(key);
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

    @Override
    public V remove(K key) {
        // The parent looks the node up through the index, so the key may be dropped only after it.
        V value = super.remove(key);
        index.remove(key);
        return value;
    }

}
