/*
 * An empty type with no state or behaviour.
 */
package com.tf.show.doc;

public class SlideDoc {
}
