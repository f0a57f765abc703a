package com.taltevo.android.support.utils;

import java.security.SecureRandom;

public class RandomGenerator {
	
	/**
	 * Both bounds are inclusive. For example, a=1 and b=9 gives range 9, so results run from 1 to
	 * 9. If b is less than a, the range is zero or negative and nextInt throws.
	 */
	public static int getRandomNumberBetween(int a,int b){
		SecureRandom random = new SecureRandom();
		int range = b - a + 1;
		
 		int rlt = random.nextInt(range) + a;
 		return rlt;
	}
	
	public static String getRandomDigitalString(int charNum) {
		int digit;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < charNum; i++) {
			if (i == 0) {
				// The first digit is never zero, so for charNum of 2 or more the string keeps its
				// full length as a number.
				digit = getRandomNumberBetween(1, 9);
				sb.append(digit);
			} else {
				digit = getRandomNumberBetween(0, 9);
				sb.append(digit);
			}
		}
		return sb.toString();
	}
	
	public static String getRandomString(int charNum) {
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY1234567890";
		int index;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < charNum; i++) {
			// The bounds are 0 and length-1 inclusive, so every character of base can be chosen.
			index = getRandomNumberBetween(0, base.length()-1);
			sb.append(base.charAt(index));
		}
		return sb.toString();
	}

}
