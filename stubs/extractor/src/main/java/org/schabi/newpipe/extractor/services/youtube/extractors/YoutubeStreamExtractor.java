// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.Description;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamType;

/** A video's metadata and streams from the "player" endpoint. */
public class YoutubeStreamExtractor extends StreamExtractor {

    /**
     * This stub's constructor takes only the link handler; the library's YoutubeStreamExtractor
     * constructor also takes the StreamingService as its first argument.
     */
    public YoutubeStreamExtractor(LinkHandler linkHandler) {
        super(linkHandler);
    }

    /**
     * The library's stream extractors have no fetchInfo; they load data in onFetchPage and expose
     * getters, which StreamInfo.getInfo reads. This stub makes the request and builds StreamInfo
     * in this one call.
     */
    @Override
    public StreamInfo fetchInfo() throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("videoId", getId());
        JsonObject json = YoutubeParsingHelper.getJsonPostResponse("player", body);

        StreamInfo info = new StreamInfo(json.getString("id", getId()),
                json.getString("url", getUrl()), json.getString("name", ""));
        info.setStreamType(YoutubeParsingHelper.getEnum(StreamType.class,
                json.getString("streamType", null), StreamType.VIDEO_STREAM));
        info.setThumbnails(YoutubeParsingHelper.getImages(json, "thumbnails"));
        info.setDescription(new Description(json.getString("description", "")));
        info.setUploaderName(json.getString("uploaderName", null));
        info.setUploaderUrl(json.getString("uploaderUrl", null));
        info.setUploaderAvatars(YoutubeParsingHelper.getImages(json, "uploaderAvatars"));
        info.setUploaderSubscriberCount(json.getLong("uploaderSubscriberCount", -1));
        info.setViewCount(json.getLong("viewCount", -1));
        info.setLikeCount(json.getLong("likeCount", -1));
        info.setTextualUploadDate(json.getString("textualUploadDate", null));
        info.setDuration(json.getLong("duration", 0));
        info.setHlsUrl(json.getString("hlsUrl", ""));
        info.setVideoStreams(YoutubeParsingHelper.parseVideoStreams(
                YoutubeParsingHelper.getArray(json, "videoStreams")));
        info.setVideoOnlyStreams(YoutubeParsingHelper.parseVideoStreams(
                YoutubeParsingHelper.getArray(json, "videoOnlyStreams")));
        info.setAudioStreams(YoutubeParsingHelper.parseAudioStreams(
                YoutubeParsingHelper.getArray(json, "audioStreams")));
        info.setSubtitles(YoutubeParsingHelper.parseSubtitles(
                YoutubeParsingHelper.getArray(json, "subtitles")));
        info.setPreviewFrames(YoutubeParsingHelper.parseFramesets(
                YoutubeParsingHelper.getArray(json, "previewFrames")));
        info.setStreamSegments(YoutubeParsingHelper.parseSegments(
                YoutubeParsingHelper.getArray(json, "streamSegments")));
        info.setRelatedItems(YoutubeParsingHelper.parseItems(
                YoutubeParsingHelper.getArray(json, "relatedItems")));
        return info;
    }
}
