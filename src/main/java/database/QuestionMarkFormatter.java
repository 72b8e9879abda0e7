/*
 * Kotlin lambda object that maps any element to "?", used to render SQL placeholders.
 */
package database;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class QuestionMarkFormatter extends Lambda implements Function1 {
    public static final QuestionMarkFormatter instance = new QuestionMarkFormatter();

    QuestionMarkFormatter() {
        // Arity of one argument.
        super(1);
    }

    @Override
    public final CharSequence invoke(Object it) {
        return "?";
    }
}
