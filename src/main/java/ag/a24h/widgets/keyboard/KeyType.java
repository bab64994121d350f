package ag.a24h.widgets.keyboard;

/**
 * Kind of an on-screen key; it decides the key's size and whether it shows text or a picture.
 */
public enum KeyType {
    NONE,        // spacer that takes no focus
    EMPTY,       // not shown at all
    CHAR,        // one letter or digit
    CHAR_ENG,    // letter of the wide English layout
    CHAR_ENG2,   // letter of its last, shifted row
    CHAR_WORD,   // wide key with a word (language switch)
    CHAR_WORD4,  // word key of the function row
    CHAR_WORD5,  // word key of the digit layout
    WORD,        // word key left out of the short layouts
    IMAGE,       // key with a picture
    IMAGE3,      // picture key of the function row
    IMAGE4,      // picture key of the amount pad
    IMAGE6,      // picture key of the big number pad
    IMAGE7,      // picture key of the small number pad
    IMAGE8,      // picture key of the digit layout
    NUM,         // digit or sign
    NUM_BIG,     // digit of the big number pad
    NUM_BIG2,    // its wide zero
    NUM_SMALL,   // digit of the small number pad
    NUM_SMALL2;  // its wide zero

    public boolean isWord() {
        return this == CHAR_WORD || this == CHAR_WORD4 || this == CHAR_WORD5 || this == WORD;
    }

    /**
     * Keys that can be pressed.
     */
    public boolean isActive() {
        return this != NONE && this != EMPTY;
    }

    /**
     * Width in grid cells. Word keys are drawn two cells wide over the spacer that follows them
     * in the layouts; every key takes one place in the grid.
     */
    public int cells() {
        return isWord() ? 2 : 1;
    }
}
