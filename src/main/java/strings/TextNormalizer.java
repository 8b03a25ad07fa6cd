package strings;

import java.util.Locale;

/** Keyword text as the parsers compare it: lower case, whatever the locale. */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
