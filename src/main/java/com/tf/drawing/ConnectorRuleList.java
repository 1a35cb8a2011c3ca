package com.tf.drawing;

import java.util.ArrayList;

/** The connector rules of a drawing. */
public class ConnectorRuleList extends ArrayList<ConnectorRule> {
}
