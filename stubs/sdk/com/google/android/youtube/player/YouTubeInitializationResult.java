// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, written for this project.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
