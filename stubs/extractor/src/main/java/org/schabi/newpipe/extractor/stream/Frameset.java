// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;
import java.util.List;

/**
 * A storyboard: pages (urls) of preview frames laid out framesPerPageX by framesPerPageY, each
 * frame standing for durationPerFrame milliseconds.
 */
public class Frameset implements Serializable {
    private final List<String> urls;
    private final int frameWidth;
    private final int frameHeight;
    private final int totalCount;
    private final int durationPerFrame;
    private final int framesPerPageX;
    private final int framesPerPageY;

    /**
     * This stub has no getFrameBoundsAt; the library's Frameset computes, from these fields, the
     * page and the bounds of the frame for a given position.
     */
    public Frameset(List<String> urls, int frameWidth, int frameHeight, int totalCount,
                    int durationPerFrame, int framesPerPageX, int framesPerPageY) {
        this.urls = urls;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.totalCount = totalCount;
        this.durationPerFrame = durationPerFrame;
        this.framesPerPageX = framesPerPageX;
        this.framesPerPageY = framesPerPageY;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDurationPerFrame() {
        return durationPerFrame;
    }

    public int getFramesPerPageX() {
        return framesPerPageX;
    }

    public int getFramesPerPageY() {
        return framesPerPageY;
    }
}
