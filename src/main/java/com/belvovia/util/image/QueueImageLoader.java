/*
 * Holds no state; getInstance returns a new loader for any QueueType.
 */
package com.belvovia.util.image;

public class QueueImageLoader {
	public static QueueImageLoader getInstance(QueueType type) {
		return new QueueImageLoader();
	}
}
