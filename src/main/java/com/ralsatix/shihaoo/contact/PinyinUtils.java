package com.ralsatix.shihaoo.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin helpers for the contact list: the pinyin of a name and the index letter of a pinyin.
 */
public class PinyinUtils {

    /**
     * Each Chinese character becomes its first reading, lowercase, without tone and with ü as v;
     * other characters are kept. For example "张三" gives "zhangsan".
     */
    public static String getPinYin(String str) {
        if (str == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : str.trim().toCharArray()) {
            String[] readings = null;
            if (c >= '\u4E00' && c <= '\u9FA5') {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0) sb.append(readings[0]);
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The upper-case first letter of a pinyin, or "#" when it does not start with a letter.
     */
    public static String getFirstLetter(String pinyin) {
        if (pinyin == null || pinyin.isEmpty()) return "#";
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
