/*
 * Holds only a nested enum of four player states, from Stopped through Paused.
 */
package com.mivorio.dev700274.app776555;

public final class PlaybackControl
{
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
