/*
 * Template for processors of a module context: process runs handle only when shouldProcess accepts
 * the context, and collectEntries hands the flag properties to processEntries.
 */
package app.visit;

import java.util.HashMap;
import java.util.Iterator;

import tfm.context.ModuleContext;
import tfm.context.Property;

public abstract class ItemProcessor {
    
    abstract protected void processEntries(int type, HashMap entries);
    
    final public void process(ModuleContext ctx)
    {
        if (shouldProcess(ctx)) {
            handle(ctx);
        }
    }

    abstract protected boolean shouldProcess(ModuleContext ctx);

    abstract protected void handle(ModuleContext ctx);

    final public void collectEntries(ModuleContext ctx)
    {
        Iterator iterator = ctx.getPropertyNames();
        HashMap entries = new HashMap();
        
        while (iterator.hasNext()) 
        {

            String name = (String) iterator.next();
            Property property = ctx.getProperty(name);
            // Only properties marked as flags are kept, keyed by name; with none, the subclass
            // gets an empty map.
            if(property.isFlag()) entries.put(name, property);
        }
        
        processEntries(ctx.getModuleType(), entries);
    }
}
