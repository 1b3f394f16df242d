/*
 * Tests LinkedNodeList and IndexedLinkedMap by building their node chains directly, then checking
 * removal, equality, hash codes, toString, and iterators that are already open when entries are
 * removed. The list helper fills the head, tail, size and, for the map, the key index by hand, so
 * each check starts from an exact, known chain. The keys helper reads an iterator out as a string
 * of keys in order.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Iterator;
import java.util.Map;

public class CollectionsTest {

    // The classes have no add method: entries are linked through the public fields, key "a" = 1 ...
    static <L extends LinkedNodeList<String, Integer>> L list(L list, String keys) {
        for (char c : keys.toCharArray()) {
            LinkedNodeList.Node<String, Integer> n = new LinkedNodeList.Node<>();
            n.key = String.valueOf(c);
            // The value is the letter's place in the alphabet: "a" is 1 and "c" is 3.
            n.value = c - 'a' + 1;
            // Appends at the tail, linking both ways; the first node also becomes the head.
            n.prev = list.tail;
            if (list.tail != null) list.tail.next = n; else list.head = n;
            list.tail = n;
            list.size++;
            // Without this the map's key index would not know the node, so contains and remove
            // could not find it.
            if (list instanceof IndexedLinkedMap) ((IndexedLinkedMap<String, Integer>) list).index.put(n.key, n);
        }
        return list;
    }

    static String keys(Iterator<?> it) {
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) sb.append(((Map.Entry<?, ?>) it.next()).getKey());
        return sb.toString();
    }

    @Test
    public void mapRemovesEntryAndContainsFollows() {
        IndexedLinkedMap<String, Integer> map = list(new IndexedLinkedMap<>(), "abc");
        assertTrue(map.contains("b"));
        assertEquals(Integer.valueOf(2), map.remove("b"));
        assertFalse(map.contains("b"));
        // A second removal of the same key finds nothing and returns null instead of throwing.
        assertNull(map.remove("b"));
        assertEquals("ac", keys(map.iterator()));
    }

    @Test
    public void openIteratorsSkipRemovedEntries() {
        IndexedLinkedMap<String, Integer> map = list(new IndexedLinkedMap<>(), "abcd");
        // Three iterators in different states: fresh has not started, onB has returned "a", and
        // safe has returned "a" and then "b".
        Iterator<?> fresh = map.iterator();
        Iterator<?> onB = map.iterator();
        onB.next();
        Iterator<?> safe = map.createSafeIterator();
        safe.next();
        safe.next();
        map.remove("b");
        map.remove("d");
        // With "b" and "d" gone, each iterator goes on from where it stands: fresh yields "a" then
        // "c", while onB and safe, the latter standing on the removed "b", both yield just "c".
        assertEquals("ac", keys(fresh));
        assertEquals("c", keys(onB));
        assertEquals("c", keys(safe));
    }

    @Test
    public void removingHeadOrLastEntryMovesIterators() {
        LinkedNodeList<String, Integer> list = list(new LinkedNodeList<>(), "ab");
        // safe stands on "a", the head, which is removed next, and must still move on to "b".
        Iterator<?> safe = list.createSafeIterator();
        safe.next();
        // onLast has returned "a"; once both entries are gone it must report no next entry.
        Iterator<?> onLast = list.iterator();
        onLast.next();
        list.remove("a");
        assertEquals("b", keys(safe));
        list.remove("b");
        assertFalse(onLast.hasNext());
        assertFalse(list.iterator().hasNext());
        // On an empty list, new iterators of both kinds start with nothing to return.
        assertFalse(list.createSafeIterator().hasNext());
    }

    @Test
    public void equalsHashCodeAndToStringFollowEntries() {
        LinkedNodeList<String, Integer> a = list(new LinkedNodeList<>(), "abc");
        IndexedLinkedMap<String, Integer> b = list(new IndexedLinkedMap<>(), "abc");
        // Equality ignores the concrete class and compares the entries in order, so a list and a
        // map with the same entries are equal and hash the same.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("[a=1, b=2, c=3]", a.toString());
        b.remove("c");
        assertNotEquals(a, b);
        assertEquals("[a=1, b=2]", b.toString());
        a.remove("c");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The same entries in a different order are not equal.
        assertNotEquals(list(new LinkedNodeList<>(), "ab"), list(new LinkedNodeList<>(), "ba"));
        assertEquals("[]", new LinkedNodeList<String, Integer>().toString());
    }
}
