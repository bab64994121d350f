/*
 * Defines a set of fixed on-screen keyboard layouts as static KeyboardChars constants. Each one is
 * built once, when the class initializes, from a flat array of KeyView cells plus a column count,
 * a width passed through scaleVal and a statSelect value. Character keys pair a string with an
 * Android KeyEvent keycode. Spacer cells use code 0 with type NONE or EMPTY, and the language
 * switch, 123 and mic keys use negative codes, which cannot equal any KeyEvent keycode because
 * those are all non-negative. KeyboardChars keeps the array and hands it out whole through
 * list(true), or builds a filtered copy through list(false). Each constant, and the array inside
 * it, is shared by every caller.
 */
package ag.a24h.widgets.keyboard;

import android.view.KeyEvent;

import ag.a24h.R;
import ag.common.tools.WinTools;

import static ag.common.tools.GlobalVar.scaleVal;

public class KeyboardTypes {

  /**
   * Uses the three-argument constructor, so width falls back to scaleVal(660). Its 42 cells form
   * three groups of 14, matching cols: two empties, ten digits and two empties; then a to n; then
   * o to z, delete and one trailing empty. Delete passes a drawable but no KeyType, so its type is
   * whatever that KeyView constructor assigns.
   */
  public static final KeyboardChars Eng = new KeyboardChars(
          new KeyView[]{ //английский
                  new KeyView("", 0, KeyType.EMPTY),
                  new KeyView("", 0, KeyType.EMPTY),
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.CHAR),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.CHAR),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.CHAR),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.CHAR),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.CHAR),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.CHAR),
                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.CHAR),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.CHAR),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.CHAR),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.CHAR),
                  new KeyView("", 0, KeyType.EMPTY),
                  new KeyView("", 0, KeyType.EMPTY),

                  new KeyView("a", KeyEvent.KEYCODE_A, KeyType.CHAR),
                  new KeyView("b", KeyEvent.KEYCODE_B, KeyType.CHAR),
                  new KeyView("c", KeyEvent.KEYCODE_C, KeyType.CHAR),
                  new KeyView("d", KeyEvent.KEYCODE_D, KeyType.CHAR),
                  new KeyView("e", KeyEvent.KEYCODE_E, KeyType.CHAR),
                  new KeyView("f", KeyEvent.KEYCODE_F, KeyType.CHAR),
                  new KeyView("g", KeyEvent.KEYCODE_G, KeyType.CHAR),
                  new KeyView("h", KeyEvent.KEYCODE_H, KeyType.CHAR),
                  new KeyView("i", KeyEvent.KEYCODE_I, KeyType.CHAR),
                  new KeyView("j", KeyEvent.KEYCODE_J, KeyType.CHAR),
                  new KeyView("k", KeyEvent.KEYCODE_K, KeyType.CHAR),
                  new KeyView("l", KeyEvent.KEYCODE_L, KeyType.CHAR),
                  new KeyView("m", KeyEvent.KEYCODE_M, KeyType.CHAR),
                  new KeyView("n", KeyEvent.KEYCODE_N, KeyType.CHAR),

                  new KeyView("o", KeyEvent.KEYCODE_O, KeyType.CHAR),
                  new KeyView("p", KeyEvent.KEYCODE_P, KeyType.CHAR),
                  new KeyView("q", KeyEvent.KEYCODE_Q, KeyType.CHAR),
                  new KeyView("r", KeyEvent.KEYCODE_R, KeyType.CHAR),
                  new KeyView("s", KeyEvent.KEYCODE_S, KeyType.CHAR),
                  new KeyView("t", KeyEvent.KEYCODE_T, KeyType.CHAR),
                  new KeyView("u", KeyEvent.KEYCODE_U, KeyType.CHAR),
                  new KeyView("v", KeyEvent.KEYCODE_V, KeyType.CHAR),
                  new KeyView("w", KeyEvent.KEYCODE_W, KeyType.CHAR),
                  new KeyView("x", KeyEvent.KEYCODE_X, KeyType.CHAR),
                  new KeyView("y", KeyEvent.KEYCODE_Y, KeyType.CHAR),
                  new KeyView("z", KeyEvent.KEYCODE_Z, KeyType.CHAR),
                  new KeyView("_", KeyEvent.KEYCODE_DEL, R.drawable.backspace_copy ),
                  new KeyView("", 0, KeyType.EMPTY),
          },
          14,
          0);

  /**
   * 44 cells, four times cols. Read 11 at a time, the r1, r2 and r3 markers fall on the last cell
   * of rows one to three. For example, row one is a NONE cell, a to i, then the r1 cell (1 + 9 + 1
   * = 11). Row three holds only eight letters (s to z), so after r3 it takes an extra EMPTY cell
   * to reach 11. The bottom row alternates command keys with NONE spacers. The language label
   * comes from WinTools.getString during static initialization, so it is read once, when
   * KeyboardTypes is first loaded. The trailing int on s to z and on the bottom keys is passed
   * straight to KeyView.
   */
  public static final KeyboardChars EngFull = new KeyboardChars(
          new KeyView[]{ //английский full
                  new KeyView("", 0, KeyType.NONE),

                  new KeyView("a", KeyEvent.KEYCODE_A, KeyType.CHAR_ENG),
                  new KeyView("b", KeyEvent.KEYCODE_B, KeyType.CHAR_ENG),
                  new KeyView("c", KeyEvent.KEYCODE_C, KeyType.CHAR_ENG),
                  new KeyView("d", KeyEvent.KEYCODE_D, KeyType.CHAR_ENG),
                  new KeyView("e", KeyEvent.KEYCODE_E, KeyType.CHAR_ENG),
                  new KeyView("f", KeyEvent.KEYCODE_F, KeyType.CHAR_ENG),
                  new KeyView("g", KeyEvent.KEYCODE_G, KeyType.CHAR_ENG),
                  new KeyView("h", KeyEvent.KEYCODE_H, KeyType.CHAR_ENG),
                  new KeyView("i", KeyEvent.KEYCODE_I, KeyType.CHAR_ENG),
                  new KeyView("", 0, KeyType.NONE), //r1
                  new KeyView("", 0, KeyType.NONE),

                  new KeyView("j", KeyEvent.KEYCODE_J, KeyType.CHAR_ENG),
                  new KeyView("k", KeyEvent.KEYCODE_K, KeyType.CHAR_ENG),
                  new KeyView("l", KeyEvent.KEYCODE_L, KeyType.CHAR_ENG),
                  new KeyView("m", KeyEvent.KEYCODE_M, KeyType.CHAR_ENG),
                  new KeyView("n", KeyEvent.KEYCODE_N, KeyType.CHAR_ENG),
                  new KeyView("o", KeyEvent.KEYCODE_O, KeyType.CHAR_ENG),
                  new KeyView("p", KeyEvent.KEYCODE_P, KeyType.CHAR_ENG),
                  new KeyView("q", KeyEvent.KEYCODE_Q, KeyType.CHAR_ENG),
                  new KeyView("r", KeyEvent.KEYCODE_R, KeyType.CHAR_ENG),
                  new KeyView("", 0, KeyType.NONE),  //r2
                  new KeyView("", 0, KeyType.NONE),

                  new KeyView("s", KeyEvent.KEYCODE_S, KeyType.CHAR_ENG2),
                  new KeyView("t", KeyEvent.KEYCODE_T, KeyType.CHAR_ENG2, 8),
                  new KeyView("u", KeyEvent.KEYCODE_U, KeyType.CHAR_ENG2, 18),
                  new KeyView("v", KeyEvent.KEYCODE_V, KeyType.CHAR_ENG2, 28),
                  new KeyView("w", KeyEvent.KEYCODE_W, KeyType.CHAR_ENG2, 38),
                  new KeyView("x", KeyEvent.KEYCODE_X, KeyType.CHAR_ENG2, 46),
                  new KeyView("y", KeyEvent.KEYCODE_Y, KeyType.CHAR_ENG2, 56),
                  new KeyView("z", KeyEvent.KEYCODE_Z, KeyType.CHAR_ENG2, 64),
                  new KeyView("", 0, KeyType.NONE),  //r3
                  new KeyView("", 0, KeyType.EMPTY),

                  new KeyView("^", KeyEvent.KEYCODE_CAPS_LOCK, R.drawable.shift_off, KeyType.IMAGE3, 70),
                  new KeyView(WinTools.getString(R.string.keyboard_local_lang), -21, KeyType.CHAR_WORD4, 110),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("123", -30, KeyType.CHAR_WORD4, 80),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("?", -100, R.drawable.mic, KeyType.IMAGE3, 40),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(" ",KeyEvent.KEYCODE_SPACE, R.drawable.space2, KeyType.IMAGE3, 0),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_",KeyEvent.KEYCODE_DEL, R.drawable.backspace2, KeyType.IMAGE3, -40),
                  new KeyView("", 0, KeyType.NONE),
          },
          11,
          scaleVal(803),
          34);

  /**
   * Letters run in alphabetical order, but each carries the keycode of the Latin key in the same
   * position on the standard Russian layout. For example, й is Q, ц is W, ф is A and х is
   * LEFT_BRACKET, so the keycode identifies a key position, not the Cyrillic letter. Groups of 10,
   * 11 and 12 letters plus the 11-cell command row give 44 cells, four times cols. The switch key
   * shows keyboard_global_lang with code -22, whereas EngFull's shows keyboard_local_lang with
   * -21.
   */
  public static KeyboardChars RusFull = new KeyboardChars( //русский full
          new KeyView[]{
                  new KeyView("а", KeyEvent.KEYCODE_F, KeyType.CHAR),
                  new KeyView("б", KeyEvent.KEYCODE_COMMA, KeyType.CHAR),
                  new KeyView("в", KeyEvent.KEYCODE_D, KeyType.CHAR),
                  new KeyView("г", KeyEvent.KEYCODE_U, KeyType.CHAR),
                  new KeyView("д", KeyEvent.KEYCODE_L, KeyType.CHAR),
                  new KeyView("е", KeyEvent.KEYCODE_T, KeyType.CHAR),
                  new KeyView("ё", KeyEvent.KEYCODE_GRAVE, KeyType.CHAR),
                  new KeyView("ж", KeyEvent.KEYCODE_SEMICOLON, KeyType.CHAR),
                  new KeyView("з", KeyEvent.KEYCODE_P, KeyType.CHAR),
                  new KeyView("и", KeyEvent.KEYCODE_B, KeyType.CHAR),

                  new KeyView("й", KeyEvent.KEYCODE_Q, KeyType.CHAR),
                  new KeyView("к", KeyEvent.KEYCODE_R, KeyType.CHAR),
                  new KeyView("л", KeyEvent.KEYCODE_K, KeyType.CHAR),
                  new KeyView("м", KeyEvent.KEYCODE_V, KeyType.CHAR),
                  new KeyView("н", KeyEvent.KEYCODE_Y, KeyType.CHAR),
                  new KeyView("о", KeyEvent.KEYCODE_J, KeyType.CHAR),
                  new KeyView("п", KeyEvent.KEYCODE_G, KeyType.CHAR),
                  new KeyView("р", KeyEvent.KEYCODE_H, KeyType.CHAR),
                  new KeyView("с", KeyEvent.KEYCODE_C, KeyType.CHAR),
                  new KeyView("т", KeyEvent.KEYCODE_N, KeyType.CHAR),
                  new KeyView("у", KeyEvent.KEYCODE_E, KeyType.CHAR),

                  new KeyView("ф", KeyEvent.KEYCODE_A, KeyType.CHAR),
                  new KeyView("х", KeyEvent.KEYCODE_LEFT_BRACKET , KeyType.CHAR),
                  new KeyView("ц", KeyEvent.KEYCODE_W, KeyType.CHAR),
                  new KeyView("ч", KeyEvent.KEYCODE_X, KeyType.CHAR),
                  new KeyView("ш", KeyEvent.KEYCODE_I, KeyType.CHAR),
                  new KeyView("щ", KeyEvent.KEYCODE_O, KeyType.CHAR),
                  new KeyView("ъ", KeyEvent.KEYCODE_RIGHT_BRACKET, KeyType.CHAR),
                  new KeyView("ы", KeyEvent.KEYCODE_S, KeyType.CHAR),
                  new KeyView("ь", KeyEvent.KEYCODE_M, KeyType.CHAR),
                  new KeyView("э", KeyEvent.KEYCODE_APOSTROPHE, KeyType.CHAR),
                  new KeyView("ю", KeyEvent.KEYCODE_PERIOD, KeyType.CHAR),
                  new KeyView("я", KeyEvent.KEYCODE_Z, KeyType.CHAR),

                  new KeyView("^", KeyEvent.KEYCODE_CAPS_LOCK, R.drawable.shift_off),  //r3
                  new KeyView(WinTools.getString(R.string.keyboard_global_lang), -22, KeyType.CHAR_WORD4, 50),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("123", -30, KeyType.CHAR_WORD4, 40),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("?", -100, R.drawable.mic, KeyType.IMAGE3, 30),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(" ",KeyEvent.KEYCODE_SPACE, R.drawable.space2, KeyType.IMAGE3, 20),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_",KeyEvent.KEYCODE_DEL, R.drawable.backspace2, KeyType.IMAGE3, 10),
                  new KeyView("", 0, KeyType.NONE),
          },
          11,
          scaleVal(660),
          34);

  /**
   * Each digit or symbol is followed by a NONE spacer cell, so keys alternate with gaps. The whole
   * array holds 41 cells against cols 10. The switch key reuses EngFull's code -21 and
   * local-language label, and mic, space and delete all take IMAGE8 with a trailing 0.
   */
  public static final KeyboardChars Num = new KeyboardChars(
          new KeyView[]{
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.NUM),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("-", KeyEvent.KEYCODE_MINUS, KeyType.NUM),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_", KeyEvent.KEYCODE_MINUS, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("+", KeyEvent.KEYCODE_PLUS, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(".", KeyEvent.KEYCODE_NUMPAD_DOT, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("#", KeyEvent.KEYCODE_POUND, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView( WinTools.getString(R.string.keyboard_local_lang), -21 , KeyType.CHAR_WORD5),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("?", -100, R.drawable.mic , KeyType.IMAGE8, 0),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(" ",KeyEvent.KEYCODE_SPACE, R.drawable.space2, KeyType.IMAGE8, 0),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_",KeyEvent.KEYCODE_DEL , R.drawable.backspace2, KeyType.IMAGE8, 0),
                  new KeyView("", 0, KeyType.NONE),
          },
          10,
          scaleVal(660),
          32);

  /**
   * Twelve cells at three columns give four full rows: 1-3, 4-6, 7-9, then 0, dot and delete.
   * Unlike Num there are no spacer cells, and statSelect is 1.
   */
  public static final KeyboardChars NumAmount = new KeyboardChars(
          new KeyView[]{
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.NUM_BIG),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.NUM_BIG),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.NUM_BIG),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.NUM_BIG),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.NUM_BIG),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.NUM_BIG),

                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.NUM_BIG),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.NUM_BIG),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.NUM_BIG),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.NUM_BIG),
                  new KeyView(".", KeyEvent.KEYCODE_NUMPAD_DOT, KeyType.NUM_BIG),
                  new KeyView("_", KeyEvent.KEYCODE_DEL , R.drawable.backspace2, KeyType.IMAGE4)
          },
          3,
          scaleVal(570),
          1);

  /**
   * Same keys as NumAmount minus the dot. Its 11 cells at three columns fill three rows and leave
   * 0 and delete alone in the fourth. The 0 key gets its own type NUM_BIG2, and delete uses
   * IMAGE6.
   */
  public static final KeyboardChars Nums = new KeyboardChars(
          new KeyView[]{
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.NUM_BIG),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.NUM_BIG),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.NUM_BIG),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.NUM_BIG),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.NUM_BIG),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.NUM_BIG),

                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.NUM_BIG),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.NUM_BIG),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.NUM_BIG),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.NUM_BIG2),
                  new KeyView("_", KeyEvent.KEYCODE_DEL , R.drawable.backspace2, KeyType.IMAGE6),
          }, 3,
          scaleVal(570),
          1);

  /**
   * Same key order as Nums but with the NUM_SMALL types, IMAGE7 for delete and a narrower width of
   * scaleVal(411) instead of scaleVal(570).
   */
  public static final KeyboardChars NumsSmall = new KeyboardChars(
          new KeyView[]{
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.NUM_SMALL),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.NUM_SMALL),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.NUM_SMALL),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.NUM_SMALL),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.NUM_SMALL),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.NUM_SMALL),

                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.NUM_SMALL),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.NUM_SMALL),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.NUM_SMALL),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.NUM_SMALL2),
                  new KeyView("_", KeyEvent.KEYCODE_DEL , R.drawable.backspace2, KeyType.IMAGE7)
          }, 3,
          scaleVal(411),
          1);

  /**
   * Same 41-cell arrangement and keycodes as Num, with three differences. The switch key shows
   * keyboard_global_lang with code -22 and type CHAR_WORD. Mic, space and delete use the shorter
   * KeyView constructors, so their types come from KeyView, not IMAGE8.
   */
  public static final KeyboardChars NumENG = new KeyboardChars(
          new KeyView[]{
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.NUM),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("-", KeyEvent.KEYCODE_MINUS, KeyType.NUM),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_", KeyEvent.KEYCODE_MINUS, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("+", KeyEvent.KEYCODE_PLUS , KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(".", KeyEvent.KEYCODE_NUMPAD_DOT, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("#", KeyEvent.KEYCODE_POUND, KeyType.NUM),
                  new KeyView("", 0, KeyType.NONE),

                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(WinTools.getString(R.string.keyboard_global_lang), -22, KeyType.CHAR_WORD),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("?", -100, R.drawable.mic),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView(" ", KeyEvent.KEYCODE_SPACE, R.drawable.space2),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("_", KeyEvent.KEYCODE_DEL, R.drawable.backspace2),
                  new KeyView("", 0, KeyType.NONE),
          },
          10,
          scaleVal(660),
          32);

  /**
   * 45 cells: a digit row 1 to 0 framed by NONE cells, then a to j and k to t each followed by
   * spacers, then u to z after an EMPTY cell, and finally delete and a NONE. It has no shift,
   * language, 123, mic or space key. At scaleVal(860) it is the widest layout defined here.
   */
  public static final KeyboardChars EngNumFull = new KeyboardChars(
          new KeyView[]{ //английский full Eng add Num
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("1", KeyEvent.KEYCODE_1, KeyType.CHAR_ENG),
                  new KeyView("2", KeyEvent.KEYCODE_2, KeyType.CHAR_ENG),
                  new KeyView("3", KeyEvent.KEYCODE_3, KeyType.CHAR_ENG),
                  new KeyView("4", KeyEvent.KEYCODE_4, KeyType.CHAR_ENG),
                  new KeyView("5", KeyEvent.KEYCODE_5, KeyType.CHAR_ENG),
                  new KeyView("6", KeyEvent.KEYCODE_6, KeyType.CHAR_ENG),
                  new KeyView("7", KeyEvent.KEYCODE_7, KeyType.CHAR_ENG),
                  new KeyView("8", KeyEvent.KEYCODE_8, KeyType.CHAR_ENG),
                  new KeyView("9", KeyEvent.KEYCODE_9, KeyType.CHAR_ENG),
                  new KeyView("0", KeyEvent.KEYCODE_0, KeyType.CHAR_ENG),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("a", KeyEvent.KEYCODE_A, KeyType.CHAR_ENG),
                  new KeyView("b", KeyEvent.KEYCODE_B, KeyType.CHAR_ENG),
                  new KeyView("c", KeyEvent.KEYCODE_C, KeyType.CHAR_ENG),
                  new KeyView("d", KeyEvent.KEYCODE_D, KeyType.CHAR_ENG),
                  new KeyView("e", KeyEvent.KEYCODE_E, KeyType.CHAR_ENG),
                  new KeyView("f", KeyEvent.KEYCODE_F, KeyType.CHAR_ENG),
                  new KeyView("g", KeyEvent.KEYCODE_G, KeyType.CHAR_ENG),
                  new KeyView("h", KeyEvent.KEYCODE_H, KeyType.CHAR_ENG),
                  new KeyView("i", KeyEvent.KEYCODE_I, KeyType.CHAR_ENG),
                  new KeyView("j", KeyEvent.KEYCODE_J, KeyType.CHAR_ENG),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("", 0, KeyType.NONE),
                  new KeyView("k", KeyEvent.KEYCODE_K, KeyType.CHAR_ENG),
                  new KeyView("l", KeyEvent.KEYCODE_L, KeyType.CHAR_ENG),
                  new KeyView("m", KeyEvent.KEYCODE_M, KeyType.CHAR_ENG),
                  new KeyView("n", KeyEvent.KEYCODE_N, KeyType.CHAR_ENG),
                  new KeyView("o", KeyEvent.KEYCODE_O, KeyType.CHAR_ENG),
                  new KeyView("p", KeyEvent.KEYCODE_P, KeyType.CHAR_ENG),
                  new KeyView("q", KeyEvent.KEYCODE_Q, KeyType.CHAR_ENG),
                  new KeyView("r", KeyEvent.KEYCODE_R, KeyType.CHAR_ENG),
                  new KeyView("s", KeyEvent.KEYCODE_S, KeyType.CHAR_ENG),
                  new KeyView("t", KeyEvent.KEYCODE_T, KeyType.CHAR_ENG),
                  new KeyView("", 0, KeyType.NONE),  // empty

                  new KeyView("", 0, KeyType.EMPTY),
                  new KeyView("u", KeyEvent.KEYCODE_U, KeyType.CHAR_ENG2, 18),
                  new KeyView("v", KeyEvent.KEYCODE_V, KeyType.CHAR_ENG2, 28),
                  new KeyView("w", KeyEvent.KEYCODE_W, KeyType.CHAR_ENG2, 38),
                  new KeyView("x", KeyEvent.KEYCODE_X, KeyType.CHAR_ENG2, 48),
                  new KeyView("y", KeyEvent.KEYCODE_Y, KeyType.CHAR_ENG2, 58),
                  new KeyView("z", KeyEvent.KEYCODE_Z, KeyType.CHAR_ENG2, 68),

                  new KeyView("_",KeyEvent.KEYCODE_DEL, R.drawable.backspace2, KeyType.IMAGE4, 75),
                  new KeyView("", 0, KeyType.NONE),

          },
          12,
          scaleVal(860),
          34);


  //=======================================================================================================
  public static class KeyboardChars {
    /**
     * Column count given to the constructor; final and package-private, and read from outside
     * through cols().
     */
    final int cols;
    /**
     * The cell array handed to the constructor, stored by reference and left public and non-final.
     * Any change to it, or to its elements, is seen by every holder of the shared static layout,
     * including callers of list(true).
     */
    public KeyView[] list;
    /**
     * Stored exactly as passed and not read anywhere in this class; for example it is 34 for
     * EngFull and RusFull and 0 for Eng.
     */
    public final int statSelect;
    /**
     * Layout width. Callers here pass it through scaleVal, and the three-argument constructor
     * fills in scaleVal(660).
     */
    public final int width;

    // Returns all keys, or, when false, the keys without code 3 and without WORD keys and the key after each
    public KeyView[] list(boolean smile) {
      // The stored array itself is returned, not a copy, so writes into it change the shared
      // layout.
      if (smile)
        return list;
      // First pass sizes the result: start from all cells, subtract one per code-3 key and two per
      // WORD key, since a WORD key drops itself and the cell after it. For example, [A, B(code 3),
      // W(WORD), X, C] gives 5 - 1 - 2 = 2.
      int num = list.length;
      for (KeyView k : list) {
        if (k.code == 3)
          num--;
        if (k.type == KeyType.WORD)
          num -= 2;
      }
      // num can go negative; a one-cell array holding a WORD key gives 1 - 2 = -1, and this
      // allocation then throws NegativeArraySizeException.
      KeyView[] line = new KeyView[num];
      int j = 0;
      // Second pass copies cells in order while skipping the same ones, so the example above
      // yields [A, C].
      for (int i = 0; i < list.length; i++) {
        // This test comes before the WORD test, so a key with code 3 is dropped on its own even if
        // it is also a WORD key, and the cell after it is kept.
        if (list[i].code == 3) {
          continue;
        }
        // The extra i++ plus the loop's own increment steps past both the WORD key and the next
        // cell. A WORD key in the last slot simply ends the loop.
        if (list[i].type == KeyType.WORD) {
          i++;
          continue;
        }

        // This pass never drops more cells than the first pass counted, so line is always filled
        // completely. When it drops fewer, the break ends the copy once line is full, and the
        // remaining cells are left out.
        if (j < line.length)
          line[j++] = list[i];
        else
          break;
      }
      // The result is a fresh array, but its elements are the same KeyView objects held by the
      // layout.
      return line;
    }

    /**
     * Width is not passed here and defaults to scaleVal(660). The array is kept as given, not
     * copied.
     */
    public KeyboardChars(KeyView[] lines, int cols, int statSelect) {
      this.list = lines;
      this.cols = cols;
      this.width = scaleVal(660);
      this.statSelect = statSelect;
    }

    /**
     * Same as the three-argument constructor but with an explicit width; every call site in this
     * file already passes it through scaleVal.
     */
    public KeyboardChars(KeyView[] lines, int cols, int width, int statSelect) {
      this.list = lines;
      this.cols = cols;
      this.width = width;
      this.statSelect = statSelect;
    }

    /**
     * Returns the column count fixed at construction, since cols is final.
     */
    public int cols() {
      return cols;
    }
  }
}
