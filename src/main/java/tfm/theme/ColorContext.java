package tfm.theme;

/* 
 * 颜色命名容器接口
 */
public interface ColorContext {
    /* 
     * 通过颜色命名获取颜色值
     * 
     * @param name 颜色名
     * 
     * @return 符合该颜色名的颜色值
     */
    public int lookupColorByName(String name);
}
