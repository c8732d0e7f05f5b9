/*
 * Interface for platform operations on sockets and files. It covers validating, opening and
 * connecting datagram sockets, setting send and receive buffer sizes on stream and datagram
 * sockets, loading data into packets, resolving the temp directory and named files, listing
 * file-system roots and opening random-access files. Implementations decide how each call maps to
 * the running platform.
 */
package BranoZo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

interface PlatformIo
{
	boolean validateSocket(DatagramSocket socket);

	void setReceiveBufferSize(Socket socket, int size) throws SocketException;

	void setSendBufferSize(Socket socket, int size) throws SocketException;

	DatagramSocket openDatagramSocket(InetAddress address, int port, boolean flag) throws IOException;

	void connectDatagramSocket(DatagramSocket socket, InetAddress address, int port) throws IllegalArgumentException, SecurityException;

	void setDatagramReceiveBufferSize(DatagramSocket socket, int size) throws SocketException;

	void setDatagramSendBufferSize(DatagramSocket socket, int size) throws SocketException;

	void setPacketData(DatagramPacket packet, byte[] bytes, int from, int length);

	File getTempDirectory()
	throws FileAccessException;

	File getNamedFile(String name) throws FileAccessException;

	File[] listRoots();

	RandomAccessFile openRandomAccess(String s, long l) throws IOException;
}
