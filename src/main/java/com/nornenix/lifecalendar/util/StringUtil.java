/*
 * Static string helpers for the calendar app: blank and equality checks, regex validators, number
 * parsers and HTML stripping. Every parser catches any exception, logs the message and the
 * offending text with LogUtil, writes the stack trace to the log file, and returns a default
 * instead of throwing. setStringPrm and getMaps form a pair: setStringPrm writes chosen map
 * entries as key, carriage return, value, newline, and getMaps splits that text back into a map.
 * getYijis turns comma-separated indexes into words from the static yijis table.
 */
package com.nornenix.lifecalendar.util;

import android.text.Html;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Log tag used by every failure branch below.
     */
    private static String TAG = "StringUtil";
    /*
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // Null or "" is blank; otherwise only space, tab, CR and LF count as blank, so " \n" gives
        // true and " a " gives false.
        if (str == null || "".equals(str)) {
            return true;
        }

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证Email
     *
     */

    private static final Pattern emailer = Pattern
            .compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

    public static boolean isEmail(String email) {

        if (email == null || email.trim().length() == 0) {
            return false;
        }
        return emailer.matcher(email).matches();
    }

    /**
     * Any failure (null, non-numeric, outside int range) leaves defValue as passed in; no trimming
     * is done, so " 5" yields defValue.
     */
    public static int toInt(String str, int defValue) {
        try {
            defValue = Integer.parseInt(str);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+str);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    /**
     * Returns 0 on failure, so a caller cannot tell a parsed "0" from bad input.
     */
    public static long toLong(String obj) {
        try {
            return Long.parseLong(obj);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+obj);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return 0;
    }

    /**
     * Same as toLong(String), but falls back to the caller's defaultLong.
     */
    public static long toLong(String obj, long defaultLong) {
        try {
            return Long.parseLong(obj);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+obj);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defaultLong;
    }

    /**
     * Float.parseFloat ignores surrounding whitespace itself; null throws inside the try and
     * yields defValue.
     */
    public static float toFloat(String str, float defValue) {
        try {
            defValue = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+str);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    public static float toFloat(String str) {
        float defValue = 0;
        try {
            defValue = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+str);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    public static double toDouble(String str) {
        double defValue = 0;
        try {
            defValue = Double.parseDouble(str);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+str);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    /**
     * Values outside -32768..32767 fail to parse and return 0.
     */
    public static short toShort(String str) {
        short defValue = 0;
        try {
            defValue = Short.parseShort(str);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+str);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    /**
     * Trims first, so " 42 " gives 42; null makes trim() throw inside the try, so the result is 0.
     */
    public static int toInt(String obj) {
        try {
            return Integer.parseInt(obj.trim());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+obj);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return 0;
    }

    /**
     * Boolean.parseBoolean does not throw; only "true" in any letter case gives true, and null
     * gives false.
     */
    public static boolean toBool(String b) {
        boolean rbool = false;
        try {
            rbool = Boolean.parseBoolean(b);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage()+" msg :"+b);
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return rbool;
    }

    /**
     * 转换输入流到字符串
     *
     */
    public static String toConvertString(InputStream is) {
        // Lines are appended without separators, so "a\nb" becomes "ab"; bytes are decoded with
        // the platform default charset.
        StringBuffer res = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader read = new BufferedReader(isr);
        try {
            String line;
            line = read.readLine();
            while (line != null) {
                res.append(line);
                line = read.readLine();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        } finally {
            // The caller's stream is closed here too, so it cannot be read again after this call.
            try {
                if (isr != null) {
                    isr.close();
                    isr.close();
                }
                if (read != null) {
                    read.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return res.toString();
    }

    /**
     * 验证字符串是空或者null
     *
     */
    public static boolean isNullOrEmpty(String str) {
        // trim() removes every char up to U+0020, so unlike isEmpty this also treats other control
        // characters as blank.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * 验证字符串是否相同
     *
     */
    public static boolean equals(String a, String b) {
        // a == b covers the case where both are null.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * 验证字符串是否相同(忽略大小写)
     *
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // A null a gives false even when b is null too, unlike equals above.
        return a != null && a.equalsIgnoreCase(b);
    }

    /**
     * 包含子字符
     *
     */
    public static boolean contains(String a, String b) {
        // When a is non-null, b must also be non-null, since String.contains throws on null.
        return a != null && a.contains(b);
    }

    public static String getString(String src) {
        return src == null ? "" : src;
    }

    public static Map<String, String> getMaps(String strPrm) {
        Map<String, String> maps;

        // The literal text "null" is handled like null and gives null, not an empty map.
        if(strPrm==null||"null".equals(strPrm)){
            return null;
        }
        maps = new HashMap<String, String>();
        // Text with no newline gives an empty map, so even one entry must end with "\n", as
        // setStringPrm writes it.
        if (strPrm.indexOf("\n") != -1) {
            String[] strs = strPrm.split("\n");
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].indexOf("\r") != -1) {
                    String[] keyValue = strs[i].split("\r");
                    // A line must split into exactly two parts: "STYPE\r1" gives STYPE=1, while
                    // "K\r" splits to one part and is skipped; a repeated key keeps its last
                    // value.
                    if ( keyValue != null && keyValue.length == 2) {
                        maps.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return maps;
    }

    /**
     * Positions in this table are the codes getYijis decodes, so reordering entries changes the
     * meaning of stored codes.
     */
    private static String[] yijis = new String[] { "赴任", "盖屋", "入宅", "开市", "嫁娶",
            "除服", "祭祀", "出行", "冠笄", "入学", "求人", "栽种", "修造", "动土", "置产", "破土",
            "筑堤", "放水", "纳采", "祈福", "求嗣", "出货", "上梁", "竖柱", "安葬", "启鑽", "解除",
            "行舟", "开池", "纳财", "藏宝", "招赘", "纳婿", "移徙", "牧养", "求财", "求医", "开光",
            "安床", "斋醮", "行丧", "纳畜", "作灶", "修坟", "立券", "裁衣", "经络", "分居", "归宁",
            "开仓", "安香", "词讼", "治道", "掘渠", "出师", "入殓", "移柩", "和讼", "穿井", "捕捉",
            "安门", "针灸", "破屋", "服药", "合帐", "取渔", "伐木", "送礼", "恩赦", "造床", "塞穴",
            "造桥", "设醮", "鸣鼓", "交易", "出火"

    };

    public static String getYijis(String str) {
        try {
            // Example: "0,2,0" yields the words at index 0 and 2 joined by a space; the second 0
            // is dropped because its word is already in the text.
            String[] oldv = str.split("\\,");
            int[] ints = new int[oldv.length];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = Integer.parseInt(oldv[i]);
            }
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < ints.length; i++) {
                // Indexes at or beyond the table length are skipped silently; a negative index or
                // a non-numeric piece throws and the whole result becomes "".
                if (ints[i] < yijis.length
                        && !sBuilder.toString().trim().contains(yijis[ints[i]].trim())) {
                    sBuilder.append(yijis[ints[i]] + " ");
                }
            }
            return sBuilder.toString().trim();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 验证字符串
     *
     */

    public static boolean isValidateString(String content) {
        // 0-9 a-z A-Z _ , . ` ! @ ~ ? ; ' " - 空白 中文标点
        String regEx = "^[A-Za-z0-9\\u4e00-\\u9fa5_,.`!@~?，。！？—·;；'‘“’”、\"\\-…\n\\s*]+$";
        // Compiled on every call; with ^ and $ anchors, find() accepts only a string made entirely
        // of the listed characters, and content must not be null.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * 计算分享内容的字数（汉子算一个字数，英文算半个字数，上取整）
     *
     */
    public static long calculateStrLength(CharSequence c) {

        // Chars 1..126 count as half, all others as one: "ab" plus one Han char gives 0.5 + 0.5 +
        // 1 = 2, and "abc" gives 1.5, which Math.round rounds up to 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int temp = (int) c.charAt(i);
            if (temp > 0 && temp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 删除HTML的标签
     *
     */
    public static String delHTMLTag(String htmlStr) {
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

        // Script and style blocks are removed with their bodies before the generic tag pass, which
        // would otherwise leave their inner text behind; null input throws inside the try and is
        // returned as null.
        try {
            Pattern p_script = Pattern.compile(regEx_script,
                    Pattern.CASE_INSENSITIVE);
            htmlStr = p_script.matcher(htmlStr).replaceAll("");

            Pattern p_style = Pattern
                    .compile(regEx_style, Pattern.CASE_INSENSITIVE);
            htmlStr = p_style.matcher(htmlStr).replaceAll("");

            Pattern p_html = Pattern
                    .compile(regEx_html, Pattern.CASE_INSENSITIVE);
            htmlStr = p_html.matcher(htmlStr).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }

        return htmlStr;
    }

    /**
     * 验证手机号
     *
     */
    public static boolean isPhone(String ph) {
        // Exactly 11 chars, leading 1, second digit 3, 4, 5, 7 or 8, e.g. "13800000000" matches.
        if (isNullOrEmpty(ph) || ph.length() != 11) {
            return false;
        }
        String REGEX_PHONE = "^1(3|4|5|7|8)\\d{9}$";
        Pattern phone = Pattern.compile(REGEX_PHONE);

        return phone.matcher(ph).matches();
    }

    /**
     * 验证中文
     *
     */
    public static boolean isChinese(String str) {
        Pattern pattern = null;
        // matches() needs every char in U+0391..U+FFE5, a range that also covers Greek and
        // full-width forms; an empty string fails because of the +.
        pattern = Pattern.compile("[\\u0391-\\uFFE5]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * 验证密码
     */
    public static boolean validatePassword(String password) {
        // Whitespace-only passwords are rejected by isEmpty before the 6 to 16 character pattern
        // is tried.
        if (isEmpty(password)) {
            return false;
        } else {
            String regEx = "^[a-zA-Z0-9!@#$%^&*()_+-=]{6,16}$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(password);
            return m.find();
        }
    }

    /**
     * 验证userName
     */
    public static boolean validatenName(String name) {
        if (isEmpty(name)) {
            return false;
        } else {
            // Letters and digits only, 8 to 16 characters long.
            String regEx = "^[a-zA-Z0-9]{8,16}$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(name);
            return m.find();
        }
    }

    public static String aqiDesc(int nAqi) {
        String desc = "";

        // Bands by upper bound: 50, 100, 150, 200, 300, and anything above 300; negative values
        // fall into the first band.
        if (nAqi <= 50)
            desc = desc + "优";
        else if (nAqi <= 100)
            desc = desc + "良";
        else if (nAqi <= 150)
            desc = desc + "轻度污染";
        else if (nAqi <= 200)
            desc = desc + "中度污染";
        else if (nAqi <= 300)
            desc = desc + "重度污染";
        else
            desc = desc + "严重污染";
        return desc;
    }

    public static String aqiDesc(String aqiStr) {
        // Blank input returns a fixed placeholder; non-numeric input throws NumberFormatException
        // to the caller, as there is no catch here.
        if (isEmpty(aqiStr)) {
            return "无";
        } else {
            return aqiDesc(Integer.parseInt(aqiStr));
        }
    }

    /**
     * 去掉字符串中的转义字符 \t \r \n
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Only tab, CR and LF are removed; spaces stay, and null yields "".
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 把一个字符串以固定的长度进行截取 .
     *
     * @param String
     *            sourceStr 源字符串
     * @param int fixLength 字符串固定长度
     * @param boolean isAddDots 是否添加"..."
     * @return 以固定的长度进行截取后的字符串
     */
    public static String getStrInFixLength(String sourceStr, int fixLength, boolean isAddDots) {
        // Null strings and strings no longer than fixLength come back unchanged; the dots are
        // added only when the string was cut.
        if (sourceStr != null && sourceStr.length() > fixLength) {
            sourceStr = sourceStr.substring(0, fixLength + 1);
            if (isAddDots) {
                sourceStr += "...";
            }
        }
        return sourceStr;
    }

    /**
     * Only these keys, in this order, are written by setStringPrm; any other keys in the map are
     * dropped.
     */
    private static String[] mapStrsPrm = new String[] { "STYPE", "PATH", "DELRM", "OPENTYPE", "OPENVALUE", "PERIODTM", "EARLYREMIND", "RMDVER", "LOCK", "LABELLIST", "MOREDAYREMINDLIST" };

    public static String setStringPrm(Map<String, String> maps) {
        String string = "";
        for (int i = 0; i < mapStrsPrm.length; i++) {
            // Null values are skipped: {PATH=a, LOCK=1} gives "PATH\ra\nLOCK\r1\n", which getMaps
            // reads back; maps itself must not be null.
            if (maps.get(mapStrsPrm[i]) != null) {
                string = string + mapStrsPrm[i] + "\r" + maps.get(mapStrsPrm[i]) + "\n";
            }
        }
        return string;
    }

    /**
     * 获取图片地址
     *
     */
    public static List<String> getImgs(String content) {
        List<String> pics = new ArrayList<String>();
        // Finds only img tags whose src in double quotes is followed directly by a width
        // attribute; the lazy group captures just the src value.
        String regex = "<img src=\"(.*?)\" width=\"";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            pics.add(matcher.group(1));
        }

        return pics;
    }

    /**
     * 将HTML转成TXT
     */
    public static String htmlToTxt(String msg) {
        // Null or blank input comes back unchanged; otherwise Html.fromHtml drops the markup and
        // decodes entities.
        if (!isNullOrEmpty(msg)) {
            msg = Html.fromHtml(msg).toString();
        }
        return msg;
    }

}
