/*
 * Stateless static helpers for formula trees. They write recorded whitespace and parentheses into
 * output text, give byte sizes of tokens and subtrees, and move and replace nodes. They also
 * navigate parent and child links and map token ids and class codes to class types.
 */
package com.tf.spreadsheet.doc.formula;

public class PtgNodeUtil implements IFormulaType, PtgTokens {
    /**
     * Scans the children from last to first. Space type 1 appends count newlines and type 0
     * appends count spaces. Any other space type ends the whole scan; for example, children [type
     * 0 with count 2, type 4] hit type 4 first and append nothing.
     */
    public static void appendNormalSpace (PtgNode node, StringBuilder out){
        int lastIndex = node.getChildCount() - 1;
        for (int i = lastIndex; i >= 0; --i) {
            PtgNode child = node.getChild(i);
            if (child instanceof SpaceAttrPtgNode) {
                char c;
                SpaceAttrPtgNode attr = (SpaceAttrPtgNode)child;
                if(attr.getSpaceType() == 1){
                    c = '\n';
                } else if(attr.getSpaceType() == 0){
                    c = ' ';
                } else {
                    return;
                }
                int count = attr.getSpaceCount();
                if (c > -1) {
                    for (int j = 0; j < count; j++) {
                        out.append(c);
                    }
                }
            }
        }
    }

    /**
     * Types 5 and 4 give newlines and spaces, other types are ignored, and ')' is always appended;
     * for example, type 4 with count 1 followed by type 5 with count 2 yields " \n\n)".
     */
    public static void appendSpaceBeforeClosingParentheses (PtgNode node, StringBuilder out){
        char c;
        for (int i = 0; i < node.getChildCount(); i++){
            PtgNode child = node.getChild(i);
            if (child instanceof SpaceAttrPtgNode){
                SpaceAttrPtgNode attr = (SpaceAttrPtgNode) child;
                int count = attr.getSpaceCount();
                if(attr.getSpaceType() == 5){
                    c = '\n';
                } else if(attr.getSpaceType() == 4){
                    c = ' ';
                } else {
                    c = 0;
                }
                if (c > 0){
                    for (int j = 0; j < count; j++){
                        out.append(c);
                    }
                }
            }
        }
        out.append(')');
    }

    /**
     * Same as the closing version but with types 3 and 2, ending in '('.
     */
    public static void appendSpaceBeforeOpeningParentheses (PtgNode node, StringBuilder out){
        char c;
        for (int i = 0; i < node.getChildCount(); i++){
            PtgNode child = node.getChild(i);
            if (child instanceof SpaceAttrPtgNode){
                SpaceAttrPtgNode attr = (SpaceAttrPtgNode) child;
                int count = attr.getSpaceCount();
                if(attr.getSpaceType() == 3){
                    c = '\n';
                } else if(attr.getSpaceType() == 2){
                    c = ' ';
                } else {
                    c = 0;
                }
                if (c > 0){
                    for (int j = 0; j < count; j++){
                        out.append(c);
                    }
                }
            }
        }
        out.append('(');
    }

    /**
     * Copies only the first getPos() bytes of the buffer, and returns null rather than an empty
     * array when the position is zero.
     */
    public static final byte[] extractByteArray (CVByteReadWriter buf) {
        int size = buf.getPos();
        byte data[] = null;

        if (size > 0) {
            data = new byte[size];
            System.arraycopy(buf.getByteArray(), 0, data, 0, size);
        }

        return data;
    }

    /**
     * Codes 100 and 101 give 0, codes 102 to 104 give 1, and any other code gives 2.
     */
    public static byte getClassTypeOfFormula(byte classCode){
        byte result = 2;

        switch (classCode){
            case 100:
            case 101:
                result = 0;
                break;

            case 102:
            case 103:
            case 104:
				result = 1;
                break;
        }
        return result;
    }

