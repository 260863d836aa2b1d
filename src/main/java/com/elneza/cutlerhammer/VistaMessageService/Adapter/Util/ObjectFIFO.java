package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A thread-safe first-in first-out queue of a fixed capacity: add waits while it is full and
 * remove waits while it is empty.
 */
public class ObjectFIFO {

	private final ArrayBlockingQueue<Object> queue;

	public ObjectFIFO(int aCapacity) {
		queue = new ArrayBlockingQueue<Object>(aCapacity);
	}

	public void add(Object anObject) throws InterruptedException {
		queue.put(anObject);
	}

	public Object remove() throws InterruptedException {
		return queue.take();
	}

	/**
	 * Takes every object now queued without waiting; an empty queue gives an empty array.
	 */
	public Object[] removeAll() {
		ArrayList<Object> all = new ArrayList<Object>();
		queue.drainTo(all);
		return all.toArray();
	}
}
