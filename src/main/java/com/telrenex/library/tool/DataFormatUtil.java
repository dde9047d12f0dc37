package com.telrenex.library.tool;

import java.util.List;

public class DataFormatUtil {

    /**
     * Masks the middle four digits of an 11 digit phone: "13812345678" gives "138****5678".
     * Shorter input comes back unchanged.
     */
    public static String replacePhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Joins the items with the separator: [a, b] and "," give "a,b"; an empty or null list gives "".
     */
    public static String toString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * False for null, blank or the text "null".
     */
    public static boolean isAvailable(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equals(value.trim());
    }
}
