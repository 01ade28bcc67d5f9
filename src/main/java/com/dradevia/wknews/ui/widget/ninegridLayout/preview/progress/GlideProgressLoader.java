/*
 * Feeds Glide from a string model with download progress. For each model, getResourceFetcher
 * creates a ProgressFetcher, which opens a local file or runs a blocking OkHttp call on one shared
 * client. A network body is wrapped in ProgressStream, which counts bytes as Glide reads them and
 * posts each count to the handler, so progress is handled on the handler's thread. Glide calls
 * cleanup once reading is done, to close the stream and the body.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview.progress;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader for picture URLs that reports download progress: while the picture is read, the
 * handler gets messages with what 1, arg1 the bytes read so far and arg2 the total size. A path
 * that is not an http(s) URL is read from the file system.
 */
public class GlideProgressLoader implements StreamModelLoader<String> {

    /**
     * A single client serves all fetchers, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler;

    public GlideProgressLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressFetcher(model, handler);
    }

    private static class ProgressFetcher implements DataFetcher<InputStream> {

        private final String url;
        private final Handler handler;
        /**
         * Volatile because cancel can run on a thread other than the one running loadData.
         */
        private volatile Call call;
        private ResponseBody body;
        private InputStream stream;

        ProgressFetcher(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // Any model not starting with "http" (covering http and https) is taken as a file
            // path, e.g. "/sdcard/a.jpg"; such loads send no progress.
            if (!url.startsWith("http")) {
                stream = new FileInputStream(url);
                return stream;
            }
            call = CLIENT.newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            // A response outside the success range is closed and turned into an IOException, so
            // Glide treats the load as failed.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Request failed with code: " + response.code());
            }
            body = response.body();
            // contentLength is -1 when the server gives no length; the stream then counts bytes
            // but sends no messages.
            stream = new ProgressStream(body.byteStream(), body.contentLength(), handler);
            return stream;
        }

        @Override
        public void cleanup() {
            try {
                // The stream and the body are closed separately, because a file load sets only the
                // stream.
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Nothing is left to release.
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            return url;
        }

        @Override
        public void cancel() {
            // The field is read once into a local so that the null check and the cancel act on the
            // same call; before loadData sets it, cancel does nothing.
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }
    }

    private static class ProgressStream extends FilterInputStream {

        private final long total;
        private final Handler handler;
        private long read;

        ProgressStream(InputStream in, long total, Handler handler) {
            super(in);
            this.total = total;
            this.handler = handler;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                report(1);
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            // n is -1 at the end of the stream and can be 0 for a zero count, so only positive
            // counts are added.
            if (n > 0) {
                report(n);
            }
            return n;
        }

        private void report(int n) {
            read += n;
            // An unknown length (-1) gives no progress to show.
            if (total > 0) {
                // For a body of 1,048,576 bytes, after 262,144 bytes are read, the message carries
                // arg1 262144 and arg2 1048576, a quarter done.
                Message message = handler.obtainMessage(1, (int) read, (int) total);
                handler.sendMessage(message);
            }
        }
    }
}
