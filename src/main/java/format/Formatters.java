package format;

import android.annotation.SuppressLint;
import android.text.format.Formatter;

import com.prisavia.utils.android.ContextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stateless static helpers. Every formatter object is built per call and never shared.
 */
public class Formatters {
    /**
     * 🇨🇳 格式化货币金额。根据语言/地区考虑区域性。
     * 示例：
     * Formatters.formatCurrency(1234.56, Locale.US) = "$1,234.56"
     * Formatters.formatCurrency(1234.56, Locale.CHINA) = "¥1,234.56"
     * Formatters.formatCurrency(1234.56, Locale.JAPAN) = "￥1,235"
     * @param value 要格式化的位置值
     * @param locale 要考虑的区域设置
     * @return 格式化的货币字符串
     */
    public static String formatCurrency(double value, Locale locale) {
        return NumberFormat.getCurrencyInstance(locale).format(value);
    }
    public static String formatCurrencyDefault(double value) {
        return formatCurrency(value, Locale.getDefault());
    }


    /**
     * 🇨🇳 使用默认格式和当前语言环境将日期格式化为字符串
     * 示例：
     * Formatters.formatDate(Date()) = "2025-05-11"
     *
     * @param date 要格式化的date
     * @return YYYY-MM-DD格式的格式化日期字符串
     */
    public static String formatDate(Date date) {
        return formatDateWithLocale(date, "yyyy-MM-dd", Locale.getDefault());
    }
    public static String formatDateWithPattern(Date date, String pattern) {
        return formatDateWithLocale(date,pattern, Locale.getDefault());
    }
    /**
     * 🇨🇳 格式化日期时间，考虑区域设置
     * 示例：
     * Formatters.formatDateTime(System.currentTimeMillis()) = "2025-05-11 14:30:00"
     *
     * @param millis 以毫秒为单位的时间戳
     * @return YYYY-MM-DD HH:MM:SS格式的格式化日期时间
     */

