package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Taable Cell Margin 을 지원하기 위한 Wordml Property Set
 * 
 */
public final class W_tcMar extends MarginSides implements Cloneable, Renderable {

    /**
     * Margin Size Object 를 Word Format 으로 기록한다.
     * 
     * @param xml
     *            기록을 위한 스트림
     */
    @Override
    public void writeProps(WordDocumentWriter ctx, XmlWriter xml) {
		// top, bottom, left and right are read without null checks here and in clone, so they must
		// always exist.
		xml.startElement("w:tcMar");
	
		// 값이 설정되지 않은 (-1) 여백은 기록하지 않는다.
		if (top.getWidth() != -1) {
		    top.writeProps(ctx, xml);
		}
	
		if (left.getWidth() != -1) {
		    left.writeProps(ctx, xml);
		}
	
		if (bottom.getWidth() != -1) {
		    bottom.writeProps(ctx, xml);
		}
	
		if (right.getWidth() != -1) {
		    right.writeProps(ctx, xml);
		}
	
		xml.endElement();
    }

    @Override
    public Object clone() {
		// Width and type are copied separately, each only when set. An unset value stays at the
		// new object's default instead of being passed to a setter as -1.
		W_tcMar tcMar = new W_tcMar();
	
		// 설정된 값만 복사한다.
		if (this.top.getWidth() != -1) {
			   tcMar.top.setWidth(this.top.getWidth());
		}
			
		if (this.top.getType() != -1) {
		    tcMar.top.setType(this.top.getType());
		}
		
		if (this.left.getWidth() != -1) {
		    tcMar.left.setWidth(this.left.getWidth());
		}
		
		if (this.left.getType() != -1) {
		    tcMar.left.setType(this.left.getType());
		}
		
		if (this.bottom.getWidth() != -1) {
		    tcMar.bottom.setWidth(this.bottom.getWidth());
		}
		
		if (this.bottom.getType() != -1) {
		    tcMar.bottom.setType(this.bottom.getType());
		}
		
		if (this.right.getWidth() != -1) {
		    tcMar.right.setWidth(this.right.getWidth());
		}
		
		if (this.right.getType() != -1) {
		    tcMar.right.setType(this.right.getType());
		}
		
		return tcMar;
    }
}
