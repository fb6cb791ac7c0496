/*
 * Declares a single onDateSet callback with no arguments and no result.
 */
package com.zalrevio.v11.course.interfaces;

public interface VideoThumInterface {
	public void onDateSet();
}
