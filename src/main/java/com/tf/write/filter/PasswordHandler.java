package com.tf.write.filter;

/** The password prompt of the viewer. */
public interface PasswordHandler extends PasswordProvider {
}
