/*
 * Stand-in for the speech SDK's recognizer dialog, which no registry serves (see README). Nothing
 * is recorded or recognised: the user types what they would say. Confirming hands the typed words
 * to the listener as one RecognizerResult, ended with a full stop (。) as the recognizer ends its
 * results, then calls onEnd; cancelling calls onEnd with nothing heard.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;
	private final EditText words;

	/**
	 * @param params the SDK's "appid=..." string; the stand-in needs no account
	 */
	public RecognizerDialog(Context context, String params) {
		super(context);
		words = new EditText(context);
		words.setId(android.R.id.edit);
		words.setHint("说出（输入）你要做的事，如：打开设置");
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText("取消");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(words);
		layout.addView(ok);
		layout.addView(cancel);
		setContentView(layout);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RecognizerResult result = new RecognizerResult();
				result.text = words.getText().toString() + "。";
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(result);
				words.setText("");
				dismiss();
				if (listener != null) {
					listener.onResults(results, true);
					listener.onEnd(null);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				words.setText("");
				if (listener != null) {
					listener.onEnd(new SpeechError());
				}
			}
		});
	}

	/** Typing needs no recognition engine: accepted and ignored. */
	public void setEngine(String engine, String params, String grammar) {
	}

	/** Typing needs no sample rate: accepted and ignored. */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
