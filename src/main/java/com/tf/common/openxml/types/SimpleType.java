package com.tf.common.openxml.types;

import org.xml.sax.SAXException;

/**
 * Values of enumerated attribute types.
 */
public abstract class SimpleType {

    /**
     * The constant of the enum whose text (toString) is the value. A null or unknown value gives the
     * default when there is one, else throws.
     */
    public static Enum valueOf(Class enumClass, String value, Enum defaultValue) throws SAXException {
        if (value != null) {
            for (Object constant : enumClass.getEnumConstants()) {
                if (constant.toString().equals(value)) {
                    return (Enum) constant;
                }
            }
        }
        if (defaultValue != null) {
            return defaultValue;
        }
        throw new SAXException("Invalid value for " + enumClass.getSimpleName() + ": " + value);
    }
}
