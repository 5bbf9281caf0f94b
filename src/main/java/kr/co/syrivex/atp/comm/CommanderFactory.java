package kr.co.syrivex.atp.comm;

import kr.co.syrivex.atp.mock.SyrivexBoardMockComm;

/**
 * Factory class that creates commander instances of different protocols
 * 
 */
public class CommanderFactory {
	
	// bit flags used to specify protocol types

	public static final int BLUETOOTH= 0x01;	
	public static final int MOCK_COMM= 0x02;  // Bluetooth 연결대신 사용하는 COMM Mock
	
	/**
	 * Create a commander instance using the specified protocol(s).
	 * 
	 * @param protocol - an int consisting the bit OR of all the communication
	 * 					 protocols to be used
	 * @return commander instance, or null if no protocol matches
	 * @throws CommanderException 
	 */
	public static IATCommander createCommander(int protocol) throws CommanderException{
		// MOCK_COMM is tested first, so 0x03 yields the mock. A value with neither bit set, such
		// as 0 or 0x04, returns null, which callers must handle.
		IATCommander commander = null;
		if ((protocol & MOCK_COMM) != 0) {
			commander = new SyrivexBoardMockComm();
		} else if ((protocol & BLUETOOTH) != 0) {
			commander = new BluetoothCommander();
		} 
		return commander;
	}
		
}
