package com.belvovia.player.core;

import com.belvovia.api.Track;

import java.util.List;

public class PlayerCtrl {
	private static final PlayerCtrl instance = new PlayerCtrl();

	public static PlayerCtrl ins() {
		return instance;
	}

	public void refreshList(List tracks) {
	}

	public void play(int index) {
	}

	public void addTrackToPlay(Track track) {
	}
}
