/*
 * Helpers that turn raw values into display text: byte sizes, counts in 万/亿, play times, relative
 * and month-day dates, and a red score span. Other helpers validate strings such as emails, phone
 * numbers, eight-digit task codes and filename characters, and transferSpecialChar decodes HTML
 * entities. Every method is static and stands alone. isNumber and isNotEmpty are reused inside the
 * class, and transferSpecialChar always finishes by collapsing repeated newlines through
 * replaceSameChars. The only state is constants.
 */
package com.obrilor.video.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * These are powers of two (2^20 and 2^10), so size & (UNIT - 1) in getSize is the remainder
     * below one unit and size >> 20 or >> 10 is the whole-unit count.
     */
    public static final int UNIT_MB = 1048576;
    public static final int UNIT_KB = 1024;


    /**
     * Hundredths are truncated, not rounded, and a fraction of zero is dropped. Example: 1572864
     * gives 1 whole MB and a remainder of 524288, and 100*524288/1048576 = 50, so the result is
     * "1.50MB". 1024 gives "1KB". Negative sizes fall to the plain byte branch.
     */
    public static String getSize(long size) {
        StringBuffer sb = new StringBuffer();
        // 精确到小数点后两位
        if (size >= UNIT_MB) {
            sb.append(size >> 20);
            long temp = 100 * (size & (UNIT_MB - 1)) / UNIT_MB;
            if (temp != 0) {
                sb.append('.');
                // A temp of 5 means five hundredths, so a leading zero is needed to print ".05"
                // instead of ".5".
                if (temp < 10)
                    sb.append('0');
                sb.append(temp);
            }
            sb.append("MB");
        } else if (size >= UNIT_KB) {
            sb.append(size >> 10);
            long temp = 100 * (size & (UNIT_KB - 1)) / UNIT_KB;
            if (temp != 0) {
                sb.append('.');
                if (temp < 10)
                    sb.append('0');
                sb.append(temp);
            }
            sb.append("KB");
        } else {
            sb.append(size);
            sb.append('B');
        }
        return sb.toString();
    }


    public static boolean checkEmailUserName(String email) {
        // matches() requires the whole string to fit Android's email pattern, not just a
        // substring.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkCellPhone(String phone) {
        // Accepts only eleven-digit numbers whose leading digits fit one of the listed prefixes.
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern
                .compile("^((13[0-9])|(15[^4,//D])|(18[025-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 任务code为8位数字任务号
     */
    public static boolean checkVarietyTask(String task) {
        // With matches(), the whole input must be exactly eight digits, so "123456789" fails.
        String expression = "[0-9]{8}";
        CharSequence inputStr = task;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * Returns the index of the first entry with non-blank text, or -1 when every entry is null or
     * blank.
     */
    public static int getFirstVaildPosition(String[] datas) {
        final int len = datas.length;
        for (int i = 0; i < len; i++) {
            if (StringUtils.isNotEmpty(datas[i])) {
                return i;
            }
        }
        return -1;
    }

    // string是否有数据
    public static boolean isNotEmpty(String string) {
        // Because of the trim, a string of only spaces counts as empty here and in isEmpty.
        return string != null && !"".equals(string.trim());
    }

    // string是否为空
    public static boolean isEmpty(String string) {
        return string == null || "".equals(string.trim());
    }


    /**
     * The thresholds use a strict greater-than, so exactly 1024 gives "1024byte" and exactly
     * 1048576 gives "1024.0K". Example: 1536 becomes 1.5f, which prints as "1.5K".
     */
    public static String converVideoSize(long size) {
        long KB = 1024;
        long MB = KB * 1024;
        long GB = MB * 1024;
        try {
            if (size > GB) {
                // The float division keeps only about seven significant digits before the half-up
                // rounding to one decimal.
                return BigDecimal.valueOf((float) size / GB).setScale(1, BigDecimal.ROUND_HALF_UP) + "G";
            } else if (size > MB) {
                return BigDecimal.valueOf((float) size / MB).setScale(1, BigDecimal.ROUND_HALF_UP) + "M";
            } else if (size > KB) {
                return BigDecimal.valueOf((float) size / KB).setScale(1, BigDecimal.ROUND_HALF_UP) + "K";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for sizes of 1024 or less, or when the conversion above throws.
        return size + "" + "byte";
    }

    public static boolean checkPhone(String number) {
        // The only test is that every character is a digit, so length isn't checked and an empty
        // string passes.
        if (isNumber(number)) {
            return true;
        }
        return false;
    }

    public static boolean isNumber(String str) {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9. An empty string
        // returns true.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLetter(char c) {
        if (c >= 'a' && c <= 'z') {
            return true;
        }
        // Only ASCII letters count, so accented or CJK letters return false.
        return c >= 'A' && c <= 'Z';
    }

    public static boolean isCharacter(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Allowed characters are ASCII letters, Unicode digits and underscore. An empty string
            // returns true.
            if (!isLetter(str.charAt(i)) && !Character.isDigit(str.charAt(i)) && str.charAt(i) != '_') {
                return false;
            }
        }
        return true;
    }

    /**
     * 取消特殊符号的转义
     */
    public static String transferSpecialChar(String kw) {
        // A null kw skips decoding and still reaches replaceSameChars, which returns null.
        if (kw != null) {
            // &amp; is decoded first, so an escaped entity such as "&amp;lt;" becomes "&lt;" and
            // is then decoded again in the steps below.
            if (kw.contains("&amp;")) {
                kw = kw.replaceAll("&amp;", "&");
            }
            if (kw.contains("&lt;")) {
                // &lt; and &gt; are turned into numeric form so that the loop below decodes them
                // together with every other &#NN; entity.
                kw = kw.replaceAll("&lt;", "&#60;");
            }
            if (kw.contains("&gt;")) {
                kw = kw.replaceAll("&gt;", "&#62;");
            }
            // Only entities with two to four decimal digits are decoded, so "&#9;" and hex forms
            // like "&#x3C;" stay as they are. Example: "&#60;" parses to 60 and is cast to the
            // char '<'.
            String regex = "&#\\d{2,4};";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(kw);

            // The matcher keeps scanning the string it was created on, while each replace()
            // rewrites every copy of that entity in kw at once. A later match of an entity already
            // replaced is then a no-op.
            while (matcher.find()) {
                String res = matcher.group();
                kw = kw.replace(res, (char) Integer.parseInt(res.replace("&#", "").replace(";", ""), 10) + "");
            }
        }
        // Runs even when no entity was found, so runs of newlines are always reduced to one.
        kw = replaceSameChars(kw, '\n');
        return kw;
    }

    /**
     * 连续的相同字符只保留一个, 比如多个回车
     */
    public static String replaceSameChars(String data, char c) {
        // count is 1 while the previous kept character was c, so later copies of c are skipped
        // until another character resets it. Example: "a\n\n\nb" becomes "a\nb".
        if (data != null) {
            int count = 0;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length(); i++) {
                if (data.charAt(i) != c) {
                    count = 0;
                    sb.append(data.charAt(i));
                } else if (data.charAt(i) == c && count == 0) {
                    count++;
                    sb.append(data.charAt(i));
                }
            }
            // sb is empty only when data is empty, and then the original string is returned.
            if (sb.length() > 0) {
                return sb.toString();
            }
        }
        return data;
    }

    public static boolean isValidChars(String contents, String from) {
        // Returns true only when from is exactly "uploadFile", contents is non-blank, has at most
        // 255 characters and contains no '%'. Every other from value gives false.
        if (isNotEmpty(contents) && isNotEmpty(from)) {
            ArrayList<Character> punishArray = new ArrayList<Character>();
            punishArray.add('%');

            if ("uploadFile".equals(from) && contents != null && contents.length() <= 255) {
                for (int i = 0; i < punishArray.size(); i++) {
                    if (contents.contains(punishArray.get(i) + "")) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Declared as a double, so the long comparisons below widen num to double.
     */
    private static final double THOUSAND = 1000;

    /**
     * 计算多少万
     */
    public static String getCommentNum(long num) {


        // Values below 10000 come back unchanged. Zero and negative counts give an empty string.
        if (num > 0 && num < THOUSAND) {
            return String.valueOf(num);

        } else if (num >= THOUSAND && num < 10000) {
            return String.valueOf(num);

        } else if (num >= 10000 && num < 100000000) {
            // Rounds to one decimal place of 万. Example: 123456*10/10000 = 123.456, which rounds
            // to 123 and prints as "12.3万". 10000 gives "1.0万".
            num = Math.round((double) num * 10 / 10000);
            return String.valueOf((double) num / 10 + "万");

        } else if (num >= 100000000) {
            // Same rounding in units of 亿. Example: 150000000 gives 15, printed as "1.5亿".
            num = Math.round((double) num * 10 / 100000000);
            return String.valueOf((double) num / 10 + "亿");

        } else {
            return "";
        }
    }


    public static String getPublishMonthAndDay(long time) {
        // The date is formatted in the device's default time zone. When it falls in the current
        // year, the "yyyy-" prefix is removed and only "MM-dd" remains.
        Date date = new Date(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String text = df.format(date);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int i = text.indexOf(year);
        if (i != -1) {
            text = text.replace(year + "-", "");
        }
        return text;
    }


    public static SpannableStringBuilder getStyledScore(String result) {

        // result must contain a '.', because the spans are split at its index. Example: for "8.5",
        // index 0 to 1 is enlarged 1.2x, index 2 to 3 is shrunk 0.8x, and the dot keeps normal
        // size.
        int resultLength = result.length();
        int spanPosition = result.indexOf(".");
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        RelativeSizeSpan bigSizeSpan = new RelativeSizeSpan(1.2f);
        RelativeSizeSpan smallSizeSpan = new RelativeSizeSpan(0.8f);
        builder.setSpan(bigSizeSpan, 0, spanPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(smallSizeSpan, spanPosition + 1, resultLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(redSpan, 0, resultLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        // Removing the hyphens leaves 32 hex characters.
        return uuid.toString().replace("-", "");
    }

    public static String flagStrNull(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }


    /**
     * Returns "" for empty, zero or negative input and null for non-digit input, so callers must
     * handle both. Minutes aren't wrapped into hours. Example: "125" gives 2 minutes and 5
     * seconds, so "02:05". "3700" gives "61:40".
     */
    public static String getPlayTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (!isNumber(time)) {
            return null;
        }
        int seconds = Integer.parseInt(time);
        if (seconds <= 0) {
            return "";
        }
        int minute = seconds / 60;
        int second = seconds % 60;
        String minuteValue = "", secondValue = "";
        if (minute == 0) {
            minuteValue = "00:";
        } else if (minute < 10) {
            minuteValue = "0" + minute + ":";
        } else {
            minuteValue = minute + ":";
        }
        if (second == 0) {
            secondValue = "00";
        } else if (second < 10) {
            secondValue = "0" + second;
        } else {
            secondValue = second + "";
        }
        String s = minuteValue + secondValue;
        if (s.equals("00:00")) {
            return "";
        }
        return s;
    }

    /**
     * 09:20格式时间字符窜处理, 返回毫秒
     */
    public static long formatTurnMillSecond(String start) {
        // Expects "mm:ss". Example: "09:20" gives 9*60+20 = 560 seconds, so 560000 ms. Input
        // without a colon fails at arr[1].
        String[] arr = start.split(":");
        final int min = Integer.parseInt(arr[0]);
        int second = Integer.parseInt(arr[1]);
        return (min * 60 + second) * 1000;
    }


    /**
     * All three spans are in milliseconds, which matches Date.getTime() differences.
     */
    private static final long MINTUE = 60 * 1000L;
    private static final long HOUR = 60 * MINTUE;
    private static final long DAY = 24 * HOUR;

    /**
     * Unparseable input is returned unchanged. The buckets are: under 59 minutes, whole minutes or
     * "刚刚" below one minute; then hours up to a day, for example 90 minutes gives "1小时前"; then
     * days below five days. A difference of zero or less, or exactly 59 minutes, one day or five
     * days, matches no branch and returns "".
     */
    public static String getDateFromNow(String beforeDate) {
        String result = "";
        // "HH" is the 24-hour field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        Date before = null;
        try {
            before = format.parse(beforeDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return beforeDate;
        }

        long diffTimeMills = now.getTime() - before.getTime();
        if (diffTimeMills > 0 && diffTimeMills < (HOUR - MINTUE)) {
            final long v = diffTimeMills / MINTUE;
            if (v == 0) {
                result = "刚刚";
            } else {
                result = String.format("%d分钟前", v);
            }
        } else if (diffTimeMills > HOUR - MINTUE && diffTimeMills < DAY) {
            result = String.format("%d小时前", diffTimeMills / HOUR);
        } else if (diffTimeMills > DAY && diffTimeMills < 5 * DAY) {
            result = String.format("%d天前", diffTimeMills / DAY);
        } else if (diffTimeMills > 5 * DAY) {
            // Anything older than five days shows the input text cut at its last colon, dropping
            // the seconds: "yyyy-MM-dd HH:mm".
            result = beforeDate.substring(0, beforeDate.lastIndexOf(":"));
        }
        return result;
    }
}
