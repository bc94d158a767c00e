/*
 * Holds four consecutive int state codes, running from MPS_UNINIT as 0 up to MPS_PAUSE as 3.
 */
package com.nornenix.lifecalendar.util.weathervoice;

public interface PlayState {
	int MPS_UNINIT = 0;
	int MPS_PREPARE = MPS_UNINIT + 1;
	int MPS_PLAYING = MPS_PREPARE + 1;
	int MPS_PAUSE = MPS_PLAYING + 1;
}
