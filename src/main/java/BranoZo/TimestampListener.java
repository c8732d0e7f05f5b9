/*
 * Callback that receives a single timestamp as a long.
 */
package BranoZo;

interface TimestampListener
{
	void onTimestamp(long ts);
}
