package BranoZo;

import java.nio.charset.Charset;

/**
 * One entry of an archive, as read by ArchiveReader: its name, uncompressed data and attributes.
 */
public class JarEntry {

    String fileName;
    byte[] data;
    int attributes;
    Charset charset;

    public String getFileName() {
        return fileName;
    }

    /**
     * The uncompressed data decoded in the reader's encoding.
     */
    public String getContent() {
        return new String(data, charset);
    }

    public int getAttributes() {
        return attributes;
    }
}
