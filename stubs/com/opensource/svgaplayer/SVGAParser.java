/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: the parser reads an animation from a stream, a URL or the assets on
 * a worker thread and hands the result (size, frame rate, frame count) to the completion on the
 * main thread, or tells it of the error. Reached through SVGAParser.i.b(), the shared parser.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Each decode call runs on a cached thread pool, where the whole input is read into memory. parse
 * then treats data starting with "PK" as a zip and inflates anything else. parseMovie walks the
 * protobuf wire format only far enough to reach the movie params. complete posts the result to the
 * main thread: a non-null entity goes to callback.a, which by default forwards to onComplete, and
 * a null entity goes to onError. Asset decoding before init(context) posts onError at once.
 */
public class SVGAParser {

    private static final SVGAParser SHARED = new SVGAParser();

    /** The holder of the shared parser, under its shrunk name (i.b()) and its plain one (Companion.shareParser()). */
    public static final Shared i = new Shared();
    public static final Shared Companion = i;

    public static final class Shared {
        public SVGAParser b() {
            return SHARED;
        }

        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public interface ParseCompletion {
        /** The animation is parsed. */
        default void a(@NonNull SVGAVideoEntity videoItem) {
            onComplete(videoItem);
        }

        default void onComplete(@NonNull SVGAVideoEntity videoItem) {
        }

        void onError();
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    /** init: remembers the application context (for the assets). */
    public void init(Context context) {
        a(context);
    }

    /** Remembers the application context (for the assets). */
    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Parses an animation from the assets. */
    public void b(final String assetName, final ParseCompletion callback) {
        if (context == null) {
            mainHandler.post(callback::onError);
            return;
        }
        try {
            a(context.getAssets().open(assetName), "asset:" + assetName, callback, true);
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        }
    }

    public void a(final URL url, final ParseCompletion callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.openStream()) {
                    complete(parse(readAll(in)), callback);
                } catch (Exception e) {
                    complete(null, callback);
                }
            }
        });
    }

    public void a(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        a(inputStream, cacheKey, callback, false);
    }

    /**
     * cacheKey is ignored in this stub, so each call parses again, unlike SVGAPlayer, which uses
     * the key to cache the unpacked animation.
     */
    public void a(final InputStream inputStream, final String cacheKey, final ParseCompletion callback,
                  final boolean closeInputStream) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    entity = parse(readAll(inputStream));
                } catch (Exception ignored) {
                    // reported as an error below
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                            // nothing more to do
                        }
                    }
                }
                complete(entity, callback);
            }
        });
    }

    private void complete(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.a(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** SVGA 1 and 2 zips (movie.spec JSON or movie.binary protobuf), or SVGA 2's zlib-packed protobuf. */
    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.getName().equals("movie.binary")) {
                        return parseMovie(readAll(zip));
                    }
                    if (entry.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8)).getJSONObject("movie");
                        JSONObject viewBox = movie.optJSONObject("viewBox");
                        return new SVGAVideoEntity(viewBox == null ? 0 : (float) viewBox.optDouble("width", 0),
                                viewBox == null ? 0 : (float) viewBox.optDouble("height", 0),
                                movie.optInt("fps", 20), movie.optInt("frames", 0));
                    }
                }
            }
            throw new IOException("no movie in the zip");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return parseMovie(out.toByteArray());
    }

    /** MovieEntity: field 2 holds the params (1 width, 2 height as floats; 3 fps, 4 frames as varints). */
    private static SVGAVideoEntity parseMovie(byte[] movie) throws IOException {
        Proto entity = new Proto(movie, 0, movie.length);
        while (entity.hasMore()) {
            int tag = (int) entity.varint();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = (int) entity.varint();
                Proto params = new Proto(movie, entity.pos, entity.pos + length);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasMore()) {
                    int t = (int) params.varint();
                    switch (t >>> 3) {
                        case 1:
                            width = Float.intBitsToFloat(params.fixed32());
                            break;
                        case 2:
                            height = Float.intBitsToFloat(params.fixed32());
                            break;
                        case 3:
                            fps = (int) params.varint();
                            break;
                        case 4:
                            frames = (int) params.varint();
                            break;
                        default:
                            params.skip(t & 7);
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            entity.skip(tag & 7);
        }
        throw new IOException("no movie params");
    }

    /** Reads protobuf wire format. */
    private static final class Proto {
        final byte[] data;
        int pos;
        final int end;

        Proto(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated");
                }
                byte b = data[pos++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("bad varint");
        }

        int fixed32() {
            int value = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return value;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    int length = (int) varint();
                    pos += length;
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new IOException("wire type " + wireType);
            }
        }
    }
}
