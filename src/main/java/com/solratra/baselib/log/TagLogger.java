/*
 * Holds the tag and the priority level used when printing requests.
 */
package com.solratra.baselib.log;

final class TagLogger {
	int level;
	String tag;
}
