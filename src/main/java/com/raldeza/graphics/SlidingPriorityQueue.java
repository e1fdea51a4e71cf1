/*
 * Keeps the last limit added elements and reports the smallest of them: the deque tracks arrival
 * order and the priority queue tracks natural order.
 */
package com.raldeza.graphics;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public class SlidingPriorityQueue<T> {
	ArrayDeque<T> dq;
	PriorityQueue<T> pq;
	int limit;
	public SlidingPriorityQueue(int limit) {
		this.limit = limit;
		dq = new ArrayDeque<T>(limit);
		pq = new PriorityQueue<T>(limit);
	}
	public T getMin() {
		return pq.peek();
	}
	public void add(T element) {
		// Example with limit 2: after adding 5, 1 and 4, the 5 is dropped and getMin returns 1.
		if (dq.size() == limit) {
			T element_to_remove = dq.removeLast();
			pq.remove(element_to_remove);
		}
		pq.add(element);
		dq.addFirst(element);
	}
	
	public String toString() {
		return pq.toString();
	}
	
	public void clear() {
		pq.clear();
		dq.clear();
	}
}
