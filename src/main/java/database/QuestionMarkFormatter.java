package database;

import Jc.l_2;

import Kc.o_2;

/**
 * This formatter maps every list element to a single "?" no matter its value.
 */
final class QuestionMarkFormatter extends o_2 implements l_2 {
    public static final QuestionMarkFormatter instance = new QuestionMarkFormatter();

    QuestionMarkFormatter() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Object it) {
        return "?";
    }
}
