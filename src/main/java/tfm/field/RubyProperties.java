package tfm.field;

/** The layout of ruby (phonetic guide) text over its base text, as an EQ or ruby field gives it. */
public interface RubyProperties {
}
