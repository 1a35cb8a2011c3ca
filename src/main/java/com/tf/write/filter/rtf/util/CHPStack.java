package com.tf.write.filter.rtf.util;

import java.util.Stack;

/** The run properties of the open groups, innermost on top. */
public class CHPStack extends Stack<Object>
{
}
