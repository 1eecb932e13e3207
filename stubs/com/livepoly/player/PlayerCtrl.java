package com.livepoly.player;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zentalix.zb.defaulted.vo.DataSource;
import com.zentalix.zb.definedwidget.GifView;

import java.net.InetSocketAddress;

/**
 * Stand-in for the Livepoly player control (a video renderer, not rebuilt). startPlay shows the
 * buffering view, then prepares the player with the source's stream, user and first media server
 * and reports PREPARED to the callback; a source without a stream reports CLOSED (200).
 */
public class PlayerCtrl {
	public static final int PREPARED = 1;
	public static final int CLOSED = 200;
	private static final long BUFFERING_MS = 300;

	private final LivepolyPlayer player;
	private final Handler callBack;
	private final Handler main = new Handler(Looper.getMainLooper());

	public PlayerCtrl(LivepolyPlayer player, Handler callBack) {
		this.player = player;
		this.callBack = callBack;
	}

	/** The stand-in shows no load percentage, so there is nothing to set up. */
	public void initsVedioLoadProgress(boolean show) {
	}

	public void startPlay(final DataSource source, final GifView loading) {
		loading.setVisibility(View.VISIBLE);
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				loading.setVisibility(View.GONE);
				String url = source.getRtspUrl();
				if (url == null || url.length() == 0) {
					callBack.sendEmptyMessage(CLOSED);
					return;
				}
				InetSocketAddress[] servers = source.getRtspServers();
				String via = servers == null || servers.length == 0 ? "" : " via " + servers[0].getHostString() + ":" + servers[0].getPort();
				player.setStream(url + " (" + source.getUsername() + (source.isStreamUsingTCP() ? ", tcp" : ", udp") + ")" + via);
				callBack.sendEmptyMessage(PREPARED);
			}
		}, BUFFERING_MS);
	}

	/** Safe to call any number of times. */
	public void stopVideo() {
		main.removeCallbacksAndMessages(null);
		player.setStream(null);
	}
}
