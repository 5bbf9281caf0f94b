package kr.co.syrivex.atp;

/**
 * 애플리케이션의 상수 정의 클래스이다.
 * 
 */
public final class ATConstants {
	/**
	 * 블루투스 디바이스 선택 화면(ListActivity)을 시작할 때 사용하는 requestCode 값이다.
	 */
	public static final int BLUETOOTH_ACTIVITY_REQUEST = 0;

	/**
	 * 현재 작업중인 애플리케이션의 결과값을 저장하기 위한 상수이다.
	 */
	public static final String RESULT_CODE = "result_code";

	/**
	 * 애플리케이션 작업 결과 값
	 */
	public static final String RESULT_MESSAGE = "result_message";

	/**
	 * 알수없는 에러를 나타낸다.
	 */
	public static final int UNKNOWN_ERROR = 0;

	/**
	 * 블루투스가 꺼져있는 상태에서 블루투스를 사용하려할때 발생하는 에러 메시지
	 */
	public static final int BLUETOOTH_NOT_ENABLE = 1;

	/**
	 * 작업을 이어서 실행하지 않고 종료했을 때 발생하는 에러
	 */
	public static final int BLUETOOTH_CONNECTED = 2;

	/**
	 * 백키를 눌렀을때 발생하는 에러
	 */
	public static final int BACK_KEY_PRESSED = 3;

	/**
	 * 디버그 디바이스의 MAC 주소
	 */
	public static final String DEBUG_DEVICE_MAC_ADRESS = "00:11:22:33:AA:BB";
}
