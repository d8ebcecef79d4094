/*
 * Runs a gesture-lock flow from static state: a status (SETTING, CONFIRM or VALIDATION), a count
 * of remaining tries, an encrypted pattern held in memory during setup, and the last message for
 * the user. A drawn list of cells is joined into a string and encrypted. It is then stored in
 * savedPattern or in preferences under "gesture.key", or compared against one of them. The status
 * must be set by reset or setStatus before verifyPattern gets four or more cells, because status
 * starts null and switching on a null enum throws NullPointerException.
 */
package com.raldaria.program.common.gesture;

import android.text.TextUtils;
import android.util.Log;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.util.SecurityUtils;
import com.raldaria.program.log.Logger;

import java.util.List;

public class GestureLockUtil {

  /**
   * Tries left in VALIDATION; refilled to 5 by reset, by every accepted pattern in verifyPattern,
   * and by isLastTime once it reaches zero.
   */
  private static int remainingTimes;
  private static GestureStatus status; // current input status
  /**
   * Encrypted pattern kept between SETTING and CONFIRM; written by savePattern in SETTING and by
   * verifyPattern only while it is empty.
   */
  private static String savedPattern; // temporary pattern
  private static String message; // description

  /**
   * SETTING takes the first drawing, CONFIRM checks a second drawing against it, and VALIDATION
   * checks a drawing against the key saved in preferences.
   */
  public enum GestureStatus {
    SETTING, CONFIRM, VALIDATION
  }

  private static String encrypt(String strValue) {
    return SecurityUtils.encrypt(strValue);
  }

  /**
   * Leaves savedPattern and the persisted key untouched; clearPattern is the method that also
   * drops the pattern before calling this.
   */
  public static void reset() {
    remainingTimes = 5;
    status = GestureStatus.SETTING;
  }

  public static void setStatus(GestureStatus newStatus) {
    status = newStatus;
  }

  /**
   * save gesture pattern
   *
   * @param cells selected cell has been selected
   */
  public static void savePattern(List<GestureLockView.Cell> cells) {
    String strPattern = patternToString(cells);

    String strEnc = encrypt(strPattern);

    // In SETTING the pattern stays only in memory; any other status, including null, writes it to
    // the preference key that loadSavedPattern reads.
    if (status == GestureStatus.SETTING) {
      savedPattern = strEnc;
    } else {
      PreferenceHelper.getInstance().saveString("gesture.key", strEnc);
    }
  }

  /**
   * check the two string of gesture pattern is equal
   *
   * @param strPattern the gesture pattern string
   * @param strInput   the gesture pattern string input again or other
   */
  private static boolean isPatternEqual(String strPattern, String strInput) {
    // An empty or null side, such as a key that was never saved or was cleared to "", counts as a
    // mismatch; otherwise the decrypted cell sequences are compared.
    if (TextUtils.isEmpty(strPattern) || TextUtils.isEmpty(strInput)) {
      return false;
    }
    String decryptedPattern = decrypt(strPattern);
    String decryptedInput = decrypt(strInput);
    boolean equal = decryptedPattern.equals(decryptedInput);
    Logger.verbose("GestureLockUtil",
        "isValidation: equal = " + equal);
    return equal;
  }

  public static String getMessage() {
    return message;
  }

  private static String decrypt(String strValue) {
    return SecurityUtils.decrypt(strValue);
  }

  /**
   * check the inputted pattern against the current status and update the message
   *
   * @param cells selected cell has been selected
   */
  public static boolean verifyPattern(List<GestureLockView.Cell> cells) {
    boolean ret = false;
    // Fewer than 4 cells is never accepted: in VALIDATION it still costs a try (5 becomes 4 and
    // the message reports 4 left), while other statuses only ask for at least 4 points.
    if (cells.size() < 4) {
      if (status == GestureStatus.VALIDATION) {
        remainingTimes--;
        message = "密码错误，还剩" + remainingTimes + "次";
      } else {
        message = "至少连接4个点，请重新输入";
      }
      Log.e("GestureLockUtil", "selected size: " + cells.size());
    } else {
      String strPattern = encrypt(patternToString(cells));
      switch (status) {
        case SETTING:
          // verifyPattern never replaces an existing pattern here, so repeated SETTING drawings
          // return true but keep the first one; only savePattern or clearPattern change it.
          if (TextUtils.isEmpty(savedPattern)) {
            savedPattern = strPattern;
          }
          ret = true;
          message = "请再次输入解锁图案";
          remainingTimes = 5;
          break;
        case CONFIRM:
          // A mismatch with the in-memory pattern returns false without using up a try.
          if (isPatternEqual(savedPattern, strPattern)) {
            ret = true;
            message = "手势解锁图案设置成功";
            remainingTimes = 5;
          } else {
            message = "与上次绘制不一致，请重新输入";
          }
          break;
        case VALIDATION: {
          // Each mismatch against the persisted key costs one try, so five failures starting from
          // 5 leave 0 and isLastTime then returns true.
          if (isPatternEqual(strPattern, loadSavedPattern())) {
            ret = true;
            message = "解锁成功";
            remainingTimes = 5;
          } else {
            remainingTimes--;
            message = "密码错误，还剩" + remainingTimes + "次";
          }
        }
        break;
        // None of the three GestureStatus values reach this branch.
        default:
          Log.v("GestureLockUtil", "input status error: " + status);
          break;
      }
    }
    return ret;
  }

  public static GestureStatus getStatus() {
    return status;
  }

  /**
   * Cells are concatenated in drawing order, so the same cells drawn in a different order give a
   * different string; an empty list gives "".
   */
  private static String patternToString(List<GestureLockView.Cell> cells) {
    String strGesture = "";

    for (int i = 0; i < cells.size(); i++) {
      GestureLockView.Cell cell = cells.get(i);
      strGesture += cell.toString();
    }

    Logger.verbose("GestureLockUtil",
        "changeGesturePwd2String: length = " + strGesture.length());

    return strGesture;
  }

  /**
   * A null status is treated as SETTING. SETTING and CONFIRM drop only the in-memory pattern,
   * while VALIDATION overwrites the saved key with "", which isPatternEqual treats as a mismatch.
   * The trailing reset returns the status to SETTING.
   */
  public static void clearPattern() {
    if (status == null) {
      status = GestureStatus.SETTING;
    }
    switch (status) {
      case SETTING:
      case CONFIRM:
        savedPattern = null;
        break;
      case VALIDATION:
        PreferenceHelper.getInstance().saveString("gesture.key", "");
        break;
      default:
        Log.v("GestureLockUtil", "input status error: " + status);
        break;
    }
    reset();
    Log.v("GestureLockUtil", "clear gesture pattern and reset status: " + status);
  }

  /**
   * Returning true also refills the tries to 5, so a second call straight afterwards returns
   * false.
   */
  public static boolean isLastTime() {
    Logger.verbose("GestureLockUtil", "isLastTime:  times = " + remainingTimes);
    if (remainingTimes <= 0) {
      remainingTimes = 5;
      return true;
    } else {
      return false;
    }
  }

  private static String loadSavedPattern() {
    return PreferenceHelper.getInstance().getString("gesture.key");
  }
}
