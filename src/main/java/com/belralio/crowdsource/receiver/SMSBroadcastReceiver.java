/*
 * Reads incoming SMS messages, and for any whose body contains one of two fixed keywords, extracts
 * a verification code. The code goes to the password-recovery or registration screen, but only if
 * one of those is the current activity.
 */
package com.belralio.crowdsource.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belralio.crowdsource.Activities.login.RegisterFirstActivity;
import com.belralio.crowdsource.Activities.user.ForgetPasswordActivity;
import com.belralio.crowdsource.Utils.ActivityManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver{
	
	
	private String extractVerificationCode(String content)
	{
		String verificationCode = null; 
        // Matches the first run of 4 to 6 digits not bordered by other digits; "code 123456."
        // gives 123456, while a run of 7 digits yields nothing from inside it.
        String pattern = "(?<![0-9])([0-9]{4,6})(?![0-9])"; 
        Pattern p = Pattern.compile(pattern); 
        Matcher m = p.matcher(content); 
        if (m.find()) {
            verificationCode = m.group(0);
        }
        
        return verificationCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){

			Bundle bundle = intent.getExtras();

			// Each PDU in the pdus extra is one message part, decoded and checked separately.
			Object[] objs = (Object[]) bundle.get("pdus");

			for(Object obj:objs){

				byte[] pdu = (byte[]) obj;

				SmsMessage message = SmsMessage.createFromPdu(pdu);

				// 消息的来源

				message.getDisplayOriginatingAddress();

				// 消息的内容

				String content= message.getDisplayMessageBody();   

				// 过滤短信

				if(null!=content && (content.contains("鲜急送") || content.contains("飞到门"))){
					
					String result=extractVerificationCode(content);
					// A keyword message without a code ends the whole broadcast, so later parts
					// are not examined.
					if(result==null)
					return;
					Activity ac = ActivityManager.getAppManager()
							.currentActivity();
		            // When any other screen is current, the extracted code is discarded.
		            if(ac instanceof ForgetPasswordActivity){//当前为找回密码界面
		                 ((ForgetPasswordActivity)ac).setYZM(result);			
						}
		            else if(ac instanceof RegisterFirstActivity){//当前为注册界面

		            	 ((RegisterFirstActivity)ac).setYZM(result);
					}
				}
				
			}

		}

	}

	
}
