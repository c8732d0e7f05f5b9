/*
 * Wraps a Blob so that reads stop at a byte limit. length reports the smaller of the delegate's
 * length and the limit. getBytes counts bytes across calls, and streams are wrapped in
 * LimitedInputStream. Writes and position searches throw.
 */
package BranoZo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class LimitedBlob implements Blob {
  
  private int limit;
  /**
   * Running total over all getBytes calls, so the limit applies to the sum of reads, not to each
   * read.
   */
  private int bytesRead;
  private Blob delegate;
  
  public LimitedBlob(Blob delegate, int limit) {
    this.delegate = delegate;
    this.limit = limit;
    this.bytesRead = 0;
  }

  @Override
  public long length() throws SQLException {
    return delegate.length() > limit ? limit : delegate.length();
  }

  @Override
  public byte[] getBytes(long pos, int length) throws SQLException {
    byte[] bytes;
    // For example, with limit 100, bytesRead 80 and length 30, the total would be 110, so only 20
    // bytes are fetched and bytesRead becomes 100; later calls then ask for 0 bytes.
    if(bytesRead + length <= limit) {
      bytes = delegate.getBytes(pos, length);
      bytesRead = bytesRead + length;
    } else {
      int newLength = limit - bytesRead;
      bytes = delegate.getBytes(pos, newLength);
      bytesRead = limit;
    }
    return bytes;
  }

  @Override
  public InputStream getBinaryStream() throws SQLException {
    // The cast needs the delegate's stream to be a ByteArrayInputStream, otherwise a
    // ClassCastException is thrown.
    return new LimitedInputStream((ByteArrayInputStream)delegate.getBinaryStream(), limit);
  }

  @Override
  public long position(byte[] pattern, long start) throws SQLException {
    throw DriverUtils.createException("position() is not supported.");
  }

  @Override
  public long position(Blob pattern, long start) throws SQLException {
    throw DriverUtils.createException("position() is not supported.");
  }

  @Override
  public int setBytes(long pos, byte[] bytes) throws SQLException {
    throw DriverUtils.createException("setBytes() is not supported.");
  }

  @Override
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
    throw DriverUtils.createException("setBytes() is not supported.");
  }

  @Override
  public OutputStream setBinaryStream(long pos) throws SQLException {
    throw DriverUtils.createException("setBinaryStream() is not supported.");
  }

  @Override
  public void truncate(long len) throws SQLException {
    // Only the cap changes and the delegate is left as it is; the long is narrowed to int.
    limit = (int)len;
  }

  @Override
  public void free() throws SQLException {
  }

  @Override
  public InputStream getBinaryStream(long pos, long len) throws SQLException {
    // The ranged stream gets the full limit; bytesRead is not taken into account.
    return new LimitedInputStream((ByteArrayInputStream)delegate.getBinaryStream(pos, len), limit);
  }

}
