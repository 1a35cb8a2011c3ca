/*
 * load runs on the provider thread; release is called for a key being loaded.
 */
package app.async;

public interface DataLoader {
    public Object load(int resKey) ;
    public void release(int resKey);
}
