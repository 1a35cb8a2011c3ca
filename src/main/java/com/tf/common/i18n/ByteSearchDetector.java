/*
 * Wraps ByteSearcher for subclasses: each call builds a searcher from the code and skippable
 * tables, copies the input's sourceFlag, then runs it.
 */
package com.tf.common.i18n;

abstract class ByteSearchDetector extends CharsetDetector {

    protected boolean sourceFlag = false;

    int match(InputBuffer aInput, int[] codes, byte skippables[]) {
        return matchWith(aInput, codes, skippables, (byte)0x20);
    }

    int matchWith(InputBuffer aInput, int[] codes, byte skippables[], byte aSkippable) {
        ByteSearcher searcher = new ByteSearcher(codes, skippables);
        sourceFlag = aInput.sourceFlag;
        return searcher.match(aInput, aSkippable);
    }
}
