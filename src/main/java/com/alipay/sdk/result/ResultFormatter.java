/*
 * Builds result strings of the form resultStatus={code};memo={text};result={text}. It also holds a
 * cancelled flag and a memo in static fields that every caller in the process shares. Each canned
 * result looks up a ResultStatus by that status's own code and formats its code and memo with an
 * empty result.
 */
package com.alipay.sdk.result;

public class ResultFormatter {
   private static boolean cancelled;
   private static String memo;

   public static void setMemo(String value) {
      memo = value;
   }

   public static String getDoubleRequestResult() {
      ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.DOUBLE_REQUEST.getCode());
      return formatResult(resultStatus.getCode(), resultStatus.getMemo(), "");
   }

   public static String getParamsErrorResult() {
      ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.PARAMS_ERROR.getCode());
      return formatResult(resultStatus.getCode(), resultStatus.getMemo(), "");
   }

   public static void setCancelled(boolean value) {
      cancelled = value;
   }

   public static String getCanceledResult() {
      ResultStatus resultStatus = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
      return formatResult(resultStatus.getCode(), resultStatus.getMemo(), "");
   }

   /**
    * Example: formatResult(1, "m", "") gives "resultStatus={1};memo={m};result={}". Values are
    * inserted as they are, so braces or semicolons inside memoText are not escaped, and a null
    * becomes "null".
    */
   public static String formatResult(int status, String memoText, String result) {
      return "resultStatus={" + status + "};memo={" + memoText + "};result={" + result + "}";
   }

   public static boolean isCancelled() {
      return cancelled;
   }

   public static String getMemo() {
      return memo;
   }
}
