/*
 * Completion callback for the new-freight voice prompt. It releases the receiver's MediaPlayer and
 * clears isPlaying, so a later notification can play again.
 */
package com.obvalio.chezhu;

import android.media.MediaPlayer;

class FreightCompletionListener implements MediaPlayer.OnCompletionListener {
    final PushTestReceiver receiver;

    FreightCompletionListener(final PushTestReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        receiver.mediaPlayer.release();
        receiver.isPlaying = false;
    }
}