    public static String formatDateTime(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTimestamp(long millis, String pattern) {
        // A new SimpleDateFormat per call. SimpleDateFormat is not thread-safe, so it must not be
        // cached in a shared field.
        return  new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    public static String formatTimestampWithLocale(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(millis);
    }

    /**
     * 🇨🇳 小于 1000 的数值直接格式化并追加 lowerSuffix，否则除以 1000 后追加 upperSuffix
     * 示例：
     * Formatters.formatCompact(1250.0, 1, "", "K", Locale.US) = "1.2K"
     *
     * @param value 要格式化的位置值
     * @param maxFractionDigits 要显示的最大小数位数
     * @param lowerSuffix 用于较小数字的后缀（例如，""）
     * @param upperSuffix 用于较大数字的后缀（例如，"K"、"M"、"B"）
     * @return 简洁形式的格式化字符串（例如，1.2K）
     */
    public static String formatCompact(double value, int maxFractionDigits, String lowerSuffix, String upperSuffix, Locale locale) {
        String format;
        // Only one division step is applied: 1,250,000 with "K" gives "1250K". Negative values
        // always take the lower branch.
        if (value < 1000) {
            format = Formatters.formatNumber(value, maxFractionDigits) + lowerSuffix;
        } else {
            double simplified = value / 1000;
            String formatNumber = Formatters.formatNumber(simplified, maxFractionDigits);
            format = formatNumber + upperSuffix;
        }
        // The locale has no effect on %s of a String. The decimal mark comes from formatNumber,
        // which uses the default locale.
        return String.format(locale, "%s%s", format, "");
    }
    public static String formatCompactDefault(double value, int maxFractionDigits, String lowerSuffix, String upperSuffix) {
        return formatCompact(value, maxFractionDigits, lowerSuffix, upperSuffix, Locale.getDefault());
    }

    /**
     * 🇨🇳 格式化时长（毫秒），示例：2:05:03 或 05:07。
     * 示例：
     * Formatters.formatDuration(3723000) = "1:02:03"
     * Formatters.formatDuration(65000) = "01:05"
     *
     * @param millis 以毫秒为单位的持续时间。
     * @return 以 H:MM:SS 或 MM:SS 格式格式化的字符串。
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        // Integer division truncates: 65,999 ms is 65 s, shown as "01:05". Hours are not capped:
        // 90,000,000 ms gives "25:00:00".
        long seconds = millis / 1000;
        long totalMinutes = seconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long secondsRemainder = seconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secondsRemainder);
        } else {
            return String.format("%02d:%02d", minutes, secondsRemainder);
        }
    }

    /**
     * 🇨🇳 格式化存储大小
     *
     * @param length 要格式化的大小（以字节为单位）
     * @return 格式化存储使用情况的字符串
     */
    public static String formatBytes(long length) {
        return android.text.format.Formatter.formatFileSize(ContextUtils.getContext(), length);
    }
    public static String formatShortSize(long length) {
        return android.text.format.Formatter.formatShortFileSize(ContextUtils.getContext(), length);
    }

    /**
     * 🇨🇳 使用千位分隔符格式化数值
     * 示例：
     * Formatters.formatDecimal(1234567.8910, 2) = "1,234,567.89"
     *
     * @param value 要格式化的值
     * @param maxFractionDigits 要显示的最大小数位数
     * @return 格式化的十进制字符串
     */
    public static String formatDecimal(double value, int maxFractionDigits) {
        // Only an exact zero, including -0.0, returns early. 0.001 with 2 digits still goes
        // through DecimalFormat and prints "0".
        if (value == 0) {
            return "0";  // 提前返回0
        }
        // 确保数字使用千位分隔符格式化
        StringBuilder pattern = new StringBuilder(maxFractionDigits > 0 ? "#,##0." : "#,##0");   // 千位分隔符格式
        // 添加相应数量的 # 表示可选小数位
        for (int i = 0; i < maxFractionDigits; i++) {
            pattern.append("#");
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
        return decimalFormat.format(value);
    }

    /**
     * 🇨🇳 使用语言环境使用千位分隔符对长数字进行分组
     * 示例：
     * Formatters.formatGrouped(1234567L, Locale.US) = "1,234,567"
     * Formatters.formatGrouped(1234567L, Locale.GERMANY) = "1.234.567"
     *
     * @param value 要格式化的数值
     * @param locale 用于格式化的区域设置
     * @return 分组格式的字符串
     */
    public static String formatGrouped(long value, Locale locale) {
        return String.format(locale, "%,d", value);
    }
    public static String formatGroupedDefault(long value) {
        return formatGrouped(value, Locale.getDefault());
    }

    /**
     * 🇨🇳 格式化本地化百分比（小数输入，例如 0.26 = 26%）。
     * 示例：
     * Formatters.formatPercent(0.2567, Locale.US) = "26%"
     * Formatters.formatPercent(0.2567, Locale.GERMANY) = "26 %"
     *
     * @param fraction 将小数作为位置数量格式化
     * @param locale 用于格式化的区域设置
     * @return 本地化百分比字符串
     */
    public static String formatPercent(double fraction, Locale locale) {
        // Input is a fraction, so 1.0 formats as "100%".
        return NumberFormat.getPercentInstance(locale).format(fraction);
    }

    public static String formatPercentDefault(double fraction) {
        return formatPercent(fraction, Locale.getDefault());
    }

    /**
     * 🇨🇳 格式化百分比（小数输入，格式化时乘以 100）
     * 示例：
     * 输入：0.756789， fractionDigits=1 => "75.7%"
     *
     * @param percentage 要格式化的小数
     * @param fractionDigits 要显示的最大小数位数
     * @return 格式化的百分比字符串
     */
    public static String formatPercentPattern(double percentage, int fractionDigits) {
        // The trailing % makes DecimalFormat multiply by 100: 0.756789 with 1 digit gives "75.7%".
        // A zero or negative digit count gives whole percents.
        if(percentage == 0) return "0%";
        // 构建格式化模式
        StringBuilder pattern = new StringBuilder(fractionDigits > 0 ? "0." : "0");
        for (int i = 0; i < fractionDigits; i++) {
            pattern.append("#");
        }
        pattern.append("%");

        DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
        return decimalFormat.format(percentage);
    }

    /**
     * 🇨🇳 将字节转换为更易读的格式，例如 KB 或 MB
     *
     * @param bytes 要格式化的大小（以字节为单位）
     * @return 格式化文件大小的字符串
     */
    public static String formatShortFileSize(long bytes) {
        return Formatter.formatShortFileSize(ContextUtils.getContext(), bytes);
    }

    /**
     * 🇨🇳 以 1000 为基数缩放数值并追加单位
     * 示例：
     * Formatters.formatShortNumber(1500, 1) = "1.5K"
     * Formatters.formatShortNumber(2000000, 1) = "2M"
     *
     * @param value 要格式化的位置数
     * @param maxFractionDigits 小数部分的最大长度
     * @return 格式化简写数量的字符串
     */
    public static String formatShortNumber(double value, int maxFractionDigits) {
        // Values below 1000, including every negative, are returned unscaled.
        if (value < 1000) {
            return Formatters.formatNumber(value, maxFractionDigits);
        }

        String[] units = {"K", "M", "B", "T"}; // Thousand, Million, Billion, Trillion
        return formatScaled(value, maxFractionDigits, 1000, units);
    }

    /**
     * 🇨🇳 以 10000 为基数缩放数值并追加中文单位（万，亿，万亿）
     * 示例：
     * Formatters.formatChineseNumber(1234567.0, 2) = "123.46万"
     * Formatters.formatChineseNumber(123456789.0, 2) = "1.23亿"
     *
     * @param value 要格式化的位置数
     * @return 缩放后的格式化字符串
     */
    public static String formatChineseNumber(double value, int maxFractionDigits) {
        // 使用适合中文（万，亿）的压缩
        String[] units = {"万", "亿", "万亿"};
        return formatScaled(value, maxFractionDigits, 10000, units);
    }

    /**
     * 🇨🇳 Util助手通用数字缩放
     *
     * @param value 要格式化的位置数
     * @param units 用于缩放图层的字符串
     * @param base 基数缩放比例（1000 或 10000）
     * @return 格式化的数字字符串
     */
    public static String formatScaled(double value, int maxFractionDigits, int base, String[] units) {
        if (value < base) {
            return Formatters.formatNumber(value, maxFractionDigits);
        }
        double number = value;
        int i = 0;
        // Scaling stops at the last unit, so larger values keep growing in front of it. With base
        // 1000, 5e15 becomes "5000T".
        while (number >= base && i < units.length) {
            number /= base;
            i++;
        }
        // Reached only when units is empty. The value is then returned unscaled, without a suffix.
        if (i == 0) return Formatters.formatNumber(number, maxFractionDigits);
        String formatNumber = Formatters.formatNumber(number, maxFractionDigits);
        return formatNumber + units[i - 1];
    }

    /**
     * 🇪🇳 按最大小数位数格式化数字，不带千位分隔符。
     * 示例：
     * Formatters.formatNumber(1234567.891, 2) = "1234567.89"
     *
     * @param value 要格式化的位置数
     * @param maxFractionDigits 小数部分的最大位数
     * @return 格式化数字字符串
     */
    public static String formatNumber(double value, int maxFractionDigits) {
        // No grouping separators. Symbols follow the default locale, so the decimal mark may be a
        // comma. Rounding is half-even: 2.5 with 0 digits gives "2".
        if (value == 0) {
            return "0";  // 提前返回0
        }
        int fractionDigits = Math.max(0, maxFractionDigits);  // 确保小数位数为非负数
        StringBuilder pattern = new StringBuilder(fractionDigits > 0 ? "0." : "0");
        // 添加相应数量的 # 表示可选小数位
        for (int i = 0; i < fractionDigits; i++) {
            pattern.append("#");
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
        return decimalFormat.format(value);
    }

    /**
     * 🇨🇳 格式化本地化科学记数法的值
     * 示例：
     * Formatters.formatScientific(123456789.0, Locale.US) = "1.234568e+08"
     *
     * @param value 要格式化的值
     * @param locale 语言环境来确定千位分隔符和小数符号
     * @return 科学计数法本地化字符串
     */
    public static String formatScientific(double value, Locale locale) {
        // %e always prints six fraction digits. The locale sets the decimal separator.
        return String.format(locale, "%e", value);
    }
    public static String formatScientificDefault(double value) {
        return formatScientific(value, Locale.getDefault());
    }

    public static String formatDateWithLocale(Date date, String format, Locale locale) {
        // Built per call for the same thread-safety reason as formatTimestamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(date);
    }

    public static String formatFileSize(long bytes) {
        return android.text.format.Formatter.formatFileSize(ContextUtils.getContext(), bytes);
    }
}
