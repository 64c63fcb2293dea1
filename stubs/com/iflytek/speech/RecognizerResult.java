/*
 * Stand-in for the speech SDK's result (see RecognizerDialog and README): one piece of
 * recognised text.
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
