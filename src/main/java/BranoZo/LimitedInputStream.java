/*
 * Caps reads from a byte array stream at a byte budget that each successful read lowers.
 */
package BranoZo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Gives at most limit bytes of the stream it wraps.
 */
class LimitedInputStream extends InputStream {

    private final ByteArrayInputStream in;
    private int left;

    LimitedInputStream(ByteArrayInputStream in, int limit) {
        this.in = in;
        this.left = limit;
    }

    @Override
    public int read() {
        if (left <= 0) return -1;
        int b = in.read();
        if (b >= 0) left--;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // A zero-length request returns 0, not -1, even once the budget is spent.
        if (left <= 0) return len == 0 ? 0 : -1;
        int n = in.read(b, off, Math.min(len, left));
        if (n > 0) left -= n;
        return n;
    }

    @Override
    public int available() {
        // Max keeps a negative limit from showing: limit -3 gives min(available, 0), so 0.
        return Math.min(in.available(), Math.max(left, 0));
    }
}
