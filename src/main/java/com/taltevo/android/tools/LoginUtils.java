/*
 * Validates sign-in form input read from EditText fields, and returns true only when every check
 * passes. On the first failing check it shows one short toast, whose text is looked up by resource
 * name through Res.string and the app context. Each method tests its rules in a fixed if/else
 * order, so the order decides which message the user sees. checkPhone relies on isPhoneNumber for
 * its format check, while isEmail stands on its own as a regex test.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.widget.EditText;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtils {

	private final static String TAG = LoginUtils.class.getName();
	
	/**
	 * For example, 13812345678 passes, while 23812345678 has the right length but fails the
	 * leading-1 rule and gets the format toast.
	 */
	public static boolean checkPhone(EditText phone) {
		boolean isSUccess = false;
		Context context = TaltevoApp.getContext();
    	String phoneNumber = phone.getText().toString();
		// Checks for empty first so the user sees the "empty" toast before the format toast.
		if(phoneNumber == null || "".equals(phoneNumber)){
			
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_phone_null")));
		} else if(!isPhoneNumber(phoneNumber)) {
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_correct_phone")));
		} else {
			isSUccess = true;
		}
		return isSUccess;
	}
	
	public static boolean checkNameAndPwd(EditText name, EditText password) {
		boolean isSUccess = false;
		// If either field is null, no toast is shown; the method only logs an error and returns
		// false.
		if (name != null && password != null) {
			Context context = TaltevoApp.getContext();
			String userName = name.getText().toString();
			// Uses endsWith on the empty string, so this is true only when userName is empty.
			if(name == null || "".endsWith(userName)){
				ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_name_empty")));
			} else if (userName.length() > 32){
				ToastManager.showToastShort(context, context.getString(Res.string(context, "info_editor_error")));
			} else {
				String passwd = password.getText().toString();
				if(passwd == null || "".equals(passwd)){
					ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_passwd")));
				} else if(passwd.length() < 6){
					ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_password_error")));
				} else {
					isSUccess = true;
				}
			}
		}else{
			ELog.e(TAG, "checkNameAndPwd, null return");
		}
		return isSUccess;
	}
	
	
	public static boolean checkPassword(EditText password) {
		boolean isSUccess = false;
		// A null field returns false silently, with neither a toast nor a log entry.
		if (password != null) {
			Context context = TaltevoApp.getContext();
			String passwd = password.getText().toString();
			if(passwd == null || "".equals(passwd)){
				ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_passwd")));
			} else if(passwd.length() < 6 || passwd.length() > 16){
				ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_password_error")));
			} else {
				isSUccess = true;
			}
		}
		return isSUccess;
	}
	
	public static boolean checkForgotPasswd(EditText passwd, EditText passwdRe) {
		boolean isSUccess = false;
		Context context = TaltevoApp.getContext();
		String passwdStr = passwd.getText().toString();
		String passwdReStr = passwdRe.getText().toString();
		// The order of checks decides which toast is shown. Empty checks come first, then length,
		// then whether the two entries match.
		if(passwdStr == null || "".equals(passwdStr)){
       	    			
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_passwd")));
		} else if(passwdReStr == null || "".equals(passwdReStr)){
			
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_passwd_confirm")));
		} else if(passwdStr.length() < 6 || passwdStr.length() > 16){
			
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_password_error")));
		} else if(!passwdStr.equals(passwdReStr)){
			
			ToastManager.showToastShort(context, context.getString(Res.string(context, "toast_sign_in_passwd_unconherence")));
		} else {
			isSUccess = true;
		}
		return isSUccess;
	}
	
	public static boolean isPhoneNumber(String mobiles) {
		// Exactly 11 digits, starting with 1.
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher matcher = pattern.matcher(mobiles);
		// matches() requires the whole string to fit the pattern, so a number with a leading or
		// trailing space fails.
		return matcher.matches();
	}
	
	public static  boolean isEmail(String email){
		// Top-level domain of 2 to 3 letters, optionally followed by a second 2-letter part, for
		// example .com.cn.
		String regex = "^([-_]?[a-zA-Z0-9])*@([-_]?[a-zA-Z0-9])+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";  
		Pattern p = Pattern.compile(regex);  
		Matcher m = p.matcher(email);  
		return m.matches();  
	}
}
