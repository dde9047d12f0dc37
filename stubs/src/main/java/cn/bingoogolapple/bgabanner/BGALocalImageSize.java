// Stand-in for BGABanner (not served by Maven Central): the size range local banner images are decoded at.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /** The power-of-two sample size that brings w x h within the maximum without going under the minimum. */
    int sampleSize(int w, int h) {
        int sample = 1;
        while ((w / sample > maxWidth || h / sample > maxHeight) && w / (sample * 2) >= minWidth && h / (sample * 2) >= minHeight) {
            sample *= 2;
        }
        return sample;
    }
}
