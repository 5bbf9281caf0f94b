/*
 * Lists three connection kinds: PACKET, ACP and ACP_DEBUG.
 */
package kr.co.syrivex.atp.comm;

public enum ConnectionType
{
	PACKET,
	ACP,
	ACP_DEBUG;
}
