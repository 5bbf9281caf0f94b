package kr.co.syrivex.atp.comm;

import java.io.IOException;

import kr.co.syrivex.atp.core.InputState;
import kr.co.syrivex.atp.core.MotorState;
import kr.co.syrivex.atp.core.OutputState;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SwitchState;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Utils;

/**
 * This singleton builds fixed-layout frames: start byte 0x41, a little-endian length in bytes 1-2,
 * type, command, port id, data, and end byte 0x5A last. All I/O goes through mCommander.
 */
public class CommanderDelegator  {

	private static final String TAG = "CommanderDelegator";

	private final boolean debug = false;
	
	public static byte SUCCESS = 0x00;
	public static byte ERROR   = 0x01;
	
	/**
	 * These indices describe request frames. Replies reuse index 5 as a status byte and 6-7 as the
	 * little-endian data word.
	 */
	public static byte START_BYTE_IDX =  0;
	public static int PKGLEN_LSB_IDX  =  1;
	public static int PKGLEN_MSB_IDX  =  2;
	public static int COMMAND_TYPE_IDX = 3; 
	public static int COMMAND_IDX      = 4; 
	public static int PINNO_IDX 	   = 5;
	public static int COMMAND_DATA_LSB_IDX = 6;
	public static int COMMAND_DATA_MSB_IDX = 7;
	public static byte END_BYTE_IDX    = 8;

	public static int RETURN_STATUS_IDX   = 5;
	public static int RETURN_DATA_LSB_IDX = 6;
	public static int RETURN_DATA_MSB_IDX = 7;
	
	public static byte START_BYTE = 0x41; // 패킷의 시작을 의미함 (A)
	public static byte END_BYTE = 0x5a;   // 패킷의 마지막을 의미함 (Z)

	/*
	 * 패킷 구성
	 * 
	 * 0   : Start byte, 0x41(A)
	 * 1-2 : PackageLength (Little Endian), 패킷 길이 정보
	 * 3   : CommandType
	 * 4   : command
	 * 5   : Port ID
	 * 6~  : 명령에 따른 값 (핀 번호, 데이터 등)
	 * 마지막 : End byte, 0x5A (Z)
	*/
	
	private static CommanderDelegator instance = null;

	private ICommanderRequest mCommander = null;
	
	private boolean  open  = false;
	
	/**
	 * The instance is created on the first call, and every later call returns that same instance.
	 */
	public static CommanderDelegator get() {
		if(instance == null)
		   instance = new CommanderDelegator();
		return instance;
	}
	
	/**
	 * This must be called before any request method. Until then mCommander is null and sendRequest
	 * throws NullPointerException.
	 */
	public void setCommander(ICommanderRequest comm) {
		this.open = true;
		this.mCommander = comm;
	}
	
	public ICommanderRequest getCommander() {
		return this.mCommander;
	}
	
	private CommanderDelegator() {		
	}
	
	/**
	 * The value is split little-endian: 0x1234 puts 0x34 in byte 6 and 0x12 in byte 7, and bits
	 * above 16 are dropped. Length MSB stays 0 because the frame is 9 bytes.
	 */
	public byte setOutputState(byte command, Port port, int value) throws IOException {	
		byte[] request = new byte [9];
		request[START_BYTE_IDX]      = START_BYTE;			// Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)9;			// packet 필요 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_NOREPLY; // command type 설정
		request[COMMAND_IDX]         = command;		 	// command 설정
		request[PINNO_IDX]           = (byte)port.getId();   // Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]= (byte)(value >> 0); // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX]= (byte)(value >>> 8);  // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX]        = END_BYTE; // end 
		
		sendRequest(request, 7);
		return SUCCESS;   
	}
	
	/**
	 * 가변 길이의 값(byte 배열)을 붙여 전송한다. 패킷 길이는 최종 길이로 다시 설정된다.
	 */
	public byte setOutputState(byte command, Port port, byte[] value) throws IOException {
		// The header covers only indices 0-5. The 9 written to the length byte is a placeholder
		// that is overwritten once the final size is known.
		byte[] request = new byte [6];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)9;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_WRITE_COMMAND_NOREPLY; // command type 설정
		request[COMMAND_IDX] = command;		  // command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		
		// value must be non-null, since System.arraycopy throws NullPointerException on a null
		// source.
		request = appendBytes(request, value); // 전달할 명령어의 값(byte의 배열) 추가!

