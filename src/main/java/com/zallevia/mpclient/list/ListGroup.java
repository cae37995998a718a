package com.zallevia.mpclient.list;

/**
 * Group of a list; the id keys grouping, view types and expansion.
 */
public interface ListGroup {

	/**
	 * Numeric ID of this group.
	 */
	public long getId();
}
