package com.taltevo.android.support.utils;

import java.security.SecureRandom;

public class RandomGenerator {
    /**
     * Both bounds are inclusive; max must be at least min, or nextInt throws on a non-positive
     * bound.
     */
    public static int getRandomNumberBetween(int min, int max) {
        SecureRandom random = new SecureRandom();
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Returns a random digital in String.
     * 
     * @param numberOfDigits
     *            - quantity of numbers that the returned String must have.
     */
    public static String getRandomDigitalString(int numberOfDigits) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < numberOfDigits; i++) {

            // The first digit is never 0, so the result has exactly numberOfDigits digits, e.g. 3
            // gives 100 to 999; zero or less gives an empty string.
            if (i == 0) {
                int digit = getRandomNumberBetween(1, 9);
                sb.append(digit);
            } else {
                int digit = getRandomNumberBetween(0, 9);
                sb.append(digit);
            }
        }

        return sb.toString();
    }

    /**
     * Returns a random string.
     * 
     * @param numberOfChars
     *            - the size of String that will be returned.
     */
    public static String getRandomString(int numberOfChars) {
        // 62 characters, so pos ranges from 0 to 61.
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY1234567890";

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < numberOfChars; i++) {
            int pos = getRandomNumberBetween(0, characters.length() - 1);
            sb.append(characters.charAt(pos));
        }

        return sb.toString();
    }
}
