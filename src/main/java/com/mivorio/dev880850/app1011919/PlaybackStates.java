/*
 * Playback states kept in a holder class: stopped, preparing, playing and paused.
 */
package com.mivorio.dev880850.app1011919;

public final class PlaybackStates
{
	enum PlaybackState { Stopped, Preparing, Playing, Paused }
}
