package com.thinkfree.ole;

import java.util.Date;

/**
 * A property set stream (summary information) of a compound file; properties are looked up by id in its
 * first section. A typed getter gives null when the property is missing or of another type.
 */
public interface PropertySet {

    Object getProperty(int id);

    String getPropertyString(int id);

    Integer getPropertyInt(int id);

    Date getPropertyDate(int id);

    Boolean getPropertyBoolean(int id);

    boolean isDocumentSummaryInformation();
}
