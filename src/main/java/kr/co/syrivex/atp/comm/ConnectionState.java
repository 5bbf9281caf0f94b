/*
 * Lists connection states, from stream and console links to DISCONNECTED and UNKNOWN.
 */
package kr.co.syrivex.atp.comm;

public enum ConnectionState
{
	PACKET_STREAM_CONNECTED,
	RAW_STREAM_CONNECTED,
	LCP_CONNECTED,
	RCONSOLE_CONNECTED,
	DATALOG_CONNECTED,
	DISCONNECTED,
	UNKNOWN;
}
