package com.zentalix.zb.play;

/**
 * A playback session; the video screen declares one but plays through PlayerCtrl.
 */
public class Play {
}
