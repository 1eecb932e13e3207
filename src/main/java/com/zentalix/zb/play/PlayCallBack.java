package com.zentalix.zb.play;

/**
 * Receives the events of a Play session.
 */
public interface PlayCallBack {
}
