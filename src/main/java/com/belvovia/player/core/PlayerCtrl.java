/*
 * Singleton that plays a shared play list in order. play() releases the old MediaPlayer, makes a
 * fresh one for the chosen index and prepares it asynchronously. onPrepared starts it, and
 * onCompletion asks for the next index. Playback ends quietly after the last track because play
 * ignores indexes out of range.
 */
package com.belvovia.player.core;

import android.media.MediaPlayer;

import com.belvovia.api.Track;
import com.belvovia.config.ApiConfig;
import com.belvovia.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the play list's tracks from the media host, one after another.
 */
public class PlayerCtrl implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private static final PlayerCtrl instance = new PlayerCtrl();
	private final List list = new ArrayList();
	private int index;
	public MediaPlayer player;

	public static PlayerCtrl ins() {
		return instance;
	}

	public void refreshList(List tracks) {
		list.clear();
		list.addAll(tracks);
	}

	public void play(int index) {
		// This bound is how playback stops: with 3 tracks, finishing index 2 calls play(3), which
		// returns here.
		if (index < 0 || index >= list.size()) {
			return;
		}
		this.index = index;
		if (player != null) {
			// The old player is released before a new one is made, so only one plays at a time.
			player.release();
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(ApiConfig.mediaHost + ((Track) list.get(index)).getMediaPath());
			player.prepareAsync();
		} catch (IOException e) {
			Logger.error("PlayerCtrl", "cannot play: " + e);
		}
	}

	/** Plays track, adding it to the end of the play list unless it is there. */
	public void addTrackToPlay(Track track) {
		for (int i = 0; i < list.size(); i++) {
			// Tracks match by id using equals, so a listed track with a null id throws here.
			if (((Track) list.get(i)).getId().equals(track.getId())) {
				play(i);
				return;
			}
		}
		list.add(track);
		play(list.size() - 1);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advances from the index last given to play, so a refreshList call in between changes
		// which track comes next.
		play(index + 1);
	}
}
