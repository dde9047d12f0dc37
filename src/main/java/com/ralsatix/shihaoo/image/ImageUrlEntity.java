package com.ralsatix.shihaoo.image;

/**
 * Reply of an image upload: the stored image's url.
 */
public class ImageUrlEntity {
    public String url;
    public String getUrl() { return url; }
}
