/*
 * Translates reserved defined names that start with "_xlnm." into their short form. The public
 * constructor fills a table of eight entries, each an instance built by the private constructor
 * that holds one full/short pair, and lookupShortName scans that table.
 */
package tfm.chartxml;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

class BuiltinNameMap {
    final DefinedNameHandler owner;
    private String fullName;
    private String shortName;
    private Collection mappings;

    public BuiltinNameMap(DefinedNameHandler owner) {
        this.owner = owner;
        mappings = new LinkedHashSet();
        // A LinkedHashSet keeps insertion order, so the scan checks entries in the order listed
        // here.
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Print_Area", "Print_Area"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Print_Titles", "Print_Titles"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Criteria", "Criteria"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm._FilterDatabase", "_FilterDatabase"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Extract", "Extract"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Consolidate_Area", "Consolidate_Area"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Database", "Database"));
        mappings.add(new BuiltinNameMap(owner, "_xlnm.Sheet_Title", "Sheet_Title"));
    }

    private BuiltinNameMap(DefinedNameHandler owner, String fullname, String shortname) {
        this.owner = owner;
        this.fullName = fullname;
        this.shortName = shortname;
    }

    public String getShortName() {
        return shortName;
    }

    public String lookupShortName(String name) {                    
        for (Iterator it = mappings.iterator(); it.hasNext();) {
            BuiltinNameMap la = (BuiltinNameMap) it.next();
            // The first matching entry wins: "_xlnm.Print_Area" returns "Print_Area", while a name
            // with no match, including null, comes back unchanged.
            if(la.getFullName().equals(name)) {
                name = la.getShortName();
                break;
            }
        }
        return name;
    }

    public String getFullName() {
        return fullName;
    }
}
