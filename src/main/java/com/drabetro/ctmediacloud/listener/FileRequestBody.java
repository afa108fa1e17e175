/*
 * Request body that streams an InputStream to the sink in reads of at most chunkSize bytes,
 * flushing after each one and adding every read to lastCompletedBytes. For example, with a
 * chunkSize of 8192, a 20000-byte stream could go as 8192, 8192 and 3616.
 */
package com.drabetro.ctmediacloud.listener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {
    private final String contentType;
    private final InputStream inputStream;
    private final int chunkSize;
    private long lastCompletedBytes;

    public FileRequestBody(InputStream inputStream, String contentType, long lastCompletedBytes, int chunkSize) {
        this.inputStream = inputStream;
        this.contentType = contentType;
        this.lastCompletedBytes = lastCompletedBytes;
        this.chunkSize = chunkSize;
    }

    @Override
    public long contentLength() {
        try {
            // The length is whatever available() reports when OkHttp asks for it; if that throws,
            // the length is 0.
            return inputStream.available();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(inputStream);
            long read;

            while ((read = source.read(sink.buffer(), chunkSize)) != -1) {
                lastCompletedBytes += read;
                sink.flush();
            }
        } finally {
            // Closing the Okio source also closes the wrapped stream, so the body can be written
            // only once.
            Util.closeQuietly(source);
        }
    }
}
