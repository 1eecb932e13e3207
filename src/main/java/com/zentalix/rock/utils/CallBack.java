package com.zentalix.rock.utils;

import android.os.Handler;

/**
 * Receives the player's reports on the thread that created it; what 200 means the video ended.
 */
public class CallBack extends Handler {
}
