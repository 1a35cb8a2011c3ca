/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.zenrivio.apps.easmail;

public class EmailAddressValidator {
}
