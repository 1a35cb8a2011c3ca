package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the elements and text of one namespace of a part being parsed.
 */
public interface NSHandler {

    void start(String uri, String name, Attributes attributes) throws SAXException;

    void end(String uri, String name) throws SAXException;

    void charactersForNsHandler(char[] ch, int start, int length) throws SAXException;
}
