package BranoZo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Socket, datagram and file operations that an implementation supplies for the running platform.
 */
interface PlatformIo
{
	boolean validateSocket(java.net.DatagramSocket socket);

	void setReceiveBufferSize(Socket socket, int i) throws SocketException;

	void setSendBufferSize(Socket socket, int i) throws SocketException;

	DatagramSocket openDatagramSocket(InetAddress inetaddress, int i, boolean flag) throws IOException;

	void connectDatagramSocket(DatagramSocket datagramSocket, InetAddress inetaddress, int i) throws IllegalArgumentException, SecurityException;

	void setDatagramReceiveBufferSize(DatagramSocket ds, int i) throws SocketException;

	void setDatagramSendBufferSize(DatagramSocket ds, int i) throws SocketException;

	void setPacketData(DatagramPacket dp, byte[] bytes, int from, int length);

	File getTempDirectory()
	throws FileAccessException;

	File getNamedFile(String name) throws FileAccessException;

	File[] listRoots();

	RandomAccessFile openRandomAccess(String s, long l) throws IOException;
}
