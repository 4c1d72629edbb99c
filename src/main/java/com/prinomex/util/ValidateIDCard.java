package com.prinomex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID numbers (18 characters, GB 11643).
 */
public class ValidateIDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 17 digits, a real birth date and the right check character.
     */
    public static boolean validateCard(String card) {
        if (card == null || !card.toUpperCase(Locale.CHINA).matches("[0-9]{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(card.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * "M" for a man, "F" for a woman (the 17th digit odd or even), "" when the number is too short.
     */
    public static String getGenderByIdCard(String card) {
        if (card == null || card.length() < 17 || !Character.isDigit(card.charAt(16))) {
            return "";
        }
        return (card.charAt(16) - '0') % 2 == 1 ? "M" : "F";
    }
}
