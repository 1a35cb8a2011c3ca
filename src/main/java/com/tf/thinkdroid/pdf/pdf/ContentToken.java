package com.tf.thinkdroid.pdf.pdf;

/**
 * One token of a content stream or object. type: 0 boolean, 1 integer, 2 real, 4 name, 5 command
 * (annotation builders also use it for names), 6 string, 7 array, 8 dictionary, 10 reference,
 * 12 end of data, 13 error, 14 null. Numbers set both num and intValue; value holds the object.
 */
public class ContentToken {
	public int type;
	public Object value;
	public float num;
	public int intValue;

	public float getFloat() {
		return type == 1 ? intValue : num;
	}

	public int getInt() {
		return type == 1 ? intValue : (int) num;
	}

	public boolean isNumber() {
		return type == 1 || type == 2;
	}

	public double getDouble() {
		return getFloat();
	}

	void setInt(int v) {
		type = 1;
		intValue = v;
		num = v;
		value = null;
	}

	void setReal(float v) {
		type = 2;
		num = v;
		intValue = (int) v;
		value = null;
	}

	void set(int type, Object value) {
		this.type = type;
		this.value = value;
	}
}
