package com.tf.write.model.struct;

/** The characters that may not begin (a) or end (b) a line. */
public class LineBreakRule {
    public static String a = "";
    public static String b = "";
}
