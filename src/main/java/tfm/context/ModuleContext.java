/*
 * Holds properties for one office module through the inherited PropertyStore, tagged with a module
 * type fixed at construction.
 */
package tfm.context;

public class ModuleContext extends PropertyStore {
    private int moduleType;

    public ModuleContext(int moduleType) {
        this.moduleType = moduleType;
    }


    public int getModuleType() {
        return moduleType;
    }

}
