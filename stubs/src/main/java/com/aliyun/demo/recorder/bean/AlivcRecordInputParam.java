// Stand-in for the Aliyun short-video demo modules (never published as artifacts): recorder settings.
// The stand-in recorder uses the duration limits; the encoding settings are carried along.
package com.aliyun.demo.recorder.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AlivcRecordInputParam implements Serializable {
    private int resolutionMode;
    private int ratioMode;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private VideoCodecs videoCodec;

    /** Longest clip in milliseconds. */
    public int getMaxDuration() {
        return maxDuration;
    }

    /** Shortest clip in milliseconds. */
    public int getMinDuration() {
        return minDuration;
    }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int mode) {
            param.resolutionMode = mode;
            return this;
        }

        public Builder setRatioMode(int mode) {
            param.ratioMode = mode;
            return this;
        }

        public Builder setMaxDuration(int ms) {
            param.maxDuration = ms;
            return this;
        }

        public Builder setMinDuration(int ms) {
            param.minDuration = ms;
            return this;
        }

        public Builder setVideoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs codec) {
            param.videoCodec = codec;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
