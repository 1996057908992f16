/*
 * Keeps playback state in a lazily created single instance: getIns makes it on the first call and
 * returns that same object on every later call. All callers therefore share one MediaPlayer, one
 * current book's metadata and cover, and one prepared flag.
 */
package com.cyralor.mktabty.services;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

/**
 * The one player of the process and the audio book it holds, shared by the audio screens and
 * RadioService. The id is the book id as a String.
 */
public class AudioModel {

    private static AudioModel audioModel;

    private MediaPlayer mediaPlayer;
    private String id;
    private String title;
    private String authorName;
    private String url;
    /**
     * A cover Bitmap held by the shared instance stays in memory until it is replaced or set to
     * null.
     */
    private Bitmap image;
    /**
     * prepared is separate from the player: whoever prepares the player sets it, and whoever
     * replaces the player clears it, since nothing here ties the two together.
     */
    private boolean prepared;

    public static AudioModel getIns() {
        if (audioModel == null)
            audioModel = new AudioModel();
        return audioModel;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Replacing the player neither releases the old one nor resets prepared; the caller handles
     * both.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }
}
