/*
 * Completion callback for the assignment voice prompt. It releases the receiver's MediaPlayer and
 * clears isPlaying, so a later notification can play again.
 */
package com.obvalio.chezhu;

import android.media.MediaPlayer;

class DispatchCompletionListener implements MediaPlayer.OnCompletionListener {
    final PushTestReceiver receiver;

    DispatchCompletionListener(final PushTestReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        receiver.mediaPlayer.release();
        receiver.isPlaying = false;
    }
}
