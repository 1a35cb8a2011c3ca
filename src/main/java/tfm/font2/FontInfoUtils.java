/*
 * Classifies FontInfo objects by kind (sans, serif, monospace, symbol, CJK, complex script, East
 * Asian) through static methods that forward to one subclass instance installed with setProvider.
 * The subclass supplies the seven match methods; the static side only checks installation and
 * delegates. setProvider must run before any query, or each query throws IllegalStateException.
 */
package tfm.font2;

public abstract class FontInfoUtils {
    private static FontInfoUtils provider;

    /**
     * Every static query calls this guard first, so a missing provider fails at once with
     * IllegalStateException instead of a NullPointerException.
     */
    private static void ensureInstalled() {
        if (provider == null) {
            throw new IllegalStateException("FontInfoUtils");
        }
    }

    /**
     * Replaces any earlier provider without checks; passing null puts queries back into the
     * throwing state.
     */
    public static void setProvider(FontInfoUtils provider) {
        FontInfoUtils.provider = provider;
    }

    public static boolean isSansFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesSans(fontInfo);
    }

    public static boolean isSerifFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesSerif(fontInfo);
    }

    public static boolean isMonospaceFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesMonospace(fontInfo);
    }

    public static boolean isSymbolFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesSymbol(fontInfo);
    }

    public static boolean isCjkFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesCjk(fontInfo);
    }

    public static boolean isComplexScriptFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesComplexScript(fontInfo);
    }

    public static boolean isEastAsianFont(FontInfo fontInfo) {
        ensureInstalled();
        return provider.matchesEastAsian(fontInfo);
    }

    protected abstract boolean matchesSans(FontInfo fontInfo);

    protected abstract boolean matchesSerif(FontInfo fontInfo);

    protected abstract boolean matchesMonospace(FontInfo fontInfo);

    protected abstract boolean matchesSymbol(FontInfo fontInfo);

    protected abstract boolean matchesCjk(FontInfo fontInfo);

    protected abstract boolean matchesComplexScript(FontInfo fontInfo);

    protected abstract boolean matchesEastAsian(FontInfo fontInfo);
}
