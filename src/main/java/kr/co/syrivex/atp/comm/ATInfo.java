/*
 * Carries a device's name, address, protocol flag and connection state; the copy constructor
 * duplicates all four fields, and toString prints name, address and a protocol label.
 */
package kr.co.syrivex.atp.comm;

public class ATInfo {
	
	public String name;
	public String deviceAddress;
	public int protocol = 0;
	
	public ConnectionState connectionState = ConnectionState.UNKNOWN;
	
	public ATInfo() {
		
	}
	
	/**
	 * Connection state stays UNKNOWN here; only the copy constructor carries it over.
	 */
	public ATInfo(int protocol, String name, String deviceAdr) {
		this.name = name;
		this.deviceAddress = deviceAdr;
		this.protocol = protocol;
	}
	
	public ATInfo(ATInfo info) {
		this.connectionState = info.connectionState;
		this.deviceAddress = info.deviceAddress;
		this.name = info.name;
		this.protocol = info.protocol;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("name").append(":").append(this.name).append("\n");
		sb.append("deviceAddress").append(":").append(this.deviceAddress).append("\n");
		sb.append("protocol").append(":").append(getType(this.protocol)).append("\n");
		return sb.toString();
	}
	
	/**
	 * Matches exact values, so protocol 0 or a combined flag such as 3 (both bits set) prints
	 * "Unknown".
	 */
	private String getType(int type) {
		switch(type) {		
		case CommanderFactory.BLUETOOTH:
			return "Bluetooth";		
		case CommanderFactory.MOCK_COMM:
			return "MockComm";
		default:
			return "Unknown";		
		}
	}		
}
