package com.tf.show.doc.drawingmodel;

import app.sound.MediaType;

/**
 * A sound or movie on a slide: the action that holds its file, its kind and whether it plays when
 * the slide is shown.
 */
public class MediaShape extends ShowShape {

    private int actionId = -1;

    private MediaType mediaType;

    private boolean autoPlay;

    /** Where the sound or movie is: a part of the package or a linked file. */
    private String mediaPath;

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
