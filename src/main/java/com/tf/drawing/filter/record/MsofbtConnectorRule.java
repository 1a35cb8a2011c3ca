package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A connector's rule: the connector and the shapes and sites it joins.
 */
public class MsofbtConnectorRule extends MRecord {

	public int ruid;
	public int spidA;
	public int spidB;
	public int spidC;
	public int cptiA;
	public int cptiB;

	public MsofbtConnectorRule(MHeader header) {
		super(header);
	}
}