    /**
     * 노드와 자식노드를 포함하는 전체 사이즈를 돌려준다.
     */
    public static final int getEntireNodeSize(PtgNode node){
    	int size = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            size += getEntireNodeSize(node.getChild(i));
        }
        return (node.size() + size);
    }
	
    /**
     * A FuncVarPtgNode reports its stored count. Other nodes count their children, skipping
     * attribute nodes except SumAttrPtgNode, which is the same rule the class assigner uses to
     * number parameters.
     */
    public static final int getParamCount(PtgNode pn){
    	int paramCount = 0;
		if(pn instanceof FuncVarPtgNode){
			paramCount = ((FuncVarPtgNode)pn).getParamCount();
		} else{
			for(int i = 0; i < pn.getChildCount(); i++){
    			PtgNode child = pn.getChild(i);
    			if(child instanceof AttrPtgNode && (!(child instanceof SumAttrPtgNode))){
    				continue;
    			}
    			++paramCount;
    		}
		}
		return paramCount;
    }
    /**
     * 괄호 노드를 건너뛴 부모노드를 돌려준다.
     */
    public static final PtgNode getParent(PtgNode smb){
    	 smb = smb.getParent();

         while (smb instanceof ParenPtgNode)
             smb = smb.getParent();

         return smb;
    }

    /**
     * Returns -1 for PTG_END_SHEET, PTG_LABEL, PTG_SHEET and every unlisted id, including PTG_STR,
     * PTG_ATTR and the class variants such as PTG_REF_V.
     */
    public static final short getPtgSize (byte ptg) {
        switch(ptg) {
            case PTG_EXP:
            case PTG_TBL:
            case PTG_FUNC_VAR:
            case PTG_NAME:
            case PTG_REF:
            case PTG_REF_ERR:
            case PTG_REF_N:
            	return 5;

            case PTG_ADD:
            case PTG_SUB:
            case PTG_MUL:
            case PTG_DIV:
            case PTG_POWER:
            case PTG_CONCAT:
            case PTG_LT:
            case PTG_LE:
            case PTG_EQ:
            case PTG_GE:
            case PTG_GT:
            case PTG_NE:
            case PTG_ISECT:
            case PTG_UNION:
            case PTG_RANGE:
            case PTG_UPLUS:
            case PTG_UMINUS:
            case PTG_PERCENT:
            case PTG_PAREN:
            case PTG_MISSARG:
            	return 1;

			case PTG_ERR:
            case PTG_BOOL:
						return 2;

			case PTG_INT:
            case PTG_MEM_FUNC:
            case PTG_MEM_AREA_N:
            case PTG_MEM_NO_MEM_N:
						return 3;

            case PTG_FUNC:
                        return 4;

            case PTG_MEM_AREA:
            case PTG_MEM_ERR:
            case PTG_MEM_NO_MEM:
            case PTG_NAME_X:
            case PTG_REF3D:
            case PTG_REF_ERR3D:
									return 7;

            case PTG_NUM:
            case PTG_ARRAY:
            case PTG_AREA:
            case PTG_AREA_ERR:
            case PTG_AREA_N:
									return 9;

			case PTG_AREA3D:
			case PTG_AREA_ERR3D:
									return 11;

            case PTG_END_SHEET:
            case PTG_LABEL:
            case PTG_SHEET:
                        break;
        }

		return -1;
    }
	
	/**
	 * Climbs from child until it reaches the ancestor that sits directly under parent, and returns
	 * that ancestor's index. It returns -1 when either node is null, the two are the same, or
	 * parent is not an ancestor.
	 */
	public static final int indexOfChild(PtgNode parent, PtgNode child){
		if(parent == null || child == null || parent == child)
             return -1;
		int idx = parent.indexOfChild(child);
		if(idx > -1){
 			return idx;
		} else {
			PtgNode grandpa = child.getParent();
			return indexOfChild(parent , grandpa);
		}
	}
	
	/**
     * parent가 child 자신이거나 child의 조상 노드인지 여부 확인.
     */
	public static boolean isAncester(PtgNode parent, PtgNode child) {
        boolean isAncester = false;
        if(child == null) {
        } else if(child == parent) {
            isAncester = true;
        } else {
            isAncester = isAncester(parent, child.getParent());
        }
        return isAncester;
    }

	public static final boolean isReferencePtg(byte ptgId) {
		// True only for the intersection, union and range operator ids.
		return ptgId == PtgTokens.PTG_ISECT || ptgId == PtgTokens.PTG_UNION
				|| ptgId == PtgTokens.PTG_RANGE;
	}

	/**
	 * True for whole numbers from 0 to 65535 inclusive; for example, 3.0 is true, while 3.5 and
	 * 65536 are false.
	 */
	public static final boolean isUnsingedInteger(double value){
		if(value >= 0 && value <= 0xFFFF){
			if((long)value == value) return true;
		}
		return false;
	}

    /**
     * from의 모든 child를 to의 child로 이동시킨다.
     */
    public static final void moveChildrenTo(PtgNode from, PtgNode to) {
        // Always taking index 0 keeps the loop valid while the child list shrinks.
        while (from.getChildCount() > 0) {
            PtgNode child = from.getChild(0);
            from.removeChild(child);
            to.addChild(child);
        }
    }

    /**
     * node의 자식 중 SpaceAttrPtgNode만 newNode로 옮긴다.
     */
    public static final void moveSpaceTo(PtgNode node, PtgNode newNode) {
			for (int i = 0; i < node.getChildCount(); i++) {
				PtgNode child = node.getChild(i);
				if (child instanceof SpaceAttrPtgNode) {
					node.removeChild(child);
					// Steps back because the removal shifts the next child into index i.
					i--;
					newNode.addChild(child);
				}
			}
    }

    /**
     * Keeps the new node at the old node's position; oldNode must have a parent.
     */
    public static final void replace (PtgNode oldNode, PtgNode newNode){
        PtgNode parent = oldNode.getParent();
		int idx = parent.indexOfChild(oldNode);
        parent.removeChild(oldNode);
        parent.addChild(idx, newNode);
    }

    /**
     * Ids of 0x60 and up, the *_A band, give array class, and ids from 0x40, the *_V band, give
     * value; for example, PTG_REF_V (0x44) gives value. Lower ids give reference, and so do ids of
     * 0x80 and up, because they are negative as signed bytes.
     */
    public static final void setClassType(byte ptg, BasePtgNode node){
        if( ptg - 0x60 >= 0){
            node.toArray();
        } else if( ptg - 0x40 >= 0){
            node.toValue();
        } else{
            node.toReference();
        }
    }
}
