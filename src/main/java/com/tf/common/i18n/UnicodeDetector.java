/*
 * Empty base type that Utf32Detector extends; it adds no members.
 */
package com.tf.common.i18n;


abstract class UnicodeDetector extends CharsetDetector {
}
