// Stand-in for Umeng U-Share (not served by Maven Central): a web link card.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private UMImage thumb;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public UMImage getThumb() { return thumb; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
