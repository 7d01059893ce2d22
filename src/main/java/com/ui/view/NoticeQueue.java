/*
 * Holds the marquee's notices in order for LuckyBannerView: peek gives the next one to display,
 * rotate cycles through them, and replaceAll swaps in a new set. peek returns null when the queue
 * is empty.
 */
package com.ui.view;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

import com.app.account.ScrollMessage;

class NoticeQueue {
	final LuckyBannerView owner;
	Queue queue;
	
	NoticeQueue(LuckyBannerView owner) {
		this.owner = owner;
		this.queue = new LinkedList();
	}
	
	public ScrollMessage peek() {
		return (ScrollMessage) this.queue.peek();
	}
	
	/**
	 * A null or empty collection keeps the current notices, so a load that returns nothing never
	 * blanks the marquee.
	 */
	public void replaceAll(Collection c) {
		if (c != null && c.size() > 0) {
			this.queue.clear();
			this.queue.addAll(c);
		}
	}
	
	// moves the head to the tail and returns it
	public ScrollMessage rotate() {
		ScrollMessage head = (ScrollMessage) this.queue.poll();
		this.queue.offer(head);
		return head;
	}
	
	public boolean isEmpty() {
		return this.queue.isEmpty();
	}
}
