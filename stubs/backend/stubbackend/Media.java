// Stand-in backend: the small media files it serves (a solid-colour PNG per image name, a short silent MP3, filler bytes).
package stubbackend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    static final int OTHER_SIZE = 2048;
    private static final int[] COLOURS = {0xC0392B, 0x2980B9, 0x27AE60, 0xF39C12, 0x8E44AD, 0x16A085, 0xD35400, 0x2C3E50};

    private Media() {
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "video/mp4";
    }

    static byte[] bytes(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return png(COLOURS[Math.abs(name.hashCode() % COLOURS.length)]);
        if (n.endsWith(".mp3")) return mp3();
        // Any name not ending in .png or .mp3 gets 2048 bytes that repeat one text line naming the
        // file, so the body does not match the video/mp4 type that type() gives it.
        byte[] seed = ("stand-in media " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[OTHER_SIZE];
        for (int i = 0; i < out.length; i++) {
            out[i] = seed[i % seed.length];
        }
        return out;
    }

    /** An ID3 header followed by 20 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), about half a second. */
    private static byte[] mp3() {
        int frame = 417;
        byte[] out = new byte[10 + 20 * frame];
        out[0] = 'I';
        out[1] = 'D';
        out[2] = '3';
        out[3] = 3;
        for (int f = 0; f < 20; f++) {
            int at = 10 + f * frame;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x90;
        }
        return out;
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
