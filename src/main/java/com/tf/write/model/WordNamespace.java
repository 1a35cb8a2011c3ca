package com.tf.write.model;

/** The XML namespaces of the word processing XML (WordprocessingML 2003) and its drawings. */
public final class WordNamespace {
    public static final WordNamespace WORD = new WordNamespace("http://schemas.microsoft.com/office/word/2003/wordml");
    public static final WordNamespace AUX = new WordNamespace("http://schemas.microsoft.com/office/word/2003/auxHint");
    public static final WordNamespace AML = new WordNamespace("http://schemas.microsoft.com/aml/2001/core");
    public static final WordNamespace OFFICE = new WordNamespace("urn:schemas-microsoft-com:office:office");
    public static final WordNamespace VML = new WordNamespace("urn:schemas-microsoft-com:vml");
    public static final WordNamespace WORD10 = new WordNamespace("urn:schemas-microsoft-com:office:word");
    /** The namespace of the picture wrapper tags that the parser passes over. */
    public static final WordNamespace PICTURE = new WordNamespace("http://schemas.microsoft.com/office/word/2003/picture");
    /** Attributes without a prefix. */
    public static final WordNamespace NONE = new WordNamespace("");

    private final String uri;

    private WordNamespace(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
