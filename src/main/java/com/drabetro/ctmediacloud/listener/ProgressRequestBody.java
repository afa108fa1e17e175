package com.drabetro.ctmediacloud.listener;

import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and reports the bytes written so far to the subscriber's onLoading.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadSubscriber<?> subscriber;

    public ProgressRequestBody(RequestBody requestBody, UploadSubscriber<?> subscriber) {
        this.requestBody = requestBody;
        this.subscriber = subscriber;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                subscriber.onLoading(written, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        buffered.flush();
    }
}
