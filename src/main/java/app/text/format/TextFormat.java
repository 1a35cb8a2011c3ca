/*
 * Adds no members to NumberFormat; text-converting formats such as UpperCase and SbcharWidth
 * extend it.
 */
package app.text.format;

public abstract class TextFormat extends NumberFormat {
}
