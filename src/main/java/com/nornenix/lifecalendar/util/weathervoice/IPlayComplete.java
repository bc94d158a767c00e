/*
 * Declares one no-argument callback, onPlayComplete, for implementers to be notified through.
 */
package com.nornenix.lifecalendar.util.weathervoice;

public interface  IPlayComplete{
	public void 	onPlayComplete();
}
