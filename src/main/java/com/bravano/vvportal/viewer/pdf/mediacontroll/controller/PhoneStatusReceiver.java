/*
 * Forwards phone-call broadcasts to AudioController: an outgoing call, and a ringing or off-hook
 * state read from TelephonyManager, each call onCallStateChanged with CALL_STATE_IDLE, while an
 * idle state sends nothing.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			AudioController.getInstance().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
		} else {
			switch(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				AudioController.getInstance().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				AudioController.getInstance().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
				break;
			}
		}
	}
}
