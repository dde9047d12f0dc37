// Stand-in for the Aliyun short-video demo modules (never published as artifacts): beauty filter mode.
package com.aliyun.svideo.base.widget.beauty.enums;

public enum BeautyMode {
    Normal
}
