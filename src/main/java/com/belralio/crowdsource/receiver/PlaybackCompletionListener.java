/*
 * Cleans up after the new-order sound finishes: releases the shared static player and sets it to
 * null so the next sound can be created, then toggles the receiver's muted flag.
 */
package com.belralio.crowdsource.receiver;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final FDMAssigReciver receiver;
	PlaybackCompletionListener(FDMAssigReciver reciver) {
		this.receiver = reciver;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		FDMAssigReciver.ringtonePlayer.release();
		FDMAssigReciver.ringtonePlayer = null;
		receiver.muted = !receiver.muted;
	}
}
