/*
 * Builds a sound element, "snd" by default, that stores its name, built-in flag and relationship
 * id as attributes. A caller-supplied object can also be kept in a plain field, apart from the
 * attributes.
 */
package com.tf.show.doc.anim;

/**
 * A sound of the document, by its relationship or its built-in name.
 */
public class CTEmbeddedWAVAudioFile extends DocElement {

    public CTEmbeddedWAVAudioFile() {
        this("snd");
    }

    public CTEmbeddedWAVAudioFile(String name) {
        super(name);
    }

    public void setSoundName(String value) {
        setAttributeValue("name", value);
    }
    public void setRecognizedBuiltInSound(boolean value) {
        setAttributeValue("builtIn", value);
    }
    public void setTargetAudioRelationshipID(String value) {
        setAttributeValue("r:embed", value);
    }
    /**
     * Stores the id's string value under the same "r:embed" attribute that the String overload
     * uses.
     */
    public void setTargetAudioRelationshipID(STRelationshipId value) {
        setTargetAudioRelationshipID(value.getValue());
    }
    public void setCustomObject(Object object) {
        this.customObject = object;
    }

    public Object getCustomObject() {
        return customObject;
    }

    private Object customObject;
}
