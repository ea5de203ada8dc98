/*
 * Helpers for shortening text by a weighted character count and for converting dp values to
 * pixels.
 */
package com.obvanix.app.account.animation;

import android.content.Context;
import android.text.TextUtils;

public class Util {

  /**
   * ASCII letters, digits and non-letters weigh 1 and other letters weigh 2; characters are kept
   * while the count is below sub. For "ab中文" with sub 3, the count reaches 6, so the result is
   * "ab中...".
   */
  public static String subStr(String str, int sub) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    int length = str.length();
    int count = 0;
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < length; i++) {
      char c = str.charAt(i);
      if (count < sub) {
        builder.append(c);
      }
      if (isAlphanumeric(c)) {
        count++;
      } else {
        if (Character.isLetter(c)) {
          count += 2;
        } else {
          count++;
        }
      }
    }
    if (count <= sub) {
      return str;
    }
    return builder.append("...").toString();
  }

  public static int dip2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. 10 dp at
    // density 2.625 gives 26.
    return (int) (dpValue * scale + 0.5f);
  }

  public static boolean isAlphanumeric(char c) {
    return (c >= '0' && c <= '9') || 'a' <= c && c <= 'z' || 'A' <= c && c <= 'Z';
  }

}
