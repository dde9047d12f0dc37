package com.telrenex.library.tool;

import java.util.regex.Pattern;

public class DataValidation {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11 digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
