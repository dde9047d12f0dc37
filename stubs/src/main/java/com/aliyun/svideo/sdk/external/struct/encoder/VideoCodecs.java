// Stand-in for the Aliyun short-video SDK (not served by Maven Central): encoder choice.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_SOFT_FFMPEG
}
