/*
 * Privileged action whose run opens a named resource stream through the given class loader, or the
 * system class loader when it is null.
 */
package com.tf.common.util;

import java.security.PrivilegedAction;

final class ResourceStreamAction implements PrivilegedAction
{
    ResourceStreamAction(ClassLoader classloader, String resourceName)
    {
        loader = classloader;
        name = resourceName;
    }

    public Object run()
    {
        return loader != null ? loader.getResourceAsStream(name) : ClassLoader.getSystemResourceAsStream(name);
    }

    final ClassLoader loader;
    final String name;
}
