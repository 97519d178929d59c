/*
 * Declares integer status codes as constants of an annotation type; fields of an annotation type
 * are implicitly public static final, so callers read them as StatusCodes.CODE_n. The values fall
 * into two ranges, 0 to 22 and 100 to 123, and each name ends in its own value.
 */
package com.prisavia.mediation.constants;

public @interface StatusCodes {
    int CODE_0 = 0;
    int CODE_22 = 22;
    int CODE_1 = 1;
    int CODE_17 = 17;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_21 = 21;
    int CODE_100 = 100;
    int CODE_101 = 101;

    int CODE_102 = 102;
    int CODE_111 = 111;

    int CODE_110 = 110;
    int CODE_112 = 112;
    int CODE_113 = 113;
    int CODE_118 = 118;
    int CODE_119 = 119;
    int CODE_120 = 120;
    int CODE_121 = 121;
    int CODE_122 = 122;
    int CODE_123 = 123;

    int CODE_8 = 8;
    int CODE_103 = 103;
    int CODE_9 = 9;
    int CODE_104 = 104;

    int CODE_10 = 10;
    int CODE_105 = 105;
    int CODE_11 = 11;

    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_114 = 114;
    int CODE_115 = 115;
    int CODE_116 = 116;
    int CODE_117 = 117;
}
