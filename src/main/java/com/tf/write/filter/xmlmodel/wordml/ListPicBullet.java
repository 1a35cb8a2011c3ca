/*
 * Writes a w:listPicBullet element with its numeric listPicBulletId attribute, then hands the
 * bullet picture to the PictBulletDrawing created in the constructor. The id stays 0 until the
 * public field is assigned.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.drawing.PictBulletDrawing;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * ListPicBullet config
 */
public class ListPicBullet implements Renderable {

  private PictBulletDrawing pictBullet;
  public int        listPicBulletId;

  public ListPicBullet() {
    pictBullet = new PictBulletDrawing();
    listPicBulletId = 0;
  }

  @Override
  public void writeProps(WordDocumentWriter writer, XmlWriter out) {
    out.startElement("w:listPicBullet");
    out.writeAttribute("w:listPicBulletId", "" + listPicBulletId);
    pictBullet.writeProps(writer, out);
    out.endElement();
  }
  
  
  
}
