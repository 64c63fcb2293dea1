/*
 * Stand-in for the speech SDK's dialog listener (see RecognizerDialog and README).
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	/** Recognised text, possibly in several calls; isLast marks the last one. */
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	/** The session is over; error is null when something was heard. */
	void onEnd(SpeechError error);
}
