/*
 * Stand-in for the speech SDK's error (see RecognizerDialog and README): the session ended with
 * nothing heard.
 */
package com.iflytek.speech;

public class SpeechError {
}
