/*
 * Keeps at most capacity AnswerInfo values keyed by string and evicts the one used least recently.
 * A HashMap gives lookup by key. A doubly linked list of nodes records recency, with head the
 * newest and end the oldest. get and set move the node they touch to the head by calling remove
 * and then setHead, and set drops the end node when the map is full. remove and setHead change
 * only the list and never the map, so the map and the list stay in step only through get, set,
 * invalidate and clear.
 */
package com.obvanix.app.account.question.cache;

import com.obvanix.app.account.question.bean.AnswerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LruAnswerInfoCache {

    /**
     * Each node keeps its own key, so evicting the end node can also delete that node's map entry.
     */
    class Node {
        String itemId;
        AnswerInfo itemInfo;

        Node next;
        Node previous;

        public Node(String itemId, AnswerInfo itemInfo) {
            this.itemId = itemId;
            this.itemInfo = itemInfo;
        }
    }

    int capacity ;

    Node head;
    Node end;
    Map<String, Node> cache = new HashMap<String, Node>();

    public LruAnswerInfoCache(int capacity) {
        this.capacity = capacity;
    }

    public AnswerInfo get(String key) {
        if (cache.containsKey(key)) {
            Node n = cache.get(key);
            remove(n);
            setHead(n);
            return n.itemInfo;
        }
        return null;
    }

    /**
     * Unlinks n by joining its neighbours, and moves head or end when n sits at either edge. n's
     * own next and previous pointers are left as they were; setHead overwrites them right after in
     * get and set.
     */
    public void remove(Node n) {
        if (n.previous != null) {
            n.previous.next = n.next;
        } else {
            head = n.next;
        }

        if (n.next != null) {
            n.next.previous = n.previous;
        } else {
            end = n.previous;
        }
    }

    public void setHead(Node n) {
        n.next = head;
        n.previous = null;

        if (head != null)
            head.previous = n;

        head = n;

        if (end == null)
            end = head;
    }

    public void set(String key, AnswerInfo value) {
        if (cache.containsKey(key)) {
            Node old = cache.get(key);
            old.itemInfo = value;
            remove(old);
            setHead(old);
        } else {
            Node created = new Node(key, value);
            // Suppose capacity is 2 and the list holds A at the head and B at the end. Setting C
            // removes B from both the map and the list, then links C at the head, leaving C then
            // A.
            if (cache.size() >= capacity) {
                cache.remove(end.itemId);
                remove(end);
                setHead(created);

            } else {
                setHead(created);
            }
            cache.put(key, created);
        }
    }

    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    public void invalidate(String key) {
        Node value = cache.remove(key);

        if (value != null) {
            remove(value);
        }
    }

    public boolean isFull() {
        return cache.size() >= capacity;
    }

    /**
     * Throws NullPointerException on an empty cache, because end is null then.
     */
    public AnswerInfo getLruData() {
        return end.itemInfo;
    }

    public void clear() {
        head = null;
        end = null;
        cache.clear();
    }
    /**
     * Walks from head to end, so the list runs from most to least recently used.
     */
    public List<AnswerInfo> getCacheDataInListForm() {
        List<AnswerInfo> itemList = new ArrayList<>();
        Node temp = head;
        while (temp != null) {
            itemList.add(temp.itemInfo);
            temp = temp.next;
        }
        return itemList;
    }
    /**
     * Lowering the capacity empties the whole cache rather than trimming it, while raising it
     * keeps every entry.
     */
    public void setCapacity(int capacity) {
        if (this.capacity > capacity) {
            clear();
        }
        this.capacity = capacity;
    }
}
