/*
 * Contract for looking up a word's definition text in a given language.
 */
package app.wiktionary;

public interface DictionarySource {

    String lookup(Language language, String word) throws InvalidResponseException, NoResultsException;

}
