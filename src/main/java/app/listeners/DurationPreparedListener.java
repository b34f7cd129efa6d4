package app.listeners;

import android.media.MediaPlayer;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import model.AudioInfo;

/**
 * Called when audio preparation is complete. Records the track's
 * duration and stops the player.
 */
public class DurationPreparedListener implements MediaPlayer.OnPreparedListener {
   public final AudioInfo info;

   public DurationPreparedListener(PreviewActivity.AudioExtractThread thread, AudioInfo info) {
      this.info = info;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      // getDuration is in milliseconds, or -1 if the duration is unavailable.
      this.info.duration = player.getDuration();
      // Stopped and released right after preparing; this player only serves to read the duration.
      player.stop();
      player.release();
   }
}
