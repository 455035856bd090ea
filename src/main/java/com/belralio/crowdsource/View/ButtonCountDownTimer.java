/*
 * Runs the countdown on a CountDownBtn. Each tick disables the button, turns it grey and shows the
 * seconds left; on finish it restores the colour, enables the button and puts back its saved text.
 */
package com.belralio.crowdsource.View;

import android.os.CountDownTimer;

import com.belralio.crowdsource.R;

class ButtonCountDownTimer extends CountDownTimer {
	private final CountDownBtn button;

	ButtonCountDownTimer(CountDownBtn button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setBackgroundColor(button.getResources().getColor(R.color.register_btn));
		button.setEnabled(true);
		button.setText(button.text);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setBackgroundColor(button.getResources().getColor(R.color.btn_bg_gray));
		// Integer division drops the fraction, so 59,400 ms left shows as 59.
		button.setText(millisUntilFinished / 1000 + "秒后重发");
	}
}
