package kr.co.syrivex.atp;

/**
 * 어플리케이션에서 사용하는 버전에 대한 상수이다. 
 *
 */
public class ATVersion {
	/**
	 * 소프트웨어의 버전명칭이다. ATP의 버전은 ATP로 고정되어 있다.
	 */
	public static final String VERSION_NAME = "ATP";
	
	/**
	 * 소프트웨어의 버전이다. 버전은 상수 변경을 통해 주어진 버전으로 업데이트 할 수 있다.
	 */
	public static final String VERSION = "1.0";
}
