package com.obvalio.chezhu.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtil {
    public static boolean isValid(String str ) {
        return str != null && str.length() > 0 &&
               !str.equals("null") && !str.equals( "NULL" );
	}
    
    public static String[] split(String string, String separator) {
        if (string == null) {
            return new String[] {};
        } else if (separator == null) {
            return new String[] { string };
        } else {
            List<String> list = new ArrayList<String>();
            if (!"".equals(separator)) {
                int index = 0;
                while (true) {
                    int pos = string.indexOf(separator, index);
                    if (pos == -1) {
                        break;
                    }
                    String temp = string.substring(index, pos);
                    list.add(temp);
                    index = pos + separator.length();
                }
                if (string.length() > 0 && index <= string.length()) {
                    list.add(string.substring(index));
                }
            } else {
                list.add(string);
            }
            return list.toArray(new String[list.size()]);
        }
    }
    
    public static String trimLeading(String str) {
		if (isValid(str)) {
			StringBuffer buffer = new StringBuffer(str);

			while (buffer.length() > 0 && Character.isWhitespace(buffer.charAt(0))) {
				buffer.deleteCharAt(0);
			}
		    str = buffer.toString();
		}
		return str;
	}
}
