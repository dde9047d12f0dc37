// Stand-in for Umeng U-Share (not served by Maven Central): a mini-program card (fallback web
// url, page path, mini-program id, title, description, thumbnail).
package com.umeng.socialize.media;

public class UMMin {
    private final String url;
    private UMImage thumb;
    private String title;
    private String description;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public UMImage getThumb() { return thumb; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }
}
