// A stand-in for the app's backend, which can't be had here: the media files the local server
// serves under /files/ (small solid-colour PNGs, short WAV tones, a placeholder MP4 and APK), made
// in code, plus the files users upload.
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds each media file once in the constructor and keeps it in a concurrent map keyed by its
 * path under /files (e.g. "img/red.png"), where get finds it along with any file added later by
 * put. Each PNG is 160 by 120 in one RGB colour from COLOURS: every row starts with a zero filter
 * byte, the pixels are deflated into one IDAT chunk between IHDR and IEND, and each chunk ends
 * with a CRC32 of its type and data. Each WAV holds two seconds of an 8 kHz 16-bit mono sine,
 * 16000 samples or 32000 data bytes. contentTypeOf picks a MIME type by file extension.
 */
final class Media {
    /** The colours of /files/img/NAME.png. */
    static final Map<String, Integer> COLOURS = new LinkedHashMap<>();

    static {
        COLOURS.put("red", 0xE53935);
        COLOURS.put("orange", 0xFB8C00);
        COLOURS.put("yellow", 0xFDD835);
        COLOURS.put("green", 0x43A047);
        COLOURS.put("teal", 0x00897B);
        COLOURS.put("blue", 0x1E88E5);
        COLOURS.put("indigo", 0x3949AB);
        COLOURS.put("purple", 0x8E24AA);
        COLOURS.put("pink", 0xD81B60);
        COLOURS.put("gray", 0x9E9E9E);
        COLOURS.put("brown", 0x6D4C41);
    }

    /** The tones of /files/audio/NAME.wav (Hz). */
    private static final String[][] TONES = {
            {"tone-a", "440"}, {"tone-b", "494"}, {"tone-c", "523"}, {"tone-d", "587"},
            {"tone-e", "659"}, {"radio-1", "330"}, {"radio-2", "392"}, {"radio-3", "262"}};

    /** The clips of /files/video/NAME.mp4. */
    private static final String[] CLIPS = {"clip-a", "clip-b", "clip-c", "clip-d", "clip-e", "live-1", "live-2"};

    static final class File {
        final String contentType;
        final byte[] data;

        File(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Path under /files (e.g. "img/red.png") → file. */
    private final Map<String, File> files = new ConcurrentHashMap<>();

    Media() {
        for (Map.Entry<String, Integer> c : COLOURS.entrySet()) {
            files.put("img/" + c.getKey() + ".png", new File("image/png", png(160, 120, c.getValue())));
        }
        for (String[] t : TONES) {
            files.put("audio/" + t[0] + ".wav", new File("audio/wav", wav(Integer.parseInt(t[1]), 2)));
        }
        for (String clip : CLIPS) {
            files.put("video/" + clip + ".mp4", new File("video/mp4", mp4()));
        }
        files.put("apk/xwzx-latest.apk", new File("application/vnd.android.package-archive", apk()));
    }

    File get(String pathUnderFiles) {
        return files.get(pathUnderFiles);
    }

    void put(String pathUnderFiles, String contentType, byte[] data) {
        files.put(pathUnderFiles, new File(contentType, data));
    }

    static String contentTypeOf(String fileName) {
        String n = fileName.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                compressed.write(buf, 0, n);
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16-bit mono 8 kHz sine tone of the given length. */
    static byte[] wav(int hz, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        writeIntLe(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeIntLe(out, 16);
        writeShortLe(out, 1);
        writeShortLe(out, 1);
        writeIntLe(out, rate);
        writeIntLe(out, rate * 2);
        writeShortLe(out, 2);
        writeShortLe(out, 16);
        writeAscii(out, "data");
        writeIntLe(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShortLe(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    /** A placeholder MP4: file-type box and a movie header of 2 s, no tracks. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeIntBe(out, 24);
        writeAscii(out, "ftypisom");
        writeIntBe(out, 0x200);
        writeAscii(out, "isommp41");
        writeIntBe(out, 8 + 108);
        writeAscii(out, "moov");
        writeIntBe(out, 108);
        writeAscii(out, "mvhd");
        writeIntBe(out, 0);        // version, flags
        writeIntBe(out, 0);        // creation time
        writeIntBe(out, 0);        // modification time
        writeIntBe(out, 1000);     // time scale
        writeIntBe(out, 2000);     // duration
        writeIntBe(out, 0x00010000); // rate
        out.write(1); out.write(0);  // volume
        for (int i = 0; i < 10; i++) out.write(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) writeIntBe(out, m);
        for (int i = 0; i < 6; i++) writeIntBe(out, 0);
        writeIntBe(out, 1);        // next track id
        return out.toByteArray();
    }

    /** A placeholder update package (a zip with one text entry). */
    static byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("placeholder update package of the local server".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeIntBe(out, v);
    }

    private static void writeIntBe(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private static void writeIntLe(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
    }

    private static void writeShortLe(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
