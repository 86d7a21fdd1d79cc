// Stand-in for the CoreProgress library's ProgressHelper: wraps an OkHttp ResponseBody so reading it reports progress.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressHelper {

    /**
     * The listener hears start at the first read and a change after each read that got bytes,
     * all posted to the main thread. Finish comes when the body, read to its end, is closed, so
     * whatever the reader wrote before closing it is complete.
     */
    public static ResponseBody withProgress(final ResponseBody body, final ProgressUIListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long total = body.contentLength();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            private long read;
            private long startTime = -1;
            private boolean exhausted;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                if (startTime < 0) {
                    startTime = SystemClock.elapsedRealtime();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUIProgressStart(total);
                        }
                    });
                }
                long count = super.read(sink, byteCount);
                if (count == -1) {
                    exhausted = true;
                    return count;
                }
                read += count;
                if (total > 0 && read >= total) {
                    exhausted = true;
                }
                final long numBytes = read;
                final float percent = total > 0 ? (float) numBytes / total : 0f;
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                final float speed = numBytes * 1000f / elapsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressChanged(numBytes, total, percent, speed);
                    }
                });
                return count;
            }

            @Override
            public void close() throws IOException {
                super.close();
                if (exhausted) {
                    exhausted = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUIProgressFinish();
                        }
                    });
                }
            }
        });
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }
}
