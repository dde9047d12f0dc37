/*
 * Orders String arrays by the pinyin of their first element, built by getPingYin as lowercase
 * pinyin without tones and with ü written as v. Each argument must be a String[] whose first
 * element is not null.
 */
package com.ralsatix.shihaoo.contact;

import android.util.Log;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		String[] obj1 = (String[]) o1;
		String[] obj2 = (String[]) o2;
		return getPingYin(obj1[0]).compareTo(getPingYin(obj2[0]));
	}

	public String getPingYin(String str) {
		String tempStr = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] chars = str.trim().toCharArray();
		try {
			for (int i = 0; i < chars.length; i++) {
				// A Chinese character takes its first listed reading; an uppercase letter
				// lowercases the whole result, so "Li" gives "l" and then "li"; other characters
				// pass through unchanged.
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {// 如果字符是中文,则将中文转为汉语拼音
					tempStr += (PinyinHelper.toHanyuPinyinStringArray(chars[i],format)[0]);
				} else if ((int) chars[i] >= 65 && (int) (chars[i]) <= 90) {// 如果字符是大写字母
					tempStr += Character.toString(chars[i]);
					tempStr = tempStr.toLowerCase();
				} else {
					tempStr += Character.toString(chars[i]);//否则不转换
				}
			}
		} catch (Exception e) {
			// If an exception occurs, the loop stops and the part converted so far is returned.
			Log.e("Exception", e.toString());
		}
		return tempStr;
	}
}
