package tfm.chartxml;

import com.tf.base.DebugLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.format.FormatList;

import org.xml.sax.Attributes;

class ExternalBookHandler extends ElementHandler {

    final ExternalBookContext parent;

    ExternalBookHandler(ExternalBookContext parent) {
        this.parent = parent;
    }

    @Override
    public void startElement(String name, Attributes atts) {
        if (parent.hasNamesFlag()) {
            String rId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            String dir = "";
            int pathType = 1;
    
            if (rId != null) {
                CT_Relationship rel = parent.relationships.getByID(rId);
                if (rel == null) {
                    return;
                }
                dir = FormatList.replaceAll(rel.getTarget().toString(), "%20", " ");
                dir = dir.replace('\\', '/');
        
                int idx = dir.indexOf("file:///");
                if (dir.indexOf('/') == -1) {
                    pathType = -1;
                } else if (idx > -1) {
                    dir = dir.substring(8).replace('/', '\\');
                } else {
                    if (dir.charAt(0) == '/') {
                        dir = dir.substring(1);
                        pathType = 2;
                    } else {
                        pathType = -1;
                    }
                }
            } else {
                pathType = -1;
            }
    
            dir = dir.replace("\\\\", "@");
            dir = dir.replace('\\', '\u0003');
            String path = toExternalPath(dir);
            
            if (DebugLog.isEnabled()) {
                DebugLog.log("[ExternalBook.start] path : " + dir);
            }
            
            parent.stringValue = new CVEncodedUnicodeString(path, null, -1, pathType);
        }
    }

    @Override
    public void endElement(String name) {
        // do nothing
    }

    private String toExternalPath(String dir) {
        int idx = dir.indexOf("file:///");
        String path = dir;
        if (idx != -1) {
            path = dir.substring(idx);
        }
    
        return path.replace('/', '\u0003');
    }
}
