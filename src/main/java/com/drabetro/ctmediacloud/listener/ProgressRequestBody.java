/*
 * Counts an upload's bytes as they pass through. writeTo wraps the network sink in a counting
 * sink, lets the wrapped body write into a buffer over it, and posts each running total with the
 * full length to the subscriber on the main thread.
 */
package com.drabetro.ctmediacloud.listener;

import android.os.Handler;
import android.os.Looper;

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
 * Wraps an upload body and reports the bytes written so far to the subscriber's onLoading, on the
 * main thread, where the callers show the progress.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadSubscriber<?> subscriber;
    private final Handler main = new Handler(Looper.getMainLooper());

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
        // Read once before writing; a body of unknown length passes −1 through as the total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counted only after the delegate write returns, so a write that throws adds
                // nothing.
                super.write(source, byteCount);
                written += byteCount;
                // Copied into a final local because the posted Runnable runs later, when written
                // may already be larger.
                final long done = written;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onLoading(done, total);
                    }
                });
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // Without the flush, bytes still held in the Okio buffer would never reach the counting
        // sink or the network.
        buffered.flush();
    }
}
