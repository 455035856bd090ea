/* Stand-in for the progress helper's wrappers: a client whose response bodies count the bytes
 * read, and a request body that counts the bytes written, both reporting to a UI listener. */
package cn.a.a.a.a;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

public class a_2 {

    /**
     * A copy of the client whose network replies report download progress to the listener.
     */
    public static OkHttpClient a(OkHttpClient client, final cn.a.a.a.b.a.a_2 listener) {
        return client.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        if (response.body() == null) {
                            return response;
                        }
                        return response.newBuilder()
                                .body(new CountingResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
    }

    /**
     * Wraps the body so that writing it reports upload progress to the listener.
     */
    public static RequestBody a(RequestBody body, cn.a.a.a.b.a.a_2 listener) {
        return new CountingRequestBody(body, listener);
    }

    private static class CountingResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final cn.a.a.a.b.a.a_2 listener;
        private BufferedSource source;

        CountingResponseBody(ResponseBody body, cn.a.a.a.b.a.a_2 listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long total;
                    private boolean finished;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (finished) {
                            return read;
                        }
                        if (read == -1) {
                            finished = true;
                        } else {
                            total += read;
                        }
                        listener.onProgress(total, contentLength(), finished);
                        return read;
                    }
                });
            }
            return source;
        }
    }

    private static class CountingRequestBody extends RequestBody {
        private final RequestBody body;
        private final cn.a.a.a.b.a.a_2 listener;

        CountingRequestBody(RequestBody body, cn.a.a.a.b.a.a_2 listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            CountingSink counting = new CountingSink(sink, length);
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
            // A body of unknown length is done once it has been written out.
            if (!counting.done) {
                counting.done = true;
                listener.onProgress(counting.total, length, true);
            }
        }

        private class CountingSink extends ForwardingSink {
            private final long length;
            long total;
            boolean done;

            CountingSink(BufferedSink sink, long length) {
                super(sink);
                this.length = length;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                total += byteCount;
                done = length >= 0 && total >= length;
                listener.onProgress(total, length, done);
            }
        }
    }
}