		byte[] end = {END_BYTE};
		request =appendBytes(request, end);
		int len = request.length;
		// The length is set only after both appends because the total is not known before. For
		// example, a 3-byte value gives 6 + 3 + 1 = 10, so LSB is 10 and MSB is 0.
		request[PKGLEN_LSB_IDX] = (byte)(len >> 0);
		request[PKGLEN_MSB_IDX] = (byte)(len >>> 8);
	
		sendRequest(request, 7);
		return SUCCESS;
	}
	
	/**
	 * 11-byte frame: pin at 6, x at 7, y at 8, character at 9, end at 10. x and y keep only their
	 * low 8 bits, so 260 becomes 4.
	 */
	public byte setLCD(byte command, Port port, byte c, int x,  int y) throws IOException {
		int m = (x <<4) & 0xf0;
		int l = (y) & 0x0f;
		byte[] request = new byte [11];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)11;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = command;		 	 // command 설정
		request[PINNO_IDX]           = (byte)port.getId();   // Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]= (byte)port.getPin();
		request[COMMAND_DATA_LSB_IDX+1]= (byte)x;
		request[COMMAND_DATA_LSB_IDX+2]= (byte)y;
		request[COMMAND_DATA_LSB_IDX+3]= (byte)c;
		request[END_BYTE_IDX+2]      = END_BYTE; // end 
		
		sendRequest(request, 7);
		return SUCCESS;   
	}
	
	/**
	 * Always returns a new array and leaves both inputs unchanged.
	 */
	private byte[] appendBytes(byte[] array1, byte[] array2) {
		byte[] array = new byte[array1.length + array2.length];
		System.arraycopy(array1, 0, array, 0, array1.length);
		System.arraycopy(array2, 0, array, array1.length, array2.length);
		return array;
	}
	
	/**
	 * The pin byte at 6 pushes the 16-bit value to bytes 7-8 and the end byte to 9, which is why
	 * the length is 10 rather than 9.
	 */
	public byte setPinOutputState(byte command, Port port, int value) throws IOException {		
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = command;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId();// Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]= (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1]= (byte)(value >> 0); // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX+1]= (byte)(value >>> 8);  // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX+1]      = END_BYTE; // end 
	
		sendRequest(request, 7);
		return SUCCESS;  
	}
	
	public byte setLEDOutputState(byte command, Port port, int value) throws IOException {		
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = command;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId();// Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]  = (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1]= (byte)(value >> 0); // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX+1]= (byte)(value >>> 8);  // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX+1]        = END_BYTE; // end 
	
		sendRequest(request, 0);
		return SUCCESS;  
	}
	
	public byte setRelayState(byte command, Port port, int value) throws IOException {		
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = command;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId();// Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]  = (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1]= (byte)(value >> 0); // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX+1]= (byte)(value >>> 8);  // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX+1]        = END_BYTE; // end 
	
		sendRequest(request, 0);
		return SUCCESS;  
	}
	
	/**
	 * value and msg each keep only their low byte, so 256 is sent as 0.
	 */
	public byte setFNDState(byte command, Port port, int value, int msg) throws IOException {		
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX]         = command;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId();// Pin Number 설정
		request[COMMAND_DATA_LSB_IDX]   = (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1] = (byte)value; // 실질적으로 전달할 명령어의 값
		request[COMMAND_DATA_MSB_IDX+1] = (byte)msg;  // 실질적으로 전달할 메시지 값
		request[END_BYTE_IDX+1]         = END_BYTE; // end 
	
		sendRequest(request, 7);
		return SUCCESS;  
	}

	/**
	 * 7-byte frame with no data bytes, so the end byte sits at index 6.
	 */
	public OutputState getOutputState(byte command, Port port, int value) throws IOException {
		byte[] request = new byte [7];				
		request[START_BYTE_IDX]    = START_BYTE; //Start byte 
		request[PKGLEN_LSB_IDX]    = (byte)7;	  // packet 길이 
		request[COMMAND_TYPE_IDX]  = Command.DIRECT_READ_COMMAND_NOREPLY; // command type 설정 
		request[COMMAND_IDX]       = command;		 // command 설정
		request[PINNO_IDX]         = (byte)port.getId(); // Pin Number 설정
		request[END_BYTE_IDX-2]    = END_BYTE;

		// Bytes 6-7 are read with no length check, so a reply shorter than 8 bytes throws
		// ArrayIndexOutOfBoundsException.
		byte[] reply = sendRequest(request, 9); 

		OutputState state = new OutputState();
		int reval = 0;
		// Masking is needed because a byte widens with its sign. With bytes 0xF4 (LSB) and 0x01
		// (MSB) the result is 0x01F4 = 500; without the 0x00FF mask, 0xF4 becomes -12 and sets
		// every high bit.
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;

		return state;
	}

	public OutputState getPinOutputState(byte command, Port port, int value) throws IOException {
		byte[] request = new byte [8];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)8;	// packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_READ_COMMAND_NOREPLY; // command type 설정
		request[COMMAND_IDX]         = command;		 	// command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]         = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1]      = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, 9); 
		OutputState state = new OutputState();
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;

		return state;
	}


	/**
	 * Direction goes in byte 7 and power in byte 8, truncated to one byte, so a power of 300 is
	 * sent as 44.
	 */
	public byte setMotorState(byte command, Port port, int power, byte direction) throws IOException {
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = command;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		
		request[COMMAND_DATA_LSB_IDX]= (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1]= direction; // 방향
		request[COMMAND_DATA_MSB_IDX+1]= (byte)(power);     // 출력 세기
		request[END_BYTE_IDX+1]      = END_BYTE; // end
		
		sendRequest(request, 0);		
		return SUCCESS;
	}

	/**
	 * Angle keeps only its low byte, and byte 8 is left 0.
	 */
	public byte setServoState(byte command, Port port, int angle) throws IOException {
		byte[] request = new byte [10];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)10;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_REPLY;// command type 설정
		request[COMMAND_IDX]         = Command.COMMAND_PWM_BACK;		 	  // command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		
		request[COMMAND_DATA_LSB_IDX]= (byte)(port.getPin()); //핀 번호 설정
		request[COMMAND_DATA_LSB_IDX+1]= (byte)angle; // 각도
		request[END_BYTE_IDX+1]      = END_BYTE; // end
		
		sendRequest(request, 0);		
		return SUCCESS;
	}

	public MotorState getMotorState(byte command, Port port) throws IOException {
		byte[] request = new byte [7];				
		request[START_BYTE_IDX]    = START_BYTE;// Start byte 
		request[PKGLEN_LSB_IDX]    = (byte)7;	// packet 길이 
		request[COMMAND_TYPE_IDX]  = Command.DIRECT_READ_COMMAND_NOREPLY; // command type 설정
		request[COMMAND_IDX]       = command;		  // command 설정
		request[PINNO_IDX]         = (byte)port.getId(); // Pin Number 설정
		request[END_BYTE_IDX-2]    = END_BYTE;

		byte[] reply = sendRequest(request, 9);
		if(reply == null) throw new IOException("No reply");

		MotorState state = new MotorState(port);
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.powerSetpoint = reval;

		return state;
	}

	/**
	 * replyLen is both the length asked for and the minimum accepted. A shorter reply throws
	 * ReadValueException, and an empty reply throws even when replyLen is 0.
	 */
	public InputState getInputState(int replyLen, byte command, Port port) throws Exception {

		byte[] request = new byte [8];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정 0x03
		request[COMMAND_IDX]         = command; 		// command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]           = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1]      = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, replyLen);	

		if(reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();
		
		InputState state = new InputState();
		
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;

		return state;
	}

	public InputState getUltraSonic(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte [8];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX]         = command; 		// command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]           = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1]      = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, replyLen);	
		if(reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();
				
		InputState state = new InputState();
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;
		return state;
	}

	public InputState getTemperatureSonic(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte [8];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command; 		// command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]           = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1] = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, replyLen);
		if(reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();
		InputState state = new InputState();
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;
		return state;
	}

	public InputState getTemperature(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte[8];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command; 		// command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX + 1] = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX - 1] = END_BYTE; // end 

		byte[] reply = sendRequest(request, replyLen);

		if (reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();

		// 해당 센서의 경우 각 Byte에 정수, 소수가 정렬되어 있으므로 shifting 방식이 아닌 조립 방식으로 값 파악
		InputState state = new InputState();
		state.values = new int[2];
		// The bytes are stored without masking, so each value lies in -128..127; a reply byte of
		// 0xFF becomes -1.
		state.values[0] = reply[COMMAND_DATA_LSB_IDX];
		state.values[1] = reply[COMMAND_DATA_MSB_IDX];
		return state;
	}

	public InputState getHumidity(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte [8];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX]         = command; 		// command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]           = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1]      = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, replyLen);
		if(reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();
		InputState state = new InputState();
		int reval = 0;
		// RETURN_DATA_LSB_IDX + 1 is 7, the same index as RETURN_DATA_MSB_IDX, so this decodes
		// exactly like the other 16-bit reads.
		reval |= (reply[RETURN_DATA_LSB_IDX+1 ] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;
		return state;
	}

	public InputState getPowerMonitor(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte[8];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command; 		// command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX + 1] = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX - 1] = END_BYTE; // end 

		// A fixed 15 is requested here, and replyLen is used only in the length check below.
		byte[] reply = sendRequest(request, 15);

		ATLog.e(TAG, "[getPowerMonitor] length(" + reply.length + ") reply -> \n" + Utils.byteArrayToHex(reply));
		if (reply.length == 0 || reply.length < replyLen) {
			ATLog.e(TAG, "[getPowerMonitor] 리턴값의 길이가 부족합니다 ");
			throw new ReadValueException();
		}

		InputState state = new InputState();
		int c0 = reply[COMMAND_DATA_LSB_IDX];
		int c1 = reply[COMMAND_DATA_LSB_IDX+1];
		float cValue = c0 + c1/100f;

		// Voltage comes from bytes 8-9 little-endian, power from bytes 10-13.
		int v0 = reply[COMMAND_DATA_LSB_IDX + 2];
		int v1 = reply[COMMAND_DATA_LSB_IDX + 3];
		int vValue = 0;
		vValue |= ((v1 << 8) & 0xFF00);
		vValue |= (v0 & 0x00FF);

		float pValue = 0;

		// The power weights are 10000, 100, 1 and 1/100. For example, bytes 1,
		// 2, 3, 0 give 10000 + 200 + 3 + 0 = 10203. Bytes are sign-extended, so 0x80 contributes a
		// negative term.
		long p0 = reply[COMMAND_DATA_LSB_IDX + 4] * 10000;
		long p1 = reply[COMMAND_DATA_LSB_IDX + 5] * 100;
		long p2 = reply[COMMAND_DATA_LSB_IDX + 6] * 1;
		long p3 = reply[COMMAND_DATA_LSB_IDX + 7];

		pValue = p0 + p1 + p2 + p3 / 100f;
		state.floatValues = new float[3];
		state.floatValues[0] = cValue;
		state.floatValues[1] = vValue;
		state.floatValues[2] = pValue;
		ATLog.e(TAG, "[getPowerMonitor] 전류:" + state.floatValues[0] + "  전압:" + state.floatValues[1] + "  전력:" + state.floatValues[2]);

		return state;
	}

	public InputState getVariableRegister(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte [8];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX]         = command;       // command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX+1]         = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX-1]      = END_BYTE; // end 
		
		byte[] reply = sendRequest(request, replyLen);	
		if(reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();
		
	
		InputState state = new InputState();
		int reval = 0;
		reval |= (reply[RETURN_DATA_MSB_IDX] << 8) & 0xFF00;
		reval |= (reply[RETURN_DATA_LSB_IDX]) & 0x00FF;
		state.value = reval;

		return state;
	}

	public InputState getInfraredSensor(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte[8];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command; 		         // command 설정
		request[PINNO_IDX] = (byte)port.getId();        // Pin Number 설정
		request[PINNO_IDX+1] = (byte)port.getPin();    // 핀 번호
		request[END_BYTE_IDX-1] = END_BYTE; // end 

		byte[] reply = sendRequest(request, replyLen);

		if (reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();


		InputState state = new InputState();
		// Byte 7 is taken sign-extended, so 0x80 yields -128.
		state.value = reply[RETURN_DATA_MSB_IDX];

		return state;
	}

	public SwitchState getSwitchState(int replyLen, byte command, Port port) throws Exception {
		byte[] request = new byte[8];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)8;	  // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command; 		// command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		request[PINNO_IDX + 1] = (byte)port.getPin(); // 핀 번호
		request[END_BYTE_IDX - 1] = END_BYTE; // end 

		byte[] reply = sendRequest(request, replyLen);

		if (reply.length == 0 || reply.length < replyLen)
			throw new ReadValueException();

		SwitchState state = new SwitchState();

		// Byte 7 is the switch value and byte 6 the port, both sign-extended.
		state.value = reply[RETURN_DATA_MSB_IDX];
		state.port = reply[RETURN_DATA_LSB_IDX];
		return state;
	}

	
	public InputState getInputStates(byte command, Port port) throws IOException {		
		byte[] request = new byte[7];
		request[START_BYTE_IDX] = START_BYTE;// Start byte 
		request[PKGLEN_LSB_IDX] = (byte)7;	 // packet 길이 
		request[COMMAND_TYPE_IDX] = Command.DIRECT_READ_COMMAND_NOREPLY; // command type 설정 
		request[COMMAND_IDX] = command;		 // command 설정
		request[PINNO_IDX] = (byte)port.getId(); // Pin Number 설정
		request[END_BYTE_IDX-2] = END_BYTE;		

		// The decoding treats everything before the last 7 bytes as little-endian 16-bit pairs. A
		// reply shorter than 7 bytes makes the array size negative and throws
		// NegativeArraySizeException.
		byte[] reply = sendRequest(request, 0); 
		if(reply == null) throw new IOException("No reply");

		byte[] buffer = new byte[reply.length-7];
		System.arraycopy(reply, 0, buffer, 0, reply.length-7);
		int[] values = new int[buffer.length/2];
		for(int i=0;i<buffer.length;i++,i++) {
			int val = 0;
			val |= (reply[i] & 0xFF);
			val |= ((reply[i+1] << 8) & 0xFF00);
			values[i / 2] = val;
		}
		InputState state = new InputState();
		state.values = values;
		return state;
	}
	
	/**
	 * This builds the same frame as setOutputState(byte, Port, int).
	 */
	public byte setInputState(byte command, Port port, int value) throws IOException {	
		byte[] request = new byte [9];
		request[START_BYTE_IDX]      = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX]      = (byte)9;	   // packet 필요 길이 
		request[COMMAND_TYPE_IDX]    = Command.DIRECT_WRITE_COMMAND_NOREPLY; 
		request[COMMAND_IDX]         = command;		 // command 설정
		request[PINNO_IDX]           = (byte)port.getId(); // Pin Number 설정 
		request[COMMAND_DATA_LSB_IDX]= (byte)(value >> 0); // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX]= (byte)(value >>> 8);  // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX]        = END_BYTE; // end 
		
		sendRequest(request, 7);        		
		return SUCCESS;   
	}
	
	/**
	 * This is the single path to the device; the reply array comes back exactly as mCommander
	 * returns it.
	 */
	private byte[] sendRequest(byte[] request, int replyLen) throws IOException {
		return this.mCommander.sendRequest(request, replyLen);
	}

	/**
	 * Takes a raw pin byte instead of a Port and returns reply byte 5. The reply must hold at
	 * least 6 bytes, or ArrayIndexOutOfBoundsException is thrown.
	 */
	public byte setIOMode(byte command, byte pin, int value) throws IOException {
		byte[] request = new byte[9];
		request[START_BYTE_IDX] = START_BYTE; // Start byte 
		request[PKGLEN_LSB_IDX] = (byte)9;	  // packet 필요 길이 
		request[COMMAND_TYPE_IDX] = Command.SYSTEM_COMMAND_REPLY; // command type 설정
		request[COMMAND_IDX] = command;				           // command 설정
		request[PINNO_IDX] = pin; 					       // Pin Number 설정
		request[COMMAND_DATA_LSB_IDX] = (byte)(value >> 0);    // 실질적으로 전달할 명령어의 값(LSB)
		request[COMMAND_DATA_MSB_IDX] = (byte)(value >>> 8);   // 실질적으로 전달할 명령어의 값(MSB), 
		request[END_BYTE_IDX] = END_BYTE; // end 

		byte[] reply = sendRequest(request, 7); 

		return reply[RETURN_STATUS_IDX]; 
	}
	
}
