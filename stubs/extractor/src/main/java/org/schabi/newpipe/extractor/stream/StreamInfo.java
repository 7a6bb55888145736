// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Everything about one video: metadata, its streams, subtitles, chapters and related items. */
public class StreamInfo extends Info {
    private StreamType streamType = StreamType.NONE;
    private List<Image> thumbnails = new ArrayList<>();
    private Description description = Description.EMPTY_DESCRIPTION;
    private String uploaderName;
    private String uploaderUrl;
    private List<Image> uploaderAvatars = new ArrayList<>();
    private long uploaderSubscriberCount = -1;
    private long viewCount = -1;
    private long likeCount = -1;
    private String textualUploadDate;
    private long duration = -1;
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<SubtitlesStream> subtitles = new ArrayList<>();
    private String hlsUrl = "";
    private List<Frameset> previewFrames = new ArrayList<>();
    private List<StreamSegment> streamSegments = new ArrayList<>();
    private List<InfoItem> relatedItems = new ArrayList<>();

    /**
     * This stub's constructor takes only the id, url and name, and the stream type starts as NONE.
     * The library's StreamInfo constructor also takes the service id, the original url, the stream
     * type and the age limit.
     */
    public StreamInfo(String id, String url, String name) {
        super(id, url, name);
    }

    /** Fetches the video at url (any video url form) through the installed Downloader. */
    public static StreamInfo getInfo(StreamingService service, String url)
            throws IOException, ExtractionException {
        // The library's getInfo calls fetchPage on the extractor and fills each field from the
        // extractor's getters. In this stub, the extractor's fetchInfo builds the whole object.
        return service.getStreamExtractor(url).fetchInfo();
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Image> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public void setUploaderAvatars(List<Image> uploaderAvatars) {
        this.uploaderAvatars = uploaderAvatars;
    }

    public long getUploaderSubscriberCount() {
        return uploaderSubscriberCount;
    }

    public void setUploaderSubscriberCount(long uploaderSubscriberCount) {
        this.uploaderSubscriberCount = uploaderSubscriberCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public void setTextualUploadDate(String textualUploadDate) {
        this.textualUploadDate = textualUploadDate;
    }

    /** Seconds; 0 for live streams or when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Streams with both video and audio. */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public void setVideoStreams(List<VideoStream> videoStreams) {
        this.videoStreams = videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public void setVideoOnlyStreams(List<VideoStream> videoOnlyStreams) {
        this.videoOnlyStreams = videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public void setAudioStreams(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public List<SubtitlesStream> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<SubtitlesStream> subtitles) {
        this.subtitles = subtitles;
    }

    /** The HLS manifest url, or "" when there is none. */
    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    /** Storyboards, one per frame size. */
    public List<Frameset> getPreviewFrames() {
        return previewFrames;
    }

    public void setPreviewFrames(List<Frameset> previewFrames) {
        this.previewFrames = previewFrames;
    }

    /** Chapters. */
    public List<StreamSegment> getStreamSegments() {
        return streamSegments;
    }

    public void setStreamSegments(List<StreamSegment> streamSegments) {
        this.streamSegments = streamSegments;
    }

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<InfoItem> relatedItems) {
        this.relatedItems = relatedItems;
    }
}
