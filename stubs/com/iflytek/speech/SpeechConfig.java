/*
 * Stand-in for the speech SDK's settings (see RecognizerDialog and README).
 */
package com.iflytek.speech;

public class SpeechConfig {

	/** The recording sample rates a recognizer may take. */
	public enum RATE {
		rate8k, rate16k
	}
}
