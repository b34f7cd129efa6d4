package audio;

import animation.effect.birthdayvideomaker.moviemaker.R;

/**
 * Music bundled with the app; the constant's name identifies the track.
 */
public enum TrackInfo {
    DEFAULT(R.raw.default_music);

    private final int rawResId;

    TrackInfo(int rawResId) {
        this.rawResId = rawResId;
    }

    public int getRawResId() {
        return rawResId;
    }
}
