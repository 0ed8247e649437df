// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, written for this project:
// a plain view showing the loaded video id, and one onInitializationSuccess once initialized and created.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final StandInPlayer player = new StandInPlayer(this);
    private YouTubePlayer.OnInitializedListener listener;
    private boolean created;
    private boolean reported;
    private TextView videoIdView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The developer key is ignored here, and success is reported once the fragment's activity is
     * created; the library checks the key with the YouTube service and can call
     * onInitializationFailure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (created) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    reportIfReady();
                }
            });
        }
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a black view with the video id as text is built here, whereas the library shows a
        // working player.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        videoIdView = new TextView(inflater.getContext());
        videoIdView.setTextColor(Color.WHITE);
        videoIdView.setGravity(Gravity.CENTER);
        videoIdView.setText(player.getVideoId() == null ? "" : player.getVideoId());
        frame.addView(videoIdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        reportIfReady();
    }

    @Override
    public void onDestroyView() {
        videoIdView = null;
        super.onDestroyView();
    }

    void showVideoId(String videoId) {
        if (videoIdView != null) {
            videoIdView.setText(videoId == null ? "" : videoId);
        }
    }

    private void reportIfReady() {
        if (reported || !created || listener == null) {
            return;
        }
        reported = true;
        listener.onInitializationSuccess(this, player, false);
    }
}
