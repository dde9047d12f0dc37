/*
 * Callbacks for expired upload authorization; the video case receives the video id.
 */
package com.ralsatix.shihaoo.main.v3.view.publish;

public interface OnAuthInfoExpiredListener {
    void onVideoAuthInfoExpired(String videoId);

    void onImageAuthInfoExpired();
}
