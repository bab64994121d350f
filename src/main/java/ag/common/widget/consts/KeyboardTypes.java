/*
 * Defines the on-screen keyboard layouts as static, ready-made KeyboardChars objects, each a flat
 * array of KeyView keys plus a column count, a width and a preselected index. Latin, Cyrillic and
 * digit-only layouts are kept apart, and the full layouts pad with EMPTY keys so that their
 * letters, the backspace key and a bottom row of shift, space and a layout-switch key fall at
 * fixed positions. Callers read a layout through list(email), which returns the array unchanged
 * for email input and otherwise returns a filtered copy. The layouts are static fields, so every
 * user of a layout shares the same objects and the same key arrays.
 */
package ag.common.widget.consts;

import ag.a24h.R;
import ag.a24h.widgets.KeyboardFragment;

/**
 * Holds only the KeyboardChars type and the layout constants; it has no instance state of its own.
 */
public class KeyboardTypes {
    /**
     * Immutable descriptor of one layout: the key array, the number of columns, the width and a
     * key index given as statSelect, all fixed at construction.
     */
    public static class KeyboardChars {
        /**
         * Package-private; code outside this package reads the column count through cols().
         */
        final int cols;
        /**
         * Stored by reference, not copied, so a change to an element here or in a caller's array
         * shows up in every user of the layout. The layouts below group their entries in blocks of
         * cols, so the first 14 entries of Eng are the digit row and its two EMPTY keys at each
         * side.
         */
        public final KeyboardFragment.KeyView list[];
        /**
         * Every layout in this class is built with the three-argument constructor, so each of them
         * has the fixed width of 728.
         */
        public final int width;
        /**
         * Index into list. In the full layouts it points at the layout-switch key: entry 50 of
         * EngFull is the CHAR_WORD key with code -21, and entry 64 is the switch key in RusFull,
         * BGFull and EngBGFull.
         */
        public final int statSelect;

        /**
         * Takes the array as it is, without checks; a null or empty array is only found out later,
         * when list(false) or a caller goes through it.
         */
        public KeyboardChars(KeyboardFragment.KeyView list[], int cols, int statSelect){
            this.list = list;
            this.cols = cols;
            // Hard-coded width used by all the layout constants in this class; use the
            // four-argument constructor for a different width.
            this.width = 728;
            this.statSelect = statSelect;
        }

        // Without email, keys with code 3 are dropped, and every WORD key is dropped together with the key after it
        public KeyboardFragment.KeyView[] list(boolean email) {
            // For email input the stored array itself is returned, so a caller that writes into
            // the result changes the shared layout constant.
            if( email)
                return list;
            // First pass: size the result by taking one slot off for each code-3 key and two for
            // each WORD key, on the basis that a WORD key also drops the key after it.
            int sz = list.length;

            int i;
            for( KeyboardFragment.KeyView k:list){
                // A key can match both tests; a code-3 WORD key then counts as three removed
                // slots, but the copy loop below skips only that key itself.
                if( k.code==3)
                    sz--;
                if( k.type== KeyboardFragment.KeyType.WORD) {
                    sz--; sz--;
                }
            }
            // A fresh array on each non-email call, filled with the same KeyView references. If
            // the counted removals exceed the list length, sz is negative and this allocation
            // throws NegativeArraySizeException.
            KeyboardFragment.KeyView[] res = new KeyboardFragment.KeyView[sz];

            i = 0;
            int p = 0;
            // Second pass: i walks the source and p is the next free slot in res. In the layouts
            // of this class no key has code 3 and no explicitly typed key is WORD (they are EMPTY,
            // CHAR, CHAR_WORD, NUM or NUM_WORD), so for those keys the copy keeps them all, in
            // order.
            while(i < list.length){
                // Code-3 keys are passed over by the i++ at the end of the loop without being
                // copied.
                if( list[i].code!=3 )
                    if( list[i].type== KeyboardFragment.KeyType.WORD)
                        i++;
                    else {
                        // Stops as soon as res is full and returns what has been copied so far.
                        // This happens whenever the first pass counted more removals than this
                        // loop makes, for example for a WORD key that is last or followed by a
                        // code-3 key, and later keys are then left out.
                        if (p >= sz)
                            return res;
                        res[p] = list[i];
                        p++;
                    }
                // Runs for every key, copied or skipped, so the loop always moves forward and ends
                // after at most list.length passes.
                i++;
            }
            // If the loop skipped more keys than the first pass counted, the slots at the end of
            // res that were never filled stay null.
            return res;
        }

        /**
         * Same as the first constructor but with the width given by the caller instead of the
         * fixed 728.
         */
        public KeyboardChars(KeyboardFragment.KeyView list[], int cols, int width, int statSelect){
            this.list = list;
            this.cols = cols;
            this.width = width;
            this.statSelect = statSelect;
        }

        /**
         * Read accessor for the package-private column count.
         */
        public int cols(){return cols;}
    }

