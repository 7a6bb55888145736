/*
 * Converts a NewPipe StreamInfo into a StreamSet and decides which video variants this device can
 * play. fromNewPipe keeps only URL-backed progressive HTTP streams and turns each into a VStream
 * or AStream record, taking codec families from codecFamily and heights from fromNewPipe$h. It
 * also adds VTT subtitles, chapters, the widest storyboard, the live flag and any HLS URL.
 * playable combines a codec family with a CodecPref and with hasDecoder, which queries
 * MediaCodecList once per MIME type and keeps the answer in the shared decoderCache. nearest picks
 * a height from the available ones.
 */
package de.galvanix.tv.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import de.galvanix.tv.data.CodecPref;
import de.galvanix.tv.data.TwoValueLambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.AudioTrackType;
import org.schabi.newpipe.extractor.stream.DeliveryMethod;
import org.schabi.newpipe.extractor.stream.Frameset;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamSegment;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public abstract class StreamSelector {
    /**
     * Maps the MIME type plus "/true" to a Boolean; every access happens inside hasDecoder's lock
     * on this map, and lookups that failed are cached as false too.
     */
    public static final HashMap decoderCache = new HashMap<>();

    public static String codecFamily(String codec) {
        if (codec != null) {
            String c = codec.toLowerCase(Locale.ROOT);
            c.getClass();
            if (!StringsKt.startsWith(c, "avc", false)) {
                if (!StringsKt.contains(c, "h264", false)) {
                    if (StringsKt.startsWith(c, "vp9", false)) {
                        return "vp9";
                    }
                    return StringsKt.startsWith(c, "vp09", false) ? "vp9" : (StringsKt.startsWith(c, "av01", false) || StringsKt.contains(c, "av1", false) ? "av1" : "?");
                }
            }
            return "avc";
        }
        return "?";
    }

    /**
     * Reads every list on info in turn; a null list, URL or delivery method throws at its getClass
     * check instead of being skipped.
     */
    public static StreamSet fromNewPipe(StreamInfo info) {
        ArrayList videoOnly;
        info.getClass();
        Iterable iterable = info.getVideoOnlyStreams();
        iterable.getClass();
        ArrayList tmp = new ArrayList<Object>();
        for (Object element : iterable) {
            VideoStream videoStream = (VideoStream) element;
            boolean isUrl = videoStream.isUrl();
            DeliveryMethod delivery = videoStream.getDeliveryMethod();
            delivery.getClass();
            // Only URL-backed streams delivered as progressive HTTP pass; everything else is
            // dropped.
            if (isUrl && delivery == DeliveryMethod.PROGRESSIVE_HTTP) {
                tmp.add(element);
            }
        }
        iterable = tmp;
        ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object item : iterable) {
            VideoStream videoStream = (VideoStream) item;
            String url = videoStream.getContent();
            url.getClass();
            int resolvedHeight = fromNewPipe$h(videoStream.getHeight(), videoStream.resolution);
            int width = videoStream.getWidth();
            int fps = videoStream.getFps();
            String codec = codecFamily(videoStream.getCodec());
            int bitrate = videoStream.getBitrate();
            MediaFormat format = videoStream.getFormat();
            String mimeType;
            if (format == null) {
                mimeType = null;
            } else {
                mimeType = format.mimeType;
            }
            if (mimeType == null) {
                mimeType = "video/mp4";
            }
            // A stream with no known format is labelled video/mp4; the last VStream argument is
            // true here for video-only streams and false below for muxed ones.
            mapped.add(new VStream(url, resolvedHeight, width, fps, codec, bitrate, mimeType, true));
        }
        videoOnly = mapped;

        // Muxed streams go through the same filter and mapping as the video-only ones.
        iterable = info.getVideoStreams();
        iterable.getClass();
        tmp = new ArrayList<Object>();
        for (Object element : iterable) {
            VideoStream videoStream = (VideoStream) element;
            boolean isUrl = videoStream.isUrl();
            DeliveryMethod delivery = videoStream.getDeliveryMethod();
            delivery.getClass();
            if (isUrl && delivery == DeliveryMethod.PROGRESSIVE_HTTP) {
                tmp.add(element);
            }
        }
        iterable = tmp;
        mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object item : iterable) {
            VideoStream videoStream = (VideoStream) item;
            String url = videoStream.getContent();
            url.getClass();
            int resolvedHeight = fromNewPipe$h(videoStream.getHeight(), videoStream.resolution);
            int width = videoStream.getWidth();
            int fps = videoStream.getFps();
            String codec = codecFamily(videoStream.getCodec());
            int bitrate = videoStream.getBitrate();
            MediaFormat format = videoStream.getFormat();
            String mimeType;
            if (format == null) {
                mimeType = null;
            } else {
                mimeType = format.mimeType;
            }
            if (mimeType == null) {
                mimeType = "video/mp4";
            }
            mapped.add(new VStream(url, resolvedHeight, width, fps, codec, bitrate, mimeType, false));
        }
        List progressive = mapped;

        // Video-only variants come first in the combined list, followed by the muxed progressive
        // ones.
        List video = CollectionsKt.plus(videoOnly, progressive);
        iterable = info.getAudioStreams();
        iterable.getClass();
        ArrayList destination = new ArrayList<Object>();
        for (Object element : iterable) {
            AudioStream audioStream = (AudioStream) element;
            boolean isUrl = audioStream.isUrl();
            DeliveryMethod delivery = audioStream.getDeliveryMethod();
            delivery.getClass();
            if (isUrl && delivery == DeliveryMethod.PROGRESSIVE_HTTP) {
                destination.add(element);
            }
        }
        ArrayList audio = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault((Iterable<?>) destination, 10));
        for (Object item : destination) {
            AudioStream audioStream = (AudioStream) item;
            String url = audioStream.getContent();
            url.getClass();
            // A positive average bitrate is used as is; otherwise the bitrate divided by 1000 is
            // used, e.g. 128000 gives 128.
            int bitrate = audioStream.getAverageBitrate() > 0 ? audioStream.getAverageBitrate() : audioStream.getBitrate() / 1000;
            MediaFormat format = audioStream.getFormat();
            String mimeType;
            if (format == null) {
                mimeType = null;
            } else {
                mimeType = format.mimeType;
            }
            if (mimeType == null) {
                mimeType = "audio/mp4";
            }
            // A track with no type counts as original; the language falls back to an empty string
            // when no locale is set.
            boolean original = audioStream.getAudioTrackType() == null || audioStream.getAudioTrackType() == AudioTrackType.ORIGINAL;
            Locale locale = audioStream.getAudioLocale();
            String language;
            if (locale == null) {
                language = null;
            } else {
                language = locale.getLanguage();
            }
            if (language == null) {
                language = "";
            }
            audio.add(new AStream(url, bitrate, mimeType, original, language));
        }

        iterable = info.getSubtitles();
        iterable.getClass();
        ArrayList vttSubtitles = new ArrayList<Object>();
        for (Object element : iterable) {
            SubtitlesStream s = (SubtitlesStream) element;
            // Only VTT subtitles with a URL are kept.
            if (s.getFormat() == MediaFormat.VTT && s.isUrl()) {
                vttSubtitles.add(element);
            }
        }
        ArrayList subtitles = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault((Iterable<?>) vttSubtitles, 10));
        for (Object element : vttSubtitles) {
            SubtitlesStream s = (SubtitlesStream) element;
            String code = s.getLanguageTag();
            if (code == null) {
                code = "";
            }
            // The label falls back from display name to language tag to an empty string.
            String language = s.getDisplayLanguageName();
            if (language == null) {
                language = s.getLanguageTag();
                if (language == null) {
                    language = "";
                }
            }
            String url = s.getContent();
            url.getClass();
            boolean auto = s.isAutoGenerated();
            subtitles.add(new Subtitle(code, language, url, auto));
        }

        iterable = info.getStreamSegments();
        iterable.getClass();
        ArrayList chapters = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object element : iterable) {
            StreamSegment segment = (StreamSegment) element;
            String title = segment.getTitle();
            if (title == null) {
                title = "";
            }
            // Seconds become milliseconds: a segment at 90 s yields startMs 90000.
            long start = segment.getStartTimeSeconds() * 1000L;
            chapters.add(new Chapter(start, title));
        }

        // Pick the preview frameset with the widest frames.
        iterable = info.getPreviewFrames();
        iterable.getClass();
        Iterator itr = iterable.iterator();
        Object max;
        if (!itr.hasNext()) {
            max = null;
        } else {
            Object next = itr.next();
            if (!itr.hasNext()) {
                max = next;
            } else {
                int maxW = ((Frameset) next).getFrameWidth();
                do {
                    Object candidate = itr.next();
                    int w = ((Frameset) candidate).getFrameWidth();
                    // The strict comparison keeps the first frameset among equal widths; an empty
                    // list leaves max null, and then no storyboard is built.
                    if (maxW < w) {
                        next = candidate;
                        maxW = w;
                    }
                } while (itr.hasNext());
                max = next;
            }
        }

        Frameset fs = (Frameset) max;
        Storyboard storyboard;
        if (fs != null) {
            List urls = fs.getUrls();
            urls.getClass();
            int frameWidth = fs.getFrameWidth();
            int frameHeight = fs.getFrameHeight();
            int totalCount = fs.getTotalCount();
            int durationPerFrame = fs.getDurationPerFrame();
            int perX = fs.getFramesPerPageX();
            int perY = fs.getFramesPerPageY();
            storyboard = new Storyboard(urls, frameWidth, frameHeight, totalCount, durationPerFrame, perX, perY);
        } else {
            storyboard = null;
        }

        // Both the video and the audio-only live types count as live.
        boolean live = info.getStreamType() == StreamType.LIVE_STREAM
                || info.getStreamType() == StreamType.AUDIO_LIVE_STREAM;
        String hlsUrl = info.getHlsUrl();
        String hls;
        // A blank HLS URL is stored as null.
        if (hlsUrl != null && !StringsKt.isBlank(hlsUrl)) {
            hls = hlsUrl;
        } else {
            hls = null;
        }

        // The source label "NewPipe" is the same for every set built here.
        return new StreamSet("NewPipe", video, audio, hls, live, subtitles, chapters, storyboard);
    }

    /**
     * Example: height 0 with resolution "720p60" returns 720; a null resolution, or one with no
     * digits before a p, returns 0.
     */
    public static final int fromNewPipe$h(int declaredHeight, String resolution) {
        if (declaredHeight > 0) {
            return declaredHeight;
        }
        MatchResult m = new Regex("(\\d+)p").find(resolution == null ? "" : resolution, 0);
        return m != null ? (m.getGroupValues() == null ? 0 : (m.getGroupValues().get(1) == null ? 0 : StringsKt.toIntOrNull(m.getGroupValues().get(1)) != null ? StringsKt.toIntOrNull(m.getGroupValues().get(1)) : 0)) : 0;
    }

    /**
     * Returns true only when a non-encoder codec for exactly this MIME type is hardware backed. On
     * API 29 and later that comes from isHardwareAccelerated; on earlier versions, names starting
     * with omx.google. or c2.android., or containing sw, count as software. The whole lookup runs
     * under the cache lock, so concurrent callers wait instead of querying twice.
     */
    public static boolean hasDecoder(String mime) {
        synchronized (StreamSelector.decoderCache) {
            String key = mime.concat("/true");
            Object cached = StreamSelector.decoderCache.get(key);
            if (cached == null) {
                boolean found;
                try {
                    found = false;
                    // MediaCodecList(0) lists the regular codecs.
                    MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                    codecInfos.getClass();
                    search:
                    for (MediaCodecInfo c : codecInfos) {
                        if (!c.isEncoder()) {
                            String[] supportedTypes = c.getSupportedTypes();
                            supportedTypes.getClass();
                            for (String type : supportedTypes) {
                                if (StringsKt.equals(type, mime, false)) {
                                    boolean hardware;
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        hardware = c.isHardwareAccelerated();
                                    } else {
                                        String name = c.getName();
                                        name.getClass();
                                        String lower = name.toLowerCase(Locale.ROOT);
                                        lower.getClass();
                                        hardware = !StringsKt.startsWith(lower, "omx.google.", false) && !StringsKt.startsWith(lower, "c2.android.", false) && !StringsKt.contains(lower, "sw", false);
                                    }
                                    if (hardware) {
                                        found = true;
                                        break search;
                                    }
                                    // A software match stops scanning this codec's types and moves
                                    // on to the next codec, so a later hardware decoder can still
                                    // be found.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Querying the codec list failed; treat as no decoder.
                    found = false;
                }
                // The result, including a false caused by a failure, is cached and never
                // recomputed for this MIME type.
                cached = found;
                StreamSelector.decoderCache.put(key, cached);
            }
            return (Boolean) cached;
        }
    }

    /**
     * avc is always playable. vp9 and av1 need CodecPref.AUTO and a hardware decoder for
     * video/x-vnd.on2.vp9 or video/av01. Any other family, such as "?", is accepted only under
     * AUTO and only when its MIME type contains mp4.
     */
    public static boolean playable(VStream stream, CodecPref mode) {
        String codec = stream.codec;
        switch (codec.hashCode()) {
            case 96924:
                if (codec.equals("av1")) {
                    return mode == CodecPref.AUTO && StreamSelector.hasDecoder("video/av01");
                }
                break;
            case 96974:
                if (codec.equals("avc")) {
                    return true;
                }
                break;
            case 116927:
                if (codec.equals("vp9")) {
                    return mode == CodecPref.AUTO && StreamSelector.hasDecoder("video/x-vnd.on2.vp9");
                }
                break;
        }
        if (mode == CodecPref.AUTO) {
            if (StringsKt.contains(stream.mime, "mp4", false)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Sort key for streams of one height, lowest first. The body is TwoValueLambda's codec-rank
     * branch (id 3): under COMPATIBLE avc ranks 0 and every other codec 1; otherwise the rank
     * comes from rank, and codecs missing from it get 3.
     */
    public static int codecRank(VStream stream, CodecPref mode, Map rank) {
        return (Integer) new TwoValueLambda(mode, rank, (byte) 3).invoke(stream);
    }

    /**
     * Returns the largest height not above target, else the smallest height, else 0 for an empty
     * list. Example: with [360, 480, 1080], target 720 gives 480 and target 240 gives 360. The
     * list need not be sorted, since max and min scan all of it.
     */
    public static int nearest(int target, List sortedHeights) {
        Iterator iterator = sortedHeights.iterator();
        ArrayList list = new ArrayList<Object>();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (((Number) value).intValue() <= target) {
                list.add(value);
            }
        }
        // maxOrNull gives null when no height is at or below target, which selects the
        // smallest-height fallback.
        Integer best = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) list);
        if (best == null) {
            best = (Integer) CollectionsKt.minOrNull((Iterable<Integer>) sortedHeights);
            if (best == null) {
                return 0;
            }
        }
        return best;
    }
}
