/*
 * Extends PictureContext with a name that can be set and read back.
 */
package tfm.theme;

public interface NamedThemeItem extends PictureContext {
    public void setName(String archiveName);

    public String getName();
}
