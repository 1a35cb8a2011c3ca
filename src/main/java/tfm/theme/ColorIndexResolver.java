/*
 * Declares two lookups that turn a color index or a color name into an int.
 */
package tfm.theme;

/*
 * 按索引或名称解析颜色
 */
public interface ColorIndexResolver {
    public int resolveIndex(int index);
    public int resolveName(String name);
}
