/*
 * Sets each classifiable node of a parsed formula tree to reference, value or array class. The
 * entry point assign first stores the formula's class type on the root. It then runs
 * valueOperators, which turns references under unary or non-reference binary operators into
 * values. Last, expectedClasses descends from the root, carrying the class each function parameter
 * expects and a flag that forces array class; checkForcedArrayClass and
 * checkForcedArrayClassOfFunctionParameter compute that flag per child. Value-or-array choices go
 * through assignValueClass, which looks at ancestors through isAncesterArrayOperatable and
 * isParentFuncReferenceClass, and setClassTypeOfFormula must run before assign because
 * classTypeOfFormula steers almost every branch.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

public class PtgNodeClassAssigner implements IFormulaType {
    /**
     * Supplies the function definition at getBasicFunction(4), which stands in for the function of
     * every SumAttrPtgNode in this class.
     */
    private CVFunctionTable funcTable;
    /**
     * Set only through setClassTypeOfFormula; branches compare it with 1 and 2, and any other
     * value takes the fallback paths.
     */
    private byte classTypeOfFormula;
    
    PtgNodeClassAssigner(CVFunctionTable _funcTable){
        funcTable = _funcTable;
    }
    
    /**
     * Chooses array or value for a node that should hold a value. When forced, class type 1 always
     * gives array; other types give array unless the nearest ancestor past operands and
     * parentheses is a function returning class 3, which gives value. When not forced, a node
     * under an array-operating ancestor function becomes array for type 1 or value otherwise,
     * unless it is already array; with no such ancestor it always becomes value.
     */
    private void assignValueClass (PtgNode parent, Classifiable node, boolean forcedArrayClass){
    	if(forcedArrayClass){
    		if(classTypeOfFormula == 1){
    			node.toArray();
    		} else {
    			if(!isParentFuncReferenceClass(parent)){
    				node.toArray();
    			} else {
                	node.toValue();
                }
        	}
    	} else {
            if (isAncesterArrayOperatable (parent, null)){
                if ( !node.isArray() ){
                	if(classTypeOfFormula == 1){
                		node.toArray();
                	} else {
                    	node.toValue();
                    }
                }
            } else {
                node.toValue();
            }
        }
    }

    /**
     * Only the class type, paramType and, for type 2, the child decide the result; theParent and
     * parentFunc are not read. For example, type 1 with paramType 2 gives true, while type 2 with
     * a FuncPtgNode child returning class 3 gives false even when paramType is 3, because the
     * function test comes before the paramType test.
     */
    private boolean checkForcedArrayClass(byte classTypeOfFormula, PtgNode theParent, Function parentFunc, int paramType, PtgNode theChild){    	
        boolean forcedArrayClass = false;
        if (classTypeOfFormula == 1) {
            if (paramType == 3 || paramType == 2) {
                forcedArrayClass = true;
            }
        } else if (classTypeOfFormula == 2) {
            if (theChild instanceof FuncPtgNode) {
                Function childFunc = ((FuncPtgNode) theChild).getFunction();
                if (childFunc != null && (childFunc.getReturnClass() == 1 ||
                	childFunc.getReturnClass() == 2)) {
                    forcedArrayClass = true;
                }
            } else if (paramType == 3) {
                forcedArrayClass = true;
            }
        } else if (paramType == 2) {
            forcedArrayClass = true;
        }
        return forcedArrayClass;
    }

    /**
     * A true incoming flag always stays true. Otherwise, a child function that is not an array
     * operator and returns class 3 under paramType 3 gives false for every formula type; all
     * remaining cases go to checkForcedArrayClass.
     */
    private boolean checkForcedArrayClassOfFunctionParameter (Function parentFunc, PtgNode child, int paramType, boolean forcedArrayClass){
        Function childFunc = null;
        if (child instanceof SumAttrPtgNode) {
			childFunc = funcTable.getBasicFunction(4);
		} else if (child instanceof FuncPtgNode) {
            childFunc = ((FuncPtgNode) child).getFunction();
		}
        
        if (childFunc != null) {
			if (forcedArrayClass) {
				return true;
			} else if (paramType == 3 && (!childFunc.isArrayOperator()) && childFunc.getReturnClass() == 3) {
				return false;
			}
			return checkForcedArrayClass(classTypeOfFormula, child.getParent(), parentFunc, paramType, child);
        } else {
            if (forcedArrayClass) {
            	return true;
            }
            return checkForcedArrayClass(classTypeOfFormula, child.getParent(), parentFunc, paramType, child);
        }
    }

    /**
     * Recurses into the children first and classifies this node last, so descendants are settled
     * before their parent. The root gives each child the formula's expected class with that
     * child's own forced flag. A function numbers its real parameters to look up their classes. A
     * MemPtgNode gives its children class 3 with no forcing. Any other operator passes its own
     * arguments down unchanged.
     */
    private void expectedClasses (PtgNode parent, PtgNode node, int expectedClass, int paramType, boolean forcedArrayClass){
        if (node instanceof RootPtgNode) {
            for (int i = 0; i < node.getChildCount(); i++) {
                PtgNode child = node.getChild(i);
                expectedClasses(node, child, expectedClass, paramType, checkForcedArrayClass(classTypeOfFormula, node, null, expectedClass, child));
            }
        }
        else if( (node instanceof OperatorPtgNode) || (node instanceof SumAttrPtgNode) || (node instanceof MemPtgNode)){
            if ((node instanceof FuncPtgNode) || (node instanceof SumAttrPtgNode)) {
                Function func;
                int i = 0;
                if (node instanceof SumAttrPtgNode) {
        			func = funcTable.getBasicFunction(4);
                } else {
                    FuncPtgNode funcPtgNode = (FuncPtgNode) node;
                    func = funcPtgNode.getFunction();
                    if (node instanceof FuncVarPtgNode) {
                    	FuncVarPtgNode oper = (FuncVarPtgNode)node;
        				// A FuncVarPtgNode with index 255 skips its first child, so that child
        				// takes no parameter number.
        				if (oper.getIndex() == 255){
        					i = 1;
        				}
                    }
                }

                if (func != null) {
                    int funcParamNo = 0;
                    for (; i < node.getChildCount(); i++){
                        PtgNode param = node.getChild(i);
                        // Attribute nodes other than SumAttrPtgNode are not parameters and leave
                        // funcParamNo unchanged, which keeps the parameter numbers aligned with
                        // the function definition.
                        if(param instanceof SumAttrPtgNode || (!(param instanceof AttrPtgNode))){
                            int expectedParamClass = func.getParamClass(funcParamNo);
                            int realParamType = func.getRealParamClass(funcParamNo);
                            // The expected class comes from getParamClass, while the real class
                            // from getRealParamClass drives both the forced flag and the later
                            // paramType == 1 checks.
                            expectedClasses(node, param, expectedParamClass, realParamType,
                                    checkForcedArrayClassOfFunctionParameter(func, param, realParamType, forcedArrayClass));
                            funcParamNo++;
                        }
                    }
                }
            } else if (node instanceof MemPtgNode) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    expectedClasses(node, child, 3, 3, false);
                }
            } else {
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    expectedClasses(node, child, expectedClass, paramType, forcedArrayClass);
                }
            }
        } else if (node instanceof ParenPtgNode) {
            // Passes the node's own parent rather than the parenthesis node, so ancestor lookups
            // in assignValueClass see past the parentheses.
            expectedClasses(parent, node.getChild(0), expectedClass, paramType, forcedArrayClass);
        }

        if (node instanceof Classifiable){
            Classifiable child = (Classifiable) node;

            // For expected class 3, a value node with real type 1 goes through assignValueClass.
            // Any other value node becomes array when the formula type is 2 or array class is
            // forced, except that an unforced array-operator function keeps its class. An array
            // node reverts to value only when it is unforced and its real type is 1.
            if (expectedClass == 3) {
                if (child.isValue()){
                    if (paramType == 1){
                        assignValueClass (parent, child, forcedArrayClass);
                    } else {
                    	if (child instanceof FuncPtgNode && (!forcedArrayClass)){
							Function func = ((FuncPtgNode)node).getFunction();
							if(func != null){
								if(func.isArrayOperator()){
                    				// 배열 연산 함수는 클래스를 바꾸지 않는다.
									return;
								}
							}
						}
                        if(classTypeOfFormula == 2 || forcedArrayClass){
                            child.toArray();
                        }
                    }
                }
                else {
                    if (child.isArray() && (!forcedArrayClass) && (paramType == 1)){
                        child.toValue();
                    }
                }
            } else {
                if (expectedClass == 1){
                    assignValueClass (parent, child, forcedArrayClass);
                } else {
                    child.toArray();
                }
            }
        }
    }

    /**
     * Walks the tree the same way as expectedClasses but carries two flags. arrayOverridable is
     * computed from the expected parameter class and governs the expected-class decisions.
     * arrayOverridable2 is computed from the real parameter class and governs the real-type-1
     * decisions.
     */
    private void expectedClasses2 (PtgNode parent, PtgNode node, int expectedClass, int paramType, boolean arrayOverridable, boolean arrayOverridable2){
        if (node instanceof RootPtgNode) {
            for (int i = 0; i < node.getChildCount(); i++) {
                PtgNode child = node.getChild(i);

                boolean forcedArrayClass = checkForcedArrayClass(classTypeOfFormula, node, null, expectedClass, child);
                expectedClasses2(node, child, expectedClass, paramType, forcedArrayClass, forcedArrayClass);
            }
        }
        else if((node instanceof OperatorPtgNode) || (node instanceof SumAttrPtgNode) || (node instanceof MemPtgNode)){
            if ((node instanceof FuncPtgNode) || (node instanceof SumAttrPtgNode)) {
                Function func = null;
                int i = 0;
                if (node instanceof SumAttrPtgNode) {
        			func = funcTable.getBasicFunction(4);
                } else {
                    FuncPtgNode funcPtgNode = (FuncPtgNode) node;
                    func = funcPtgNode.getFunction();
                    if (node instanceof FuncVarPtgNode) {
                    	FuncVarPtgNode oper = (FuncVarPtgNode)node;
        				if (oper.getIndex() == 255){
        					i = 1;
        				}
                    }
                }

                if (func != null){
                    int funcParamNo = 0;
                    for (; i < node.getChildCount(); i++){
                        PtgNode child = node.getChild(i);

                        if(child instanceof SumAttrPtgNode || (!(child instanceof AttrPtgNode))){
                            int expectedParamClass = func.getParamClass(funcParamNo);
                            int realParamType = func.getRealParamClass(funcParamNo);
                            boolean arrayOverridable3 = checkForcedArrayClassOfFunctionParameter(func, child, expectedParamClass, arrayOverridable);
                            // When the expected and real classes match, the first result is reused
                            // instead of being computed again.
                            boolean arrayOverridable4 = expectedParamClass != realParamType ? checkForcedArrayClassOfFunctionParameter(func, child, realParamType, arrayOverridable2) : arrayOverridable3;
                            expectedClasses2(node, child, expectedParamClass, realParamType, arrayOverridable3, arrayOverridable4);
                            funcParamNo++;
                        }
                    }
                }
            } else if (node instanceof MemPtgNode) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    expectedClasses2(node, child, 3, 3, false, false);
                }
            } else {
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    expectedClasses2(node, child, expectedClass, paramType, arrayOverridable, arrayOverridable2);
                }
            }
        } else if (node instanceof ParenPtgNode) {
            expectedClasses2(parent, node.getChild(0), expectedClass, paramType, arrayOverridable, arrayOverridable2);
        }

        if(node instanceof Classifiable){
            Classifiable child = (Classifiable) node;

            if (expectedClass == 3){
                if(child.isValue()){
                    if (paramType == 1){
                        assignValueClass (parent, child, arrayOverridable2);
                    } else {
						if(child instanceof FuncPtgNode && (!arrayOverridable)){
							Function func = ((FuncPtgNode) node).getFunction();
							if (func != null){
								if(func.isArrayOperator()){
									return;
								}
							}
						}
                        if(classTypeOfFormula == 2 || arrayOverridable){
                            child.toArray();
                        }
                    }
                }
                else{
                    if( child.isArray() && (!arrayOverridable2) && (paramType == 1) ){
                        child.toValue();
                    }
                }
            } else{
                if (expectedClass == 1){
                    assignValueClass (parent, child, arrayOverridable);
                } else{
                    child.toArray();
                }

            }
        }
    }

    /**
     * Type 2 maps to 3 and every other type maps to 1; assign passes this as both the expected
     * class and the parameter type of the root.
     */
    private int getExpectedClassOfFormulaType (byte classTypeOfFormula){
        if(classTypeOfFormula == 2)
            return 3;
        return 1;
    }

    /**
     * Climbs until the parent is a FuncPtgNode or SumAttrPtgNode and returns the position of the
     * node it climbed from, or -1 if no such parent exists. For example, with FUNC, then OP, then
     * a leaf, a call on (OP, leaf) recurses to (FUNC, OP) and returns OP's index in FUNC, counting
     * attribute children too.
     */
    private int indexOfFuncChild (PtgNode parent, PtgNode child){
        if( parent == null)
            return -1;
		else if( !(parent instanceof FuncPtgNode  || parent instanceof SumAttrPtgNode))
            return indexOfFuncChild(parent.getParent(), parent);

        return parent.indexOfChild(child);
    }
	
    /**
     * Walks up from parent and always returns false at a MemPtgNode or the top of the tree. At the
     * first array-operator function, it returns true when no inner function was passed on the way
     * up. It also returns true when that inner function is an array operator, does not return
     * class 3, or sits at a position whose parameter class is not 3.
     */
    private boolean isAncesterArrayOperatable (PtgNode parent, FuncPtgNode func){
        Function parentFunc = null;
		boolean isArrayOperatable = false;
		if(parent == null){
			isArrayOperatable = false;
		} else if(parent instanceof MemPtgNode){
			return false;
		} else {
			if (parent instanceof FuncPtgNode) {
				FuncPtgNode funcOper = (FuncPtgNode) parent;
				parentFunc = funcOper.getFunction();
			} else if (parent instanceof SumAttrPtgNode) {
				parentFunc = funcTable.getBasicFunction(4);
			}
			if (parentFunc != null && parentFunc.isArrayOperator()) {
				if (func != null) {
					Function childFunc = func.getFunction();
					if(childFunc != null && (childFunc.isArrayOperator() || childFunc.getReturnClass() != 3)){
						isArrayOperatable = true;
					} else {
					
						// The position is measured under func's own nearest function ancestor,
						// which is found by indexOfFuncChild.
						int i = indexOfFuncChild(func.getParent(), func);
						if (i > -1){
							if(parentFunc.getParamClass(i) != 3) {
								isArrayOperatable = true;
							}
						}
					}
				} else {
					isArrayOperatable = true;
				}
			} else {
				PtgNode airhead = parent.getParent();
				if( airhead != null) {
					// Once a function has been passed, it becomes the inner function checked at
					// the array-operating ancestor higher up.
					isArrayOperatable = isAncesterArrayOperatable (airhead, parentFunc != null ? ((FuncPtgNode)parent) : func);
				} else {
					isArrayOperatable = false;
				}
			}
		}
        return isArrayOperatable;
    }

	/**
     * parent가 참조형 함수인지 여부를 판단한다.
     */
    private boolean isParentFuncReferenceClass(PtgNode parent) {
        boolean isParentRef = false;

        if(parent != null) {
            // Operand and parenthesis nodes are looked through; any other non-function parent
            // gives false.
            if(parent instanceof OperandPtgNode || parent instanceof ParenPtgNode) {
                isParentRef = isParentFuncReferenceClass(parent.getParent());

            } else {
                if(parent instanceof FuncPtgNode) {
    				Function parentFunc = ((FuncPtgNode) parent).getFunction();

    				if (parentFunc != null) {
    					if (parentFunc.getReturnClass() == 3) {
    						isParentRef = true;
    					}
    				}
                }
            }
        }

        return isParentRef;
    }

    /**
     * Post-order: children are handled first. A reference node whose nearest parent past
     * parentheses is a unary operator, or a binary operator that is not a reference operator,
     * becomes a value.
     */
    private void valueOperators(PtgNode node) {
    	for(int i=0; i< node.getChildCount(); i++) {
			PtgNode child = node.getChild(i);
			this.valueOperators(child);
		}
    	if(node instanceof Classifiable){
        	Classifiable classi = (Classifiable)node;
        	if(classi.isReference()) {
        		PtgNode airhead = PtgNodeUtil.getParent(node);
        		byte ptgId = airhead.getId();
        		if(PtgManager.isPtgUnaryOper(ptgId)) {
        			classi.toValue();
        		}
        		else if(PtgManager.isPtgBinaryOper(ptgId)) {
        			if(!PtgManager.isPtgReferenceOper(ptgId)) {
        				classi.toValue();
        			}
        		}
        	}
    	}
    }

    void assign(RootPtgNode node){
        int expectedClassOfFormulaType;

        // valueOperators runs before expectedClasses, so references it has already turned into
        // values follow the value branches there; the root has no parent and is passed as its own
        // parent.
        node.setClassTypeOfFormula(classTypeOfFormula);
        valueOperators(node);
        expectedClasses(node, node, expectedClassOfFormulaType = getExpectedClassOfFormulaType(classTypeOfFormula), expectedClassOfFormulaType, false);
    }

	/**
	 * Must be called before assign, because assign reads the stored type at every step.
	 */
	public void setClassTypeOfFormula(byte formulaType) {
		classTypeOfFormula = formulaType;
	}
}
