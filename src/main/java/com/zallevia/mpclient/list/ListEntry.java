package com.zallevia.mpclient.list;

/**
 * Entry of a list; ids are compared to find, update and remove entries.
 */
public interface ListEntry {
	/**
	 * Numeric ID of this entry.
	 */
	public long getId();
}
