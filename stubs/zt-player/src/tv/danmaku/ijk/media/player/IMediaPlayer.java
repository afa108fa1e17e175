/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which is served only from
 * JCenter, gone now. The app's player module (com.zt.player) plays through Android's MediaPlayer;
 * this is the player handed to its listeners, and the listener types.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /** Playback reached the end. */
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /** Playback failed; what and extra are Android's MediaPlayer error codes. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /** The media is ready to play. */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
