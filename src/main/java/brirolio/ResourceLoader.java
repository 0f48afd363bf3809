package brirolio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a resource either whole, as one entry, or as lines of text turned into glyph codes, one
 * entry a line.
 */
public class ResourceLoader {
    /**
     * Glyph table: the position of a character is its code. 0-9 digits, 10-35 A-Z, 42 and 43 the
     * right and left arrows, 60 and 61 the marks below and above an edited letter, 100 a space.
     * The '_' places hold no glyph.
     */
    public static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + "______><________________^v"
            + "______________________________________ ";

    public byte[][] texts;

    public ResourceLoader(String path, boolean whole) {
        byte[] data = readAll(path);
        if (whole) {
            this.texts = new byte[][] {data};
            return;
        }
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i <= data.length; i++) {
            if (i == data.length || data[i] == '\n') {
                int end = i;
                if (end > start && data[end - 1] == '\r') {
                    end--;
                }
                byte[] line = new byte[end - start];
                for (int j = 0; j < line.length; j++) {
                    line[j] = (byte) GLYPHS.indexOf((char) data[start + j]);
                }
                lines.addElement(line);
                start = i + 1;
            }
        }
        this.texts = new byte[lines.size()][];
        lines.copyInto(this.texts);
    }

    private byte[] readAll(String path) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
        } catch (IOException e) {
            System.out.println("error leyendo " + path);
            e.printStackTrace();
        }
        return data.toByteArray();
    }

    public final byte[] read(byte i) {
        return this.texts[i];
    }

    public final byte[] getText(byte i) {
        return read(i);
    }
}
