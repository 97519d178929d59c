/*
 * Declares a table of char constants, a single instance a behind a private constructor, and four
 * static methods that carry only annotations. Most constants are char literals, while some are
 * given as numeric values: m and O both equal 171 and n and P both equal 187, so each pair holds
 * the same character. Methods b and d are marked deprecated since Kotlin 1.6 with a suggested
 * replacement expression, and a and c are marked as added in 1.6.
 */
package kotlin.text;

import kotlin.ReplaceWith;
import kotlin.SinceKotlin;

public final class h0_2 {
    public static final char K = '≈';
    public static final char d = '&';
    public static final char E = '•';
    public static final char i = '¢';
    public static final char l = '©';
    public static final char C = '†';
    public static final char p = '°';
    public static final char c = '$';
    public static final char D = '‡';
    public static final char B = '„';
    /**
     * A numeric initializer like this is a char code assigned directly, which Java allows for int
     * constants that fit in char.
     */
    public static final char H = 8243;
    public static final char v = '—';
    public static final char u = '–';
    public static final char F = '…';
    public static final char I = '€';
    public static final char t = '½';
    public static final char N = '≥';
    public static final char f = '>';

    @org.jetbrains.annotations.NotNull
    public static final h0_2 a = new h0_2();
    public static final char M = '≤';
    public static final char e = '<';
    public static final char s = '·';
    public static final char g = 160;
    public static final char L = '≠';
    public static final char r = '¶';
    public static final char q = '±';
    public static final char j = '£';
    public static final char G = '′';
    /**
     * The backslash only escapes the quote; the stored value is the double-quote character alone.
     */
    public static final char b = '\"';
    public static final char o = '®';
    public static final char h = '×';
    public static final char J = '™';
    public static final char m = 171;
    public static final char n = 187;
    public static final char O = 171;
    public static final char P = 187;
    public static final char w = 8216;
    public static final char x = 8217;
    public static final char y = 8218;
    public static final char z = 8220;
    public static final char A = 8221;
    public static final char k = 167;

    private h0_2() {
    }

    @SinceKotlin(version = "1.6")
    public static void a() {
    }

    @kotlin.Deprecated(message = "This constant has a typo in the name. Use leftGuillemet instead.", replaceWith = @ReplaceWith(expression = "Typography.leftGuillemet", imports = {}))
    @kotlin.DeprecatedSinceKotlin(warningSince = "1.6")
    public static void b() {
    }

    @SinceKotlin(version = "1.6")
    public static void c() {
    }

    @kotlin.Deprecated(message = "This constant has a typo in the name. Use rightGuillemet instead.", replaceWith = @ReplaceWith(expression = "Typography.rightGuillemet", imports = {}))
    @kotlin.DeprecatedSinceKotlin(warningSince = "1.6")
    public static void d() {
    }
}
