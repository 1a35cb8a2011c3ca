package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;

/**
 * The node stack of the formula parser. A node scope opens with a mark; closing it gives the node
 * the nodes pushed since (or a fixed number of the top nodes) as children and pushes the node.
 */
public class JJTFormulaParserState {
    private final ArrayList<Node> nodes = new ArrayList<>();
    private final ArrayList<Integer> marks = new ArrayList<>();
    private int sp;
    private int mk;
    private boolean nodeCreated;

    public boolean nodeCreated() {
        return nodeCreated;
    }

    public void reset() {
        nodes.clear();
        marks.clear();
        sp = 0;
        mk = 0;
    }

    public Node rootNode() {
        return nodes.get(0);
    }

    public void pushNode(Node n) {
        nodes.add(n);
        ++sp;
    }

    public Node popNode() {
        if (--sp < mk) {
            mk = marks.remove(marks.size() - 1);
        }
        return nodes.remove(nodes.size() - 1);
    }

    public Node peekNode() {
        return nodes.get(nodes.size() - 1);
    }

    public int nodeArity() {
        return sp - mk;
    }

    public void clearNodeScope(Node n) {
        while (sp > mk) {
            popNode();
        }
        mk = marks.remove(marks.size() - 1);
    }

    public void openNodeScope(Node n) {
        marks.add(mk);
        mk = sp;
        n.jjtOpen();
    }

    /** Makes the top num nodes the children of n and pushes n. */
    public void closeNodeScope(Node n, int num) {
        mk = marks.remove(marks.size() - 1);
        while (num-- > 0) {
            Node c = popNode();
            c.jjtSetParent(n);
            n.jjtAddChild(c, num);
        }
        n.jjtClose();
        pushNode(n);
        nodeCreated = true;
    }

    /** When condition holds, makes the nodes of the scope the children of n and pushes n. */
    public void closeNodeScope(Node n, boolean condition) {
        if (condition) {
            int a = nodeArity();
            mk = marks.remove(marks.size() - 1);
            while (a-- > 0) {
                Node c = popNode();
                c.jjtSetParent(n);
                n.jjtAddChild(c, a);
            }
            n.jjtClose();
            pushNode(n);
            nodeCreated = true;
        } else {
            mk = marks.remove(marks.size() - 1);
            nodeCreated = false;
        }
    }
}
