package app.text.format;

/** The list numbering "aiueo" in half-width katakana: ｱ, ｲ, ｳ, ... */
public final class AiueoNumeric extends AiueoTextNumbering {
    private static final String HALF = "ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝ";

    @Override
    public char getChar(int n) {
        return HALF.charAt(n);
    }

    @Override
    public String description() {
        return "ｱ, ｲ, ｳ \u2026";
    }
}
