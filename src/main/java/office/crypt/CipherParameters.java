package office.crypt;

/**
 * Parameters a cipher engine is initialised with: a key, or a key with an initialisation vector.
 */
interface CipherParameters {
}
