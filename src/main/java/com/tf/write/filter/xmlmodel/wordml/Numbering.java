/*
 * Acts as the top-level container for list data and writes a w:lists element. Inside it come the
 * picture bullets, then the list definitions (AbstractNum), then the list instances, each group in
 * insertion order. Lookups find a definition by listDefId and an instance by its ilfo id, scanning
 * linearly and returning the first match or null. With assertions on, writeProps first checks that
 * each instance's template id matches some definition's listDefId. The startFragment flag wraps
 * the output in StartFragment and EndFragment markers.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Iterator;
import java.util.Vector;

import com.tf.write.filter.Assertions;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * List configuration.
 */
public class Numbering implements Renderable {

  private int unusedCounter;

  private Vector pictBullets; // contains listPicBullets
                              // abstractLists, contains listDefinitions
  private Vector abstractNums;
  private Vector     listInstances;
  
  public boolean startFragment = false;

  public Numbering() {

    super();
    unusedCounter = 0;
    pictBullets = new Vector();
    abstractNums = new Vector();
    listInstances = new Vector();
  }

  /**
   * When several definitions share an id, the first one added wins; returns null when none
   * matches.
   */
  public AbstractNum getAbstractNum(int templateId) {

    AbstractNum abstractLst = null;

    Iterator i = abstractNums.iterator();
    while (i.hasNext()) {
      AbstractNum absLst = (AbstractNum) i.next();
      if (absLst.listDefId == templateId) {
        abstractLst = absLst;
        break;
      }
    }

    return abstractLst;
  } // getAbstractNum

  /**
   * The instance must have a template id set, because intValue is called on it directly.
   */
  public AbstractNum getAbstractNumFor(ListInstance listInstance) {
    return getAbstractNum(listInstance.getTemplateId().intValue());
  } // getAbstractNumFor

  /**
   * Returns the field itself, so elements a caller adds to this Vector are written by writeProps.
   */
  public Vector getAbstractNums() {
    return abstractNums;
  }

  public void addAbstractNum(AbstractNum num) {
    abstractNums.addElement(num);
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter output) {
    if(startFragment){
      output.writeMarker("StartFragment");
    }
    
    output.startElement("w:lists");
    // Runs only with assertions enabled; each instance's template id must be set, because it is
    // unboxed here.
    if (Assertions.enabled) {
      // every list instance must refer to an existing list definition
      for (int i = 0; i < listInstances.size(); i++) {
        boolean isFind = false;

        ListInstance listInstance = (ListInstance) listInstances.elementAt(i);

        for (int j = 0; j < abstractNums.size(); j++) {
          AbstractNum abstractNum = (AbstractNum) abstractNums.elementAt(j);
          if (abstractNum.listDefId == listInstance.getTemplateId().intValue()) {
            isFind = true;
            break;
          }
        }

        Assertions.verify(isFind, true);
      }
    }

    // Picture bullets are written before definitions, and definitions before instances.
    for (int i = 0; i < pictBullets.size(); i++)
      ((ListPicBullet) pictBullets.elementAt(i)).writeProps(writer, output);

    for (int i = 0; i < abstractNums.size(); i++)
      ((AbstractNum) abstractNums.elementAt(i)).writeProps(writer, output);

    for (int i = 0; i < listInstances.size(); i++)
      ((ListInstance) listInstances.elementAt(i)).writeProps(writer, output);

    output.endElement();
    
    if(startFragment){
      output.writeMarker("EndFragment");
    }
  }

  public ListInstance getListInstance(int listId) {
    ListInstance result = null;

    Iterator i = listInstances.iterator();
    while (i.hasNext()) {
      ListInstance listInstance = (ListInstance) i.next();
      // Every stored instance needs a list id, because each one is unboxed during the scan.
      if (listInstance.getListId().intValue() == listId) {
        result = listInstance;
        break;
      }
    }

    return result;
  } // getListInstance

  public Vector getListInstances() {
    return listInstances;
  }

  public void addListInstance(ListInstance listInstance) {
    listInstances.addElement(listInstance);
  }

} // Numbering