    /**
     * 42 keys in 14 columns, i.e. 3 rows: the digit row between EMPTY pairs, then a to z,
     * backspace and one EMPTY key. It has no bottom row, and statSelect 0 points at the leading
     * EMPTY key.
     */
    public static final KeyboardChars Eng = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("a", 29, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("b", 30, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("c", 31, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("d", 32, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("e", 33, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("f", 34, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("g", 35, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("h", 36, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("i", 37, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("j", 38, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("k", 39, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("l", 40, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("m", 41, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("n", 42, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("o", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("p", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("q", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("r", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("s", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("t", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("u", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("v", 50, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("w", 51, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("x", 52, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("y", 53, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("z", 54, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

    }, 14, 0);

    /**
     * Same first 41 keys as Eng, then five EMPTY keys and a bottom row, giving 56 keys, exactly 4
     * rows of 14. Counting from 0: backspace is at 40, shift at 46, space at 48 and the
     * Cyrillic-labelled CHAR_WORD key (code -21) at 50, which is the statSelect.
     */
    public static final KeyboardChars EngFull = new KeyboardChars(new KeyboardFragment.KeyView[]{

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("a", 29, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("b", 30, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("c", 31, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("d", 32, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("e", 33, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("f", 34, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("g", 35, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("h", 36, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("i", 37, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("j", 38, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("k", 39, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("l", 40, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("m", 41, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("n", 42, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("o", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("p", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("q", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("r", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("s", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("t", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("u", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("v", 50, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("w", 51, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("x", 52, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("y", 53, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("z", 54, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView(" ", 59, R.drawable.shift),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView(" ", 62, R.drawable.space),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("АБВ", -21, KeyboardFragment.KeyType.CHAR_WORD),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

    }, 14, 50);

    /**
     * Not final, unlike the other layouts, so this field can be reassigned at run time and every
     * reader then sees the new object. It has 70 keys, 5 rows of 14, with Cyrillic letters split
     * into runs of 12, 12 and 9 between EMPTY pads; backspace is at 52, shift at 60, space at 62
     * and the CHAR_WORD key with code -22 at 64, the statSelect.
     */
    public static KeyboardChars RusFull = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("а", 29, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("б", 30, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("в", 31, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("г", 32, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("д", 33, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("е", 34, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ё", 35, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ж", 36, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("з", 37, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("и", 38, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("й", 39, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("к", 40, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("л", 41, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("м", 42, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("н", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("о", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("п", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("р", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("с", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("т", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("у", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ф", 50, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("х", 51, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ц", 52, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("ч", 53, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ш", 54, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("щ", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ъ", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ы", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ь", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("э", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ю", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("я", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView(" ", 59, R.drawable.shift),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView(" ", 62, R.drawable.space),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("ABC", -22, KeyboardFragment.KeyType.CHAR_WORD),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
    }, 14, 64);

    /**
     * Digits 1 to 9 and 0, backspace as NUM_WORD and a closing EMPTY key: 12 keys in 3 columns,
     * i.e. 4 rows of 3 with backspace and EMPTY beside the 0.
     */
    public static final KeyboardChars Num = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy, KeyboardFragment.KeyType.NUM_WORD),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

    }, 3, 0);

    /**
     * The same digits and backspace without the trailing EMPTY key: 11 keys in 11 columns, so
     * everything sits in a single row.
     */
    public static final KeyboardChars Num2 = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy, KeyboardFragment.KeyType.NUM_WORD),

    }, 11, 0);

    // num + "."
    public static final KeyboardChars Num3 = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView(".", 55, KeyboardFragment.KeyType.NUM),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy, KeyboardFragment.KeyType.NUM_WORD),
    }, 11, 0);


    /**
     * 70 keys, 5 rows of 14: the digit row, then Cyrillic runs of 10, 12 and 8 letters padded by
     * two or three EMPTY keys. Backspace is at 52, shift at 60, space at 62, and the CHAR_WORD key
     * with code -23 is at 64, which statSelect selects.
     */
    public static final KeyboardChars BGFull = new KeyboardChars(new KeyboardFragment.KeyView[]{
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("а", 29, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("б", 30, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("в", 31, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("г", 32, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("д", 33, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("е", 34, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ж", 36, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("з", 37, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("и", 38, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("й", 39, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("к", 40, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("л", 41, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("м", 42, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("н", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("о", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("п", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("р", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("с", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("т", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("у", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ф", 50, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("х", 51, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("ц", 52, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ч", 53, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ш", 54, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("щ", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ъ", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ь", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("ю", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("я", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView(" ", 59, R.drawable.shift),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView(" ", 62, R.drawable.space),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("ABC", -23, KeyboardFragment.KeyType.CHAR_WORD),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
    }, 14, 64);


    /**
     * Latin letters in runs of 10, 10 and 6, with padding like BGFull; shift is at 60, space at 62
     * and the CHAR_WORD key with code -24 at 64, the statSelect. It has 68 keys, not a multiple of
     * 14, so with 14 columns the last row holds 12 keys.
     */
    public static final KeyboardChars EngBGFull = new KeyboardChars(new KeyboardFragment.KeyView[]{

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("1", 8, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("2", 9, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("3", 10, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("4", 11, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("5", 12, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("6", 13, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("7", 14, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("8", 15, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("9", 16, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("0", 7, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("a", 29, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("b", 30, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("c", 31, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("d", 32, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("e", 33, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("f", 34, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("g", 35, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("h", 36, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("i", 37, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("j", 38, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("k", 39, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("l", 40, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("m", 41, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("n", 42, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("o", 43, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("p", 44, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("q", 45, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("r", 46, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("s", 47, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("t", 48, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("u", 49, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("v", 50, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("w", 51, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("x", 52, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("y", 53, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("z", 54, KeyboardFragment.KeyType.CHAR),
            new KeyboardFragment.KeyView("_", 67,R.drawable.backspace_copy),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView(" ", 59, R.drawable.shift),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView(" ", 62, R.drawable.space),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("АБВ", -24, KeyboardFragment.KeyType.CHAR_WORD),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),
            new KeyboardFragment.KeyView("", 0, KeyboardFragment.KeyType.EMPTY),

    }, 14, 64);
}
