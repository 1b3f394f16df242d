package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Doubly linked list of entries. Every iterator it hands out is registered so that remove() can
 * move it off a node before that node is unlinked.
 */
public class LinkedNodeList<K,V> implements Iterable<Map.Entry<K,V>> {

    public Node<K,V> head;
    public Node<K,V> tail;
    /**
     * Weak keys let iterators that are no longer referenced drop out of the registry without an
     * explicit close; the Boolean value is never read.
     */
    public WeakHashMap<NodeRemovalListener<K,V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    @Override
    public boolean equals(Object arg) {
        if (arg == this) return true;
        if (! (arg instanceof LinkedNodeList)) return false;
        LinkedNodeList<K,V> other = (LinkedNodeList<K,V>) arg;
        // A size mismatch rules out equality without walking either list.
        if (this.size != other.size) return false;
        Iterator<Map.Entry<K,V>> a = this.iterator();
        Iterator<Map.Entry<K,V>> b = other.iterator();
        while ( a.hasNext() && b.hasNext() ) {
            Map.Entry<K,V> av = a.next();
            Map.Entry<K,V> bv = b.next();
            if (av == null && bv != null) return false;
            if (av != null && ! av.equals(bv)) return false;
        }
        // Equal only when both iterators run out together.
        return !a.hasNext() && !b.hasNext();
    }

    @Override
    public int hashCode() {
        // Sum of entry hashes, so lists that compare equal always produce the same value.
        int hc = 0;
        for( Map.Entry<K,V> e : this ) hc += e.hashCode();
        return hc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator<Map.Entry<K,V>> it = iterator();
        while (it.hasNext()) {
            Map.Entry<K,V> e = it.next();
            sb.append(e.toString());
            if (it.hasNext()) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public Iterator<Map.Entry<K,V>> iterator() {
        AscendingIterator<K,V> iter = new AscendingIterator(head, tail);
        iterators.put(iter, false);
        return iter;
    }

    public SafeIterator createSafeIterator() {
        SafeIterator iter = new SafeIterator();
        iterators.put(iter, false);
        return iter;
    }

    public LinkedNodeList.Node<K,V> findNode(K key) {
        for( Node<K,V> node = head; node != null; node = node.next ) {
            // Keys must not be null: a node holding a null key throws here.
            if (node.key.equals(key)) {
                return node;
            }
        }
        return null;
    }

    public V remove(K key) {
        Node<K,V> item = findNode(key);
        if (item == null) return null;

        size--;

        // Listeners run before unlinking, so they can still follow item.prev and item.next to step
        // off the removed node.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K,V> listener: iterators.keySet()) {
                listener.onNodeRemoved(item);
            }
        }

        if (item.prev != null) {
            item.prev.next = item.next;
        } else {
            head = item.next;
        }

        if (item.next != null) {
            item.next.prev = item.prev;
        } else {
            tail = item.prev;
        }

        // The removed node's links are cleared last, after every iterator has already moved off
        // it.
        item.prev = item.next = null;
        return item.value;
    }

    public static class Node<K,V> implements Map.Entry<K,V> {

        public K key;
        public V value;
        public Node<K,V> next;
        public Node<K,V> prev;

        @Override
        public boolean equals(Object arg) {
            if (arg == this) return true;
            if (! (arg instanceof Node)) return false;
            Node<K,V> other = (Node<K,V>) arg;
            // Key and value must be non-null, here and in hashCode.
            return key.equals(other.key) && value.equals(other.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public V setValue(V value) {
            // Entries are read-only; values change only through the public field.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

    }

    /**
     * Listener interface implemented by all iterators of this list. It is used to callback any
     * node removal so that the iterator can make any necessary adjustments.
     */
    public interface NodeRemovalListener<K,V> {

        void onNodeRemoved(Node<K,V> node);

    }

    /**
     * This class implements an iterator that listens for removals so that when the node pointed to by the
     * iterator is removed, it can safely move off that node.
     */
    public static abstract class NodeIterator<K,V> implements Iterator, NodeRemovalListener<K,V> {

        public Node<K,V> end;
        public Node<K,V> cursor;

        public NodeIterator(Node<K,V> head, Node<K,V> tail) {
            cursor = head;
            end = tail;
        }

        /**
         * Returns true if calling next() will return an entry.
         */
        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        /**
         * Get the next node.
         */
        @Override
        public Object next() {
            Node<K,V> prev = cursor;
            cursor = advance();
            return prev;
        }

        /**
         * Steps from the given node against the iteration direction; used to move the end bound
         * when the end node is removed.
         */
        public abstract Node<K,V> backward(final Node<K,V> item);

        /**
         * Steps from the given node in the iteration direction.
         */
        public abstract Node<K,V> forward(final Node<K,V> item);

        /**
         * Returns the node after the cursor, or null once the end bound has been reached.
         */
        public final Node<K,V> advance() {
            // Returns null once the end bound has been returned, or when no bound exists, as in an
            // empty list.
            return (cursor == end | end == null) ? null : forward(cursor);
        }

        /**
         * When a node is removed, moves the cursor and the end bound off it.
         * @param item the removed node
         */
        @Override
        public void onNodeRemoved(Node<K,V> item) {
            // The sole remaining node is being removed, so iteration ends.
            if (end == item && item == cursor) {
                cursor = end = null;
            }
            // The end bound steps back one node against the direction. Example: list A,B,C with
            // cursor B and end C; removing C moves end to B, so B is the last entry returned.
            if (end == item) end = backward(end);
            // The cursor steps forward unless it was already the bound. Example: with cursor B and
            // end C, removing B moves the cursor to C.
            if (cursor == item) cursor = cursor != end && end != null ? forward(cursor) : null;
        }
    }

    /**
     * This iterator returns entries starting from the start of the list going towards the end of the list.
     */
    public static class AscendingIterator<K,V> extends NodeIterator<K,V> {

        public AscendingIterator(Node<K,V> start, Node<K,V> end) { super(start, end); }

        @Override
        public Node<K,V> backward(final Node<K,V> item) { return item.prev; }

        @Override
        public Node<K,V> forward(final Node<K,V> item) { return item.next; }

    }

    /**
     * This iterator returns entries starting from the end of the list and working to the start of the list.
     */
    public static class DescendingIterator<K,V> extends NodeIterator<K,V> {

        public DescendingIterator(Node<K,V> start, Node<K,V> end) { super(start, end); }

        @Override
        public Node<K,V> backward(final Node<K,V> item) { return item.next; }

        @Override
        public Node<K,V> forward(final Node<K,V> item) { return item.prev; }

    }

    /**
     * A safe iterator is aware of node removals so that when the current node is removed,
     * the iterator moves to the previous node before that happens.
     */
    public class SafeIterator implements Iterator, NodeRemovalListener<K,V> {

        public Node<K,V> current;
        public boolean first = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                // Steps back so that the next call to next() reaches the removed node's successor
                // through prev.next, which is still valid at this point. If the head was removed,
                // first is set and iteration restarts at the new head.
                current = current.prev;
                first = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            // Before the first next() call, this depends only on whether the list is empty.
            return first ? (LinkedNodeList.this.head != null) : (current != null && current.next != null);
        }

        @Override
        public Object next() {
            if (first) {
                first = false;
                current = LinkedNodeList.this.head;
            } else {
                current = (current != null) ? current.next : null;
            }
            return current;
        }

    }

}
