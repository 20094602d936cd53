package unnamed;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PlayerHolder playerHolder;

    public PlayerCompletionListener(PlayerHolder playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Releases whatever player the holder currently stores, not necessarily the one passed in,
        // and clears the field so the holder keeps no released player.
        final PlayerHolder holder = this.playerHolder;
        MediaPlayer current = (MediaPlayer) holder.player;
        if (current != null) {
            current.release();
        }
        holder.player = null;
    }
}
