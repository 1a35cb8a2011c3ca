package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.Iterator;

/**
 * color format attributes
 */
public class ColorFormatContext extends ColorProxy implements IColorOperation {
	
	private GroupColorOperation alphaOperations;
	/**
	 * Creates a new instance of ColorFormatContext
	 */
	public ColorFormatContext() {
		color = null;
		alphaOperations = new GroupColorOperation();
	}
	
	public void mergeFrom(ColorFormatContext f) {
		// Unlike the other contexts, our own color wins and f's color only fills a gap. f's
		// operations are appended after ours, in their order.
		if(this.color == null) {
			this.color = f.color;
		}
		
		Iterator it = f.colorOperations.getOperations().iterator();
		while(it.hasNext()) {
			// The operations are shared with f, not copied.
			colorOperations.add((IColorOperation)it.next());
		}
		
		it = f.alphaOperations.getOperations().iterator();
		while(it.hasNext()) {
			alphaOperations.add((IColorOperation)it.next());
		}
	}
	
	public int getAlpha() {
		// Alpha operations are applied to opaque black, and the result is scaled to 0..255 by
		// truncation, so 0.5 gives 127.
		FloatColor operation = new FloatColor(0f, 0f, 0f, 1f);
		alphaOperations.apply(operation);
		float alpha = operation.getAlpha();
		
		return (int)(alpha*255);
	}
	
	public void addAlphaOperation(IColorOperation color_operation) {
		alphaOperations.add(color_operation);
	}
	
	public DrawingMLMSOColor toFullColor() {
		DrawingMLMSOColor result = null;
		if (this.color != null) {
			result = new DrawingMLMSOColor(this.color);
		} else {
			result = new DrawingMLMSOColor();
		}
		
		// Each alpha operation is copied and appended after the color operations.
		GroupColorOperation operations = colorOperations.copy();
		IColorOperation operation;
		Iterator it = alphaOperations.getOperations().iterator();
		while(it.hasNext()) {
			operation = (IColorOperation)it.next();
			operations.add( operation.copy() );
		}
		
		result.setColorOperation(operations);
		return result;
	}

	/** Applies the colour operations, then the alpha operations. */
	@Override
	public FloatColor apply(FloatColor color) {
		colorOperations.apply(color);
		return alphaOperations.apply(color);
	}

	@Override
	public ColorFormatContext copy() {
		ColorFormatContext copy = new ColorFormatContext();
		copy.color = color;
		copy.colorOperations = colorOperations.copy();
		copy.alphaOperations = alphaOperations.copy();
		return copy;
	}

	/** The type of the colour read (see MSOColor), or null when no colour was read. */
	public Integer getType() {
		return color == null ? null : Integer.valueOf(color.getType());
	}

	/** The colour with its colour operations; its alpha is given by getAlpha. */
	public DrawingMLMSOColor getColor() {
		return toColor();
	}
}
