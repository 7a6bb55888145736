/*
 * Streams one media URL for a Media3 player by issuing byte-range requests through YtHttp.open and
 * passing the bytes to read calls. open resolves the total size and stores it in end, either from
 * a clen query parameter without any request or from the first response's headers. read then pulls
 * from the current input stream; whenever that stream is null, or runs out before end, it requests
 * the next range of up to 2 MiB starting at position. closeResponse releases the stream and the
 * response, which makes the next read reopen at position.
 */
package de.galvanix.tv.player;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.io.InputStream;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DataSource that reads its URL through ranged HTTP requests of at most 2 MiB each,
 * reopening the connection whenever a chunk runs out before the known end.
 */
public final class ChunkedDataSource extends BaseDataSource {
    public static final Companion Companion = new Companion();

    /**
     * Exclusive byte offset where reading stops; zero or negative means unknown, which turns off
     * the chunk bounds and the end checks in read.
     */
    public long end;
    public InputStream input;
    public boolean opened;
    /**
     * Absolute offset of the next byte to deliver; every chunk request starts here.
     */
    public long position;
    public Response response;
    public Uri uri;
    public String url;

    /**
     * Closes the http stream.
     */
    public final void closeResponse()  {
        // Each close is guarded separately, so a failure closing the stream still lets the
        // response close; nulling both afterwards is what makes read open a fresh chunk.
        try {
            InputStream i = this.input;
            if (i != null) {
                i.close();
            }
        } catch (Throwable ignored) {
        }
        try {
            Response r = this.response;
            if (r != null) {
                r.close();
            }
        } catch (Throwable ignored) {
        }
        this.input = null;
        this.response = null;
    }

    @Override
    public void close() {
        closeResponse();
        // transferEnded is reported once per successful open, so a repeated close only releases
        // resources.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpStatusException {
        this.uri = dataSpec.uri;
        String s = this.uri.toString();
        s.getClass();
        this.url = s;
        transferInitializing(dataSpec);
        this.position = dataSpec.position;
        byte[] bytes = YtHttp.POST_BODY;
        String clenText;
        Long resolvedLong;
        long length = -1;
        // The content length may be given by the "clen" query parameter.
        MatchResult match = new Regex("[?&]clen=(\\d+)").find(this.url, 0);
        // Example: a URL with &clen=5000000 gives resolvedLong 5000000 and no request is made
        // here, so input stays null and the first read opens the first chunk; a missing or
        // non-numeric value yields -1.
        if (match != null) {
            clenText = match.getGroupValues().get(1);
            if (clenText != null) {
                Long clen = StringsKt.toLongOrNull(clenText);
                if (clen != null) {
                    resolvedLong = clen.longValue();
                } else {
                    resolvedLong = -1L;
                }
            } else {
                resolvedLong = -1L;
            }
        } else {
            resolvedLong = -1L;
        }

        // Without a usable size, an open-ended request from position is made and its stream is
        // kept as input for the first read. The total is the part after the last slash of
        // Content-Range, e.g. "bytes 0-99/5000" gives 5000; failing that it is position plus the
        // body length, else -1.
        if (resolvedLong <= 0) {
            clenText = this.url;
            Response resp = YtHttp.open(this.position, -1, clenText);
            ResponseBody body = resp.body();
            String cr = resp.headers().get("Content-Range");
            String total = cr != null ? StringsKt.trim(StringsKt.substringAfterLast(cr, '/', cr)).toString() : null;
            Long totalLong = total != null ? StringsKt.toLongOrNull(total) : null;
            if (totalLong != null) {
                length = totalLong.longValue();
            }
            long bodyLen = body.contentLength();
            if (length <= 0) {
                length = bodyLen > 0 ? this.position + bodyLen : -1;
            }
            this.response = resp;
            this.input = body.source().inputStream();
            resolvedLong = length;
        }

        long len = dataSpec.length;
        // A requested length takes priority: position 100 with length 50 gives end 150; otherwise
        // the resolved total becomes the end.
        this.end = len != C.LENGTH_UNSET ? this.position + len : resolvedLong;
        this.opened = true;
        transferStarted(dataSpec);
        return this.end > 0 ? this.end - this.position : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        buffer.getClass();
        if (length == 0) {
            return 0;
        }
        long end = this.end;
        if (end > 0 && this.position >= end) {
            return C.RESULT_END_OF_INPUT;
        }
        while (true) {
            if (this.input == null) {
                closeResponse();
                // Request the next chunk of at most 2 MiB, bounded by the known end.
                long chunkEnd = this.end > 0 ? Math.min(this.position + 2097152L, this.end) - 1 : -1;
                byte[] bytes = YtHttp.POST_BODY;
                String url = this.url;
                // chunkEnd is inclusive: from position 0 with end 5000000 the chunks cover
                // 0-2097151, 2097152-4194303 and 4194304-4999999; with an unknown end, -1 is
                // passed.
                Response resp = YtHttp.open(this.position, chunkEnd, url);
                this.response = resp;
                this.input = resp.body().source().inputStream();
            }

            // Clamps the read to the bytes left before end; the int cast holds because the minimum
            // never exceeds length.
            int toRead = this.end > 0 ? (int) Math.min(length, this.end - this.position) : length;
            InputStream source = this.input;
            source.getClass();
            int numRead = source.read(buffer, offset, toRead);
            // A chunk that runs out before end clears input, and the loop requests the next range
            // from the current position; with an unknown end, an exhausted stream ends the input.
            if (numRead < 0) {
                closeResponse();
                long currentEnd = this.end;
                if (currentEnd >= 0 && this.position < currentEnd) {
                    continue;
                }
                return C.RESULT_END_OF_INPUT;
            }

            if (numRead == 0) {
                continue;
            }
            // position advances only by the bytes delivered, so a reopened chunk resumes right
            // after the last byte returned.
            this.position = this.position + ((long) numRead);
            bytesTransferred(numRead);
            return numRead;
        }
    }

    public ChunkedDataSource(boolean isNetwork) {
        super(isNetwork);
    }

    /**
     * Empty holder with no state; ChunkedDataSource keeps one shared instance as Companion.
     */
    public static final class Companion {
        public Companion() {
        }
    }
}
