/*
 * Streams a file as an image/jpeg request body.
 */
package brisarex.klik.job;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A JPEG file as a request part; Serializable so a persisted job can hold it.
 */
public class ImageRequestBody extends RequestBody implements Serializable {

    private final File mFile;

    public ImageRequestBody(File file) {
        mFile = file;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/jpeg");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The file is opened again on each writeTo, so the body can be written more than once; a
        // missing file throws, and the source is closed even when the write fails.
        Source source = Okio.source(mFile);
        try {
            sink.writeAll(source);
        } finally {
            source.close();
        }
    }
}
