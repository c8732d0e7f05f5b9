package BranoZo;

/**
 * Represents a HTTP/3 frame.
 */
public interface Http3Frame extends Frame
{
}
