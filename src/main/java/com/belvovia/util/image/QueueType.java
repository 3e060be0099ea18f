/*
 * The queue orders a QueueImageLoader can be asked for; LIFO is the only one.
 */
package com.belvovia.util.image;

public enum QueueType {
	LIFO
}
