/*
 * Immutable set of ad-loading settings built through the nested Builder: callers set only the
 * values they need on a Builder, call build(), and read the result through the getters. The
 * private constructor copies each Builder field once, so later Builder changes do not affect an
 * AdOptions already built, though the z_2 video options object is shared by reference rather than
 * copied.
 */
package app.ads;

import o0.z_2;

@Deprecated
public final class AdOptions {
    private final boolean customControlsRequested;
    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final z_2 videoOptions;
    private final boolean requestMultipleImages;
    private final int imageOrientation;
    private final boolean startMuted;

    public static final class Builder {

        private boolean customControlsRequested = false;
        /**
         * Defaults to -1 when setAdChoicesPlacement is never called; no setter checks the range of
         * its int argument.
         */
        private int adChoicesPlacement = -1;
        private int mediaAspectRatio = 0;
        /**
         * Stays null unless setVideoOptions is called, so getVideoOptions can return null.
         */
        private z_2 videoOptions;
        private boolean requestMultipleImages = false;
        private int imageOrientation = 1;
        private boolean startMuted = false;

        /**
         * Every setter stores its argument and returns this Builder so calls can be chained before
         * build().
         */
        public Builder setCustomControlsRequested(boolean shouldRequestCustomControls) {
            this.customControlsRequested = shouldRequestCustomControls;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setVideoOptions(z_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        @Deprecated
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean shouldReturnMultipleImages) {
            this.requestMultipleImages = shouldReturnMultipleImages;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        /**
         * Each call makes a new AdOptions from the current Builder values, so one Builder can
         * produce several instances with settings changed between calls.
         */
        public AdOptions build() {
            return new AdOptions(this);
        }
    }

    @Deprecated
    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public z_2 getVideoOptions() {
        return videoOptions;
    }

    public boolean isRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean isCustomControlsRequested() {
        return customControlsRequested;
    }

    public final boolean isStartMuted() {
        return startMuted;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    private AdOptions(AdOptions.Builder builder) {
        this.customControlsRequested = builder.customControlsRequested;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.imageOrientation = builder.imageOrientation;
        this.videoOptions = builder.videoOptions;
        this.startMuted = builder.startMuted;
    }
}
