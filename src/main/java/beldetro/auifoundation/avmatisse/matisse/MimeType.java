/*
 * Media types the picker offers. toString gives each MIME string, which SelectionCreator puts into
 * the picker's intent and the media store query matches.
 */
package beldetro.auifoundation.avmatisse.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can show; each stands for one MIME type of the media store.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofVideo() {
        // EnumSet.range follows declaration order, so every video constant must be declared
        // between MPEG and AVI, and no image type after MPEG.
        return EnumSet.range(MPEG, AVI);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
