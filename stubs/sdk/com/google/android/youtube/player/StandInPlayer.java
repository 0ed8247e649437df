// Stand-in player for the YouTube Android Player API, written for this project: it plays nothing,
// it records what the app asked for and reports state changes; endVideo() is the test hook.
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {
    private final YouTubePlayerSupportFragment fragment;
    private PlayerStateChangeListener listener;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    private String videoId;
    private boolean fullscreen;
    private boolean playing;

    StandInPlayer(YouTubePlayerSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        playerStyle = style;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        fragment.showVideoId(videoId);
        if (listener != null) {
            listener.onLoading();
            listener.onLoaded(videoId);
        }
    }

    @Override
    public void play() {
        playing = true;
        if (listener != null) {
            listener.onVideoStarted();
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    /** Test hook: the loaded video has reached its end. */
    public void endVideo() {
        playing = false;
        if (listener != null) {
            listener.onVideoEnded();
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isPlaying() {
        return playing;
    }
}
