// Stand-in for the Aliyun short-video SDK (not served by Maven Central): encoding quality.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    HD
}
