/*
 * Turns a token stream into a tree of formula nodes by recursive descent, with one method per
 * precedence level. statement() requires a leading token of one of five kinds and calls compare(),
 * which descends through concatenation, sum, product, exponential, percent, unary, union,
 * intersect and range to expression(), where operands, parenthesised expressions and function
 * calls are parsed. Each method leaves its result on the shared jjtree node stack, and operator
 * loops open a node only after both operands are parsed, so that closing it takes those two nodes
 * as children. Function arguments go through a parallel chain ending in intersectParameter(),
 * which has no union step, so a kind-19 token there ends an argument instead of joining operands.
 * Many operator loops catch a failed right operand instead of stopping, record an error range in
 * m_nBeginPos and m_nEndPos and mark it recoverable; callers read these through the getters after
 * statement() returns or throws.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import tfm.token.ParseException;
import text.token.Token;

/**
 * FormulaParser is an LL(1) parser for spreadsheet formulas.
 * It builds a node tree through jjtree.
 */
public class FormulaParser implements FormulaParserTreeConstants, FormulaParserConstants, PtgTokens {
  /**
   * Node stack shared by every grammar method. A method opens a scope for its node. Closing with a
   * count takes that many of the latest nodes as children. Closing with true takes every node
   * pushed since the scope opened. Closing with false leaves the node off the stack and its
   * would-be children in place.
   */
  protected JJTFormulaParserState jjtree = new JJTFormulaParserState();
  private String m_msg;
  /**
   * Start of the last recorded error range: a buffer position copied from m_nTempBegin, or a
   * column in statement(). Each later error overwrites it, and ReInit does not reset it.
   */
  private int m_nBeginPos;
  /**
   * End of that range; how it is derived differs per rule, from begin + 1 in most operator loops
   * to the current buffer position in function().
   */
  private int m_nEndPos;
  /**
   * True when a rule swallowed a ParseException and kept parsing, so a tree is still built around
   * the gap; statement() sets it false for the kind-11 failure that it rethrows.
   */
  private boolean m_bRecovableErr;
  /**
   * Buffer position taken just after an operator or function name is consumed, so a failure in
   * what follows can report its range from there; later rules overwrite it, so it holds the most
   * recent such position.
   */
  private int m_nTempBegin;
  /**
   * function() sets only this flag the first time its closing token is missing and flags a
   * recoverable error on any later occasion; parenExpression() sets both at once. Nothing here
   * clears it.
   */
  private boolean m_bTolarence;
  /**
   * Visitor applied to sheet-prefixed operands and to whole arrays after their nodes are closed.
   */
  private WhitespaceCleaner wsCleaner = new WhitespaceCleaner();
  /**
   * Error message text; only statement() assigns it, and only while it is still null, so the first
   * message is kept for the life of the parser.
   */
  private String m_sMsg;

  /**
   * Meaningful only after an error was recorded; otherwise it returns 0 or a value left from an
   * earlier parse.
   */
  public final int getBeginPos() {
    return m_nBeginPos;
  }

  public final int getEndPos() {
    return m_nEndPos;
  }

  /**
   * Null unless statement() failed at a kind-11 token.
   */
  public final String getMessage() {
    return m_sMsg;
  }

  /**
   * True if some rule skipped a bad operand or a missing closing token instead of throwing.
   */
  public final boolean haveRecovableError() {
    return m_bRecovableErr;
  }

  /*
   * Maps an operator token kind to its Ptg operator code.
   */
  private int tokenToPtg(Token tok) {
    // Maps the kind of an operator token to the operator code stored in binary and unary nodes,
    // e.g. kind 7 gives 3 and kind 12 gives 14, while kinds 5, 6 and 11 keep their own number.
    // Kinds 17 and 10 are not listed, so concatenation and exponential set literal codes instead
    // of calling this.
    int nPtg = 0;
        switch (tok.kind) {
        case 5:
          nPtg = 5;
          break;
        case 6:
          nPtg = 6;
          break;
        case 7:
          nPtg = 3;
          break;
        case 8:
          nPtg = 4;
          break;
        case 11:
          nPtg = 11;
          break;
        case 12:
          nPtg = 14;
          break;
        case 13:
          nPtg = 9;
          break;
        case 14:
          nPtg = 13;
          break;
        case 15:
          nPtg = 10;
          break;
        case 16:
          nPtg = 12;
          break;
        // Any unlisted kind yields 0.
        default:
          nPtg = 0;
          break;
        }
        return nPtg;
  }

	/**
	 * Moves token to the next link in the chain, reusing a token already fetched by lookahead
	 * before asking the token manager. Resetting jj_ntk forces the next peek to recompute, and
	 * bumping jj_gen makes earlier jj_la1 stamps stale.
	 */
	public final Token getNextToken() {
		Token result = null;
		if (token.next != null) {
			token = token.next;
		} else {
			token = token.next = token_source.getNextToken();
		}
		result = token;
		jj_ntk = -1;
		++jj_gen;
		return result;
	}

	/**
	 * Looks index tokens past token without consuming anything: getToken(0) is the current token,
	 * and getToken(2) walks two links, fetching and linking any not yet read so that later
	 * consumption reuses them.
	 */
	public final Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			Token next;
			if (t.next != null) {
				next = t.next;
			} else {
				next = token_source.getNextToken();
				t.next = next;
			}
			t = next;
		}
		return t;
	}

  /**
   * Peeks the kind of the token after token, fetching and linking it if needed, and caches that
   * kind in the jj_ntk field. Every rule tests jj_ntk == -1 first, so each position is peeked once
   * until a token is consumed.
   */
  private final int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }


  public FormulaParser(Reader stream) {
    jj_input_stream = new JavaCharStream(stream, 1, 1);
    token_source = new FormulaParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }


  /**
   * Points the same stream and token manager at new input and empties the node stack; the error
   * fields and message keep their values from the previous parse.
   */
  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.reInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jjtree.reset();
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }
/*
 * Program syntax.
 */
  final public NodeNone statement() throws ParseException
{
  // NodeNone is the root; closing it with true in the finally block makes every node left by
  // compare() its child.
  NodeNone jjtn000 = new NodeNone(0);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
    try {
      try {
        // The formula must start with one of five token kinds, which is consumed and not kept in
        // the tree; any other token stamps choice point 0 and raises the expected-token exception.
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
          jj_consume_token(7);
          break;
        case 8:
          jj_consume_token(8);
          break;
        case 11:
          jj_consume_token(11);
          break;
        case 50:
          jj_consume_token(50);
          break;
        case 51:
          jj_consume_token(51);
          break;
        default:
          jj_la1[0] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        // compare() parses the rest, and statement() returns as soon as it does without consuming
        // further tokens.
        compare();
      } catch (ParseException pe) {
        // Parsing stopped at token 11: report the name as not valid
        if (m_sMsg == null &&
            ((pe.currentToken.kind == 11))) {
          m_bRecovableErr = false;
          // The range starts at the end column of the last character read and spans the image,
          // e.g. end column 10 and an image of length 4 give 10 to 13. It is marked not
          // recoverable because the exception is rethrown.
          int endPos = jj_input_stream.getEndColumn();
          m_nBeginPos =  endPos;
          m_nEndPos = m_nBeginPos + pe.currentToken.image.length() - 1;
          m_sMsg = com.tf.spreadsheet.doc.Messages.getMessage("ID_MSG_NAME_IS_NOT_VALID");
        }
        // Rethrown whether or not the message was set, so the caller still sees the failure.
        throw pe;
      }
    } catch (Throwable jjte000) {
      // On any failure the root and every node under it are discarded, and jjtc000 = false keeps
      // the finally block from closing the scope a second time.
      jjtree.clearNodeScope(jjtn000);
      jjtc000 = false;
      if (jjte000 instanceof RuntimeException) {
        throw (RuntimeException) jjte000;
      }
      if (jjte000 instanceof ParseException) {
        throw (ParseException) jjte000;
      }
      throw (Error) jjte000;
    } finally {
       if (jjtc000) {
          jjtree.closeNodeScope(jjtn000, true);
       }
    }
    return jjtn000;
  }

/*
 * A compare.
 */
  final public void compare() throws ParseException
{
  // Holds the last comparison operator so that its code and whitespace counts can be copied onto
  // the node built after the right operand.
  Token operator = null;
      // The left operand comes first. Each pass of the loop combines the result so far with one
      // more operand, so three operands and two operators become ((a op b) op c).
      concatenation();
      label_1:
      while (true) {
        // The loop continues only while the next token is one of the six comparison kinds;
        // otherwise choice point 1 is stamped for error reporting and the loop ends.
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
          ;
          break;
        default:
          jj_la1[1] = jj_gen;
          break label_1;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 11:
          operator = jj_consume_token(11);
          break;
        case 12:
          operator = jj_consume_token(12);
          break;
        case 13:
          operator = jj_consume_token(13);
          break;
        case 14:
          operator = jj_consume_token(14);
          break;
        case 15:
          operator = jj_consume_token(15);
          break;
        case 16:
          operator = jj_consume_token(16);
          break;
        default:
          jj_la1[2] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
            // Position after the operator, used as the error start if the right operand fails.
            m_nTempBegin = jj_input_stream.bufpos;
        try {
          concatenation();
          // The node is created only after the right operand has pushed its node, so arity 2 takes
          // exactly the left and right operands as children.
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
					// A failed right operand is swallowed: no node is built, the left operand
					// stays alone on the stack, and the loop looks at the next token. The reported
					// range is one position wide and starts after the operator.
					m_bRecovableErr = true;

                    m_nBeginPos = m_nTempBegin;
					m_nEndPos = m_nBeginPos + 1;

        }
      }
  }

  final public void concatenation() throws ParseException
{
  Token operator = null;
    // Same shape as compare() one level down, looping on kind 17.
    sum();
    label_2:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 17:
          ;
          break;
        default:
          jj_la1[3] = jj_gen;
          break label_2;
        }
        operator = jj_consume_token(17);
                                              m_nTempBegin = jj_input_stream.bufpos;
        try {
          sum();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            // Kind 17 has no entry in tokenToPtg, so code 8 is set directly.
            jjtn001.setOperator(8);
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          // Besides setting the range and flag, this loop logs the swallowed exception to the
          // calculation log.
          CategoryLog.log(LogCategory.CALC, "FormulaParser::concatenation" + e);
            m_bRecovableErr = true;
            m_nBeginPos = m_nTempBegin;
            m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}

/*
 * A sum.
 */
  final public void sum() throws ParseException
{
  Token operator = null;
    // Left-associative loop over kinds 7 and 8, which tokenToPtg maps to codes 3 and 4.
    product();
    label_3:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
        case 8:
          ;
          break;
        default:
          jj_la1[4] = jj_gen;
          break label_3;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
          operator = jj_consume_token(7);
          break;
        case 8:
          operator = jj_consume_token(8);
          break;
        default:
          jj_la1[5] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
            m_nTempBegin = jj_input_stream.bufpos;
        try {
          product();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          // Handled like the other operator loops: logged, flagged recoverable and given a
          // one-position range after the operator.
          CategoryLog.log(LogCategory.CALC, "FormulaParser::product" + e);
            m_bRecovableErr = true;
            m_nBeginPos = m_nTempBegin;
            m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}

/*
 * A product.
 */
  final public void product() throws ParseException
{
  Token operator = null;
    // Left-associative loop over kinds 5 and 6, which tokenToPtg maps to codes 5 and 6.
    exponential();
    label_4:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 5:
        case 6:
          ;
          break;
        default:
          jj_la1[6] = jj_gen;
          break label_4;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 5:
          operator = jj_consume_token(5);
          break;
        case 6:
          operator = jj_consume_token(6);
          break;
        default:
          jj_la1[7] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
            // Set before the right operand so that its failure is reported from just after the
            // operator.
            m_nTempBegin = jj_input_stream.bufpos;

        try {
          exponential();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          CategoryLog.log(LogCategory.CALC, "FormulaParser::product" + e);
            m_bRecovableErr = true;
            m_nBeginPos = m_nTempBegin;
            m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}
/*
 * An exponential.
 */
  final public void exponential() throws ParseException
{
  Token operator = null;
    // Loops on kind 10 with the literal code 7, because tokenToPtg has no entry for kind 10. Like
    // the other levels it builds from left to right, so three operands give ((a op b) op c).
    percent();
    label_5:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 10:
          ;
          break;
        default:
          jj_la1[8] = jj_gen;
          break label_5;
        }
        operator = jj_consume_token(10);
            m_nTempBegin = jj_input_stream.bufpos;

        try {
          percent();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(7);
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          CategoryLog.log(LogCategory.CALC, "FormulaParser::exponential" + e);
            m_bRecovableErr = true;
            m_nBeginPos = m_nTempBegin;
            m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}
/*
 * A percent.
 */
  final public void percent() throws ParseException
{
    // Postfix operator: each kind-9 token after the operand wraps the node on top of the stack.
    // For example, an operand followed by two of them becomes U(U(x)), with code 20 on both nodes.
    unary();
    label_6:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 9:
          ;
          break;
        default:
          jj_la1[9] = jj_gen;
          break label_6;
        }
        Token operator = jj_consume_token(9);
        NodeUnaryOper jjtn002 = new NodeUnaryOper(3);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
        try {
          // Arity 1 takes only the node just below this one, which is the operand or the previous
          // postfix node.
          jjtree.closeNodeScope(jjtn002, 1);
          jjtc002 = false;
                        jjtn002.setOperator(20);
                        jjtn002.setReturnCount(operator.returnCount);
                        jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, 1);
          }
        }
      }
}

/*
 * A unary operation.
 */
  final public void unary() throws ParseException
{
  // Counts the prefix operator nodes pushed below the operand; used after union() to chain them.
  int jjtn001 = 0;
    label_7:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
        case 8:
          ;
          break;
        default:
          jj_la1[10] = jj_gen;
          break label_7;
        }
          Token operator;
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 7:
            operator = jj_consume_token(7);
            break;
          case 8:
            operator = jj_consume_token(8);
            break;
          default:
            jj_la1[11] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
        NodeUnaryOper jjtn002 = new NodeUnaryOper(3);
        boolean jjtc002 = true;
        // Closing with true right after opening takes no children, so each prefix token leaves a
        // childless node on the stack to be linked to its operand later.
        jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, true);
          jjtc002 = false;
          jjtn001++;
                        // The prefix code is the mapped code plus 15: kind 7 maps to 3 and becomes
                        // 18, and kind 8 maps to 4 and becomes 19.
                        jjtn002.setOperator(tokenToPtg(operator) + 15);
                        jjtn002.setReturnCount(operator.returnCount);
                        jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, true);
          }
        }
      }
    // The operand is the whole result of union(), so the prefix operators apply to a complete
    // union, intersection or range.
    union();
    // Hang the operand below the unary operator nodes collected above
    Node child = jjtree.popNode();

  // Pops the prefix nodes innermost first. With two prefixes and operand x the stack holds [U1,
  // U2, x]; x goes under U2, then U2 under U1, leaving U1(U2(x)). With no prefixes the loop does
  // nothing and x itself is pushed back.
  for(int i = 0; i < jjtn001; i++) {
    Node parent = jjtree.popNode();
    parent.jjtAddChild(child, 0);
    child.jjtSetParent(parent);
    child = parent;
  }
  // Opening and then closing with arity 0 pushes the finished chain back as a single node without
  // taking any children.
  jjtree.openNodeScope(child);
  jjtree.closeNodeScope(child, 0);
}
/*
 * A union (comma operator).
 */
  final public void union() throws ParseException
{
    // Joins intersect() results separated by kind-19 tokens into binary nodes with code 16. Unlike
    // the operator loops above, this loop does not catch a failure on the right, so it propagates
    // to the nearest rule that does.
    intersect();
    label_22:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 19:
          ;
          break;
        default:
          jj_la1[12] = jj_gen;
          break label_22;
        }
        Token operator = jj_consume_token(19);
        intersect();
        NodeBinaryOper jjtn002 = new NodeBinaryOper(2);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, 2);
          jjtc002 = false;
          jjtn002.setOperator(16);
          jjtn002.setReturnCount(operator.returnCount);
          jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, 2);
          }
        }
      }
}
/*
 * An intersection (whitespace operator).
 */
  final public void intersect() throws ParseException
{
    // Adjacency forms this operator: no token is consumed between operands. The loop runs while
    // the next token can start an expression and builds a code-15 node from each pair.
    range();
    label_8:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 20:
        case 22:
        case 24:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          ;
          break;
        default:
          jj_la1[13] = jj_gen;
          break label_8;
        }
        range();
        NodeBinaryOper jjtn002 = new NodeBinaryOper(2);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, 2);
          jjtc002 = false;
          // Without an operator token there are no return or space counts to copy.
          jjtn002.setOperator(15);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, 2);
          }
        }
      }
}
/*
 * A range.
 */
  final public void range() throws ParseException
{
    // Joins expressions separated by kind-18 tokens into code-17 nodes; this is the tightest
    // binary level, so it groups before intersection and union.
    expression();
    label_9:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 18:
          ;
          break;
        default:
          jj_la1[14] = jj_gen;
          break label_9;
        }
        Token operator = jj_consume_token(18);
        expression();
        NodeBinaryOper jjtn002 = new NodeBinaryOper(2);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, 2);
          jjtc002 = false;
          jjtn002.setOperator(17);
          jjtn002.setReturnCount(operator.returnCount);
          jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, 2);
          }
        }
      }
}
/*
 * An expression.
 */
  final public void expression() throws ParseException {
      // A failed operand records the error range and is passed on, so the operator before it
      // builds no node and marks the error (a formula ending in an operator is not valid).
      try {
        // Kind 22 starts a parenthesised expression, kind 24 a function call, and each other
        // listed kind an operand.
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 20:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          operand();
          break;
        case 22:
          parenExpression();
          break;
        case 24:
          function();
          break;
        default:
          jj_la1[15] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      } catch (ParseException pe) {
        // The range begins at the last recorded m_nTempBegin and spans the image of
        // pe.currentToken, which is the last token consumed before the failure; begin 5 with a
        // three-character image gives 5 to 8. A ParseException built without a token, as from the
        // explicit throws, gives an empty range.
        m_nBeginPos = m_nTempBegin;
        if(pe.currentToken != null) {
            m_nEndPos = m_nBeginPos + pe.currentToken.image.length(); // for error, to skip next token
        }else {
            m_nEndPos = m_nBeginPos;
        }
        throw pe;
      }
  }
/*
 * A function call.
 */
  final public void function() throws ParseException
{
  // The function node keeps the name token's image as its value. Its children are the argument
  // nodes plus a NodeMissArg for each empty argument slot.
  NodeFunction jjtn000 = new NodeFunction(5);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  int nArgCount = 0;
  boolean bHaveFirst = false;
  try {
    Token function = jj_consume_token(24);
		jjtn000.setReturnCount(function.returnCount);
		jjtn000.setSpaceCount(function.spaceCount);
		// Taken after the name, but parsing the arguments may overwrite it before a missing
		// closing token is reported.
		m_nTempBegin = jj_input_stream.bufpos;
		jjtn000.setValue(function.image);
      // The first argument is optional; the listed kinds are those that can start
      // compareParameter(), which means the expression starts plus the two prefix kinds 7 and 8.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 7:
      case 8:
      case 20:
      case 22:
      case 24:
      case 25:
      case 26:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 47:
        compareParameter();
                bHaveFirst = true;
        break;
      default:
        jj_la1[16] = jj_gen;
      }
                     label_10:
			  while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 19:
          ;
          break;
        default:
          jj_la1[17] = jj_gen;
          break label_10;
        }
        // An empty slot before this comma becomes a missing argument
        NodeMissArg jjtn001 = new NodeMissArg(6);
        boolean jjtc001 = true;
        jjtree.openNodeScope(jjtn001);
        Token comma;
        try {
          comma = jj_consume_token(19);
          // Closing on !bHaveFirst pushes the missing-argument node only when nothing was parsed
          // since the opening or the previous separator. Three slots a, empty, b therefore give
          // the children a, NodeMissArg, b.
          jjtree.closeNodeScope(jjtn001, !bHaveFirst);
          jjtc001 = false;
        } finally {
          if (jjtc001) {
            jjtree.closeNodeScope(jjtn001, !bHaveFirst);
          }
        }
                      // nArgCount counts separators, not arguments; its only use is to decide
                      // whether a trailing empty slot needs a node.
                      nArgCount++;
						if (!bHaveFirst) {
							// The separator's whitespace counts are copied only to a node that was
							// actually pushed.
							jjtn001.setReturnCount(comma.returnCount);
							jjtn001.setSpaceCount(comma.spaceCount);
						}
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 7:
            case 8:
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
              compareParameter();
                          bHaveFirst = true;
              break;
            default:
              jj_la1[18] = jj_gen;
              // A separator with nothing after it leaves bHaveFirst false, so the next separator
              // or the closing token records that slot as missing.
              bHaveFirst = false;
            }
      }
		try {
			 Token rightBraket = jj_consume_token(23);
      NodeMissArg jjtn002 = new NodeMissArg(6);
      boolean jjtc002 = true;
      jjtree.openNodeScope(jjtn002);
      try {
        // A trailing NodeMissArg is added only when there was at least one separator and the last
        // slot is empty. A call with no arguments gets no children, while a call holding a single
        // separator and nothing else gets two NodeMissArg children.
        jjtree.closeNodeScope(jjtn002, nArgCount > 0 && !bHaveFirst);
        jjtc002 = false;
			jjtn000.setRightReturnCount(rightBraket.returnCount);
			jjtn000.setRightSpaceCount(rightBraket.spaceCount);
      } finally {
        if (jjtc002) {
          jjtree.closeNodeScope(jjtn002, nArgCount > 0 && !bHaveFirst);
        }
      }
			} catch (ParseException e) {
        // A missing closing token does not abort the call. The first time, only m_bTolarence is
        // set; later, the error is also marked recoverable. In both cases the range runs from
        // m_nTempBegin to the current buffer position, and the function node still closes with the
        // arguments parsed so far.
        if (m_bTolarence) {
          m_bRecovableErr = true;
        } else {
          m_bTolarence = true;
        }
        m_nBeginPos = m_nTempBegin;
				m_nEndPos = jj_input_stream.bufpos;
			}
  } catch (Throwable jjte000) {
    // Any failure before the closing token, for example inside an argument, discards the function
    // node and its children before the exception is rethrown.
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
    if (jjte000 instanceof RuntimeException) {
      throw (RuntimeException) jjte000;
    }
    if (jjte000 instanceof ParseException) {
      throw (ParseException) jjte000;
    }
    throw (Error) jjte000;
      } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
  }
/*
 * An expression in parenthesis.
 */
  final public void parenExpression() throws ParseException
{
  // The node's single child is the compare() result, so the full grammar, union included, is
  // available again inside the parentheses.
  NodeParen jjtn000 = new NodeParen(4);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token leftParenToken = jj_consume_token(22);
                int nLeftSpaceCount = leftParenToken.spaceCount;
                int nLeftReturnCount = leftParenToken.returnCount;
                int nRightSpaceCount = 0;
                int nRightReturnCount = 0;
    compare();
    try {
      Token rightParenToken = jj_consume_token(23);
                    nRightSpaceCount = rightParenToken.spaceCount;
                    nRightReturnCount = rightParenToken.returnCount;
    } catch (ParseException e) {
                m_bRecovableErr = true;
      m_bTolarence = true;
      m_nBeginPos = m_nTempBegin;
      m_nEndPos = jj_input_stream.bufpos - 1; // for error, to skip next token
    } finally {
                // Once compare() has succeeded, this runs whether the closing token was found or
                // not. The node gets control code 21 and the left counts, and the right counts
                // stay 0 when there was no closing token.
                jjtn000.setControl(21);
                jjtn000.setReturnCount(nLeftReturnCount);
                jjtn000.setSpaceCount(nLeftSpaceCount);
                jjtn000.setRightReturnCount(nRightReturnCount);
                jjtn000.setRightSpaceCount(nRightSpaceCount);
                    }
  } catch (Throwable jjte000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
    if (jjte000 instanceof RuntimeException) {
      throw (RuntimeException) jjte000;
    }
    if (jjte000 instanceof ParseException) {
      throw (ParseException) jjte000;
    }
    throw (Error) jjte000;
  } finally {
    if (jjtc000) {
      // Arity 1 takes the one node left by compare().
      jjtree.closeNodeScope(jjtn000, 1);
    }
  }
}
/*
 * An operand for an expression.
 */
  final public void operand() throws ParseException {
    // Kind 20 starts an array, kind 35 is a string and kinds 43 and 44 are booleans; every other
    // listed kind, including the sheet-prefix kind 25, goes to sheetOperand().
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 20:
     array();
      break;
    case 25:
    case 26:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 45:
    case 47:
        sheetOperand();
      break;
    case 35:
      string();
      break;
    case 43:
    case 44:
      bool();
      break;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
/*
 * An operand with an optional sheet prefix.
 */
  final public void sheetOperand() throws ParseException
{
    // A conditional node. It is pushed only if a kind-25 prefix was consumed, and then it holds a
    // NodeString with the prefix image followed by the value node; without a prefix, only the
    // value node is left on the stack.
    NodeSheet jjtn000 = new NodeSheet(8);
    boolean jjtc000 = true;
    jjtree.openNodeScope(jjtn000);
    Token sheetToken = null;
  try {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 25:
        sheetToken = jj_consume_token(25);
          {
            NodeString jjtn001 = new NodeString(7);
            boolean jjtc001 = true;
            jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, true);
            jjtc001 = false;
                                   jjtn001.setValue(sheetToken.image);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, true);
            }
          }
          }
        break;
      default:
        jj_la1[20] = jj_gen;
      }
      // After the optional prefix a number, an error value or a name must follow; anything else
      // stamps choice point 21 and fails.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 26:
        number();
        break;
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
        error();
        break;
      case 45:
      case 47:
        name();
        break;
      default:
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        jjtree.closeNodeScope(jjtn000, sheetToken != null);
        jjtc000 = false;
        if (sheetToken != null) {
          // The whitespace visitor and the prefix token's counts are applied only to a node that
          // was actually pushed.
          jjtn000.jjtAccept(wsCleaner, null);
          jjtn000.setReturnCount(sheetToken.returnCount);
          jjtn000.setSpaceCount(sheetToken.spaceCount);
        }
  } catch (Throwable jjte000) {
    // If the failure comes before the close, the scope and its children are dropped. If it comes
    // after, for example from the visitor, the node already pushed is popped instead.
    if (jjtc000) {
      jjtree.clearNodeScope(jjtn000);
      jjtc000 = false;
    } else {
      jjtree.popNode();
    }
    if (jjte000 instanceof RuntimeException) {
      throw (RuntimeException) jjte000;
    }
    if (jjte000 instanceof ParseException) {
      throw (ParseException) jjte000;
    }
    throw (Error) jjte000;
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, sheetToken != null);
    }
  }
  }

/**
 * A named variable.
 */
  final public void name() throws ParseException
{
  // Accepts either of two token kinds and stores the image together with its whitespace counts.
  NodeName jjtn000 = new NodeName(9);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token value;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 45:
      value = jj_consume_token(45);
      break;
    case 47:
      value = jj_consume_token(47);
      break;
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
              jjtn000.setValue(value.image);
              jjtn000.setReturnCount(value.returnCount);
              jjtn000.setSpaceCount(value.spaceCount);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/*
 * A number.
 */
  final public void number() throws ParseException
{
  // Stores the image of a kind-26 token as text, together with its whitespace counts.
  NodeNumber jjtn000 = new NodeNumber(10);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token value = jj_consume_token(26);
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
     jjtn000.setValue(value.image);
     jjtn000.setReturnCount(value.returnCount);
     jjtn000.setSpaceCount(value.spaceCount);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/*
 * A number inside an array, with an optional sign.
 */
  final public void elementNumber() throws ParseException
{
  NodeNumber jjtn000 = new NodeNumber(10);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token sign;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 7:
    case 8:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 7:
        sign = jj_consume_token(7);
        break;
      case 8:
        sign = jj_consume_token(8);
        break;
      default:
        jj_la1[40] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[41] = jj_gen;
      // No sign token: the image is stored as it is.
      sign = null;
    }
    Token value = jj_consume_token(26);
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
    String image = value.image;
    // A kind-8 sign puts "-" before the image, so "2.5" becomes "-2.5"; a kind-7 sign is consumed
    // and dropped. Unlike number(), no whitespace counts are set.
    jjtn000.setValue(sign != null && sign.kind == 8 ? "-" + image : image);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/*
 * A boolean.
 */
  final public void bool() throws ParseException
{
  // Accepts kinds 43 and 44 and stores the image with its whitespace counts.
  NodeBool jjtn000 = new NodeBool(12);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token value;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 43:
      value = jj_consume_token(43);
      break;
    case 44:
      value = jj_consume_token(44);
      break;
    default:
      jj_la1[24] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
                jjtn000.setValue(value.image);
                jjtn000.setReturnCount(value.returnCount);
                jjtn000.setSpaceCount(value.spaceCount);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/*
 * An error.
 */
  final public void error() throws ParseException
{
  // Accepts the seven kinds 36 to 42; only the image is stored, with no whitespace counts.
  NodeError jjtn000 = new NodeError(11);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token errValue;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 36:
      errValue = jj_consume_token(36);
      break;
    case 37:
      errValue = jj_consume_token(37);
      break;
    case 38:
      errValue = jj_consume_token(38);
      break;
    case 39:
      errValue = jj_consume_token(39);
      break;
    case 40:
      errValue = jj_consume_token(40);
      break;
    case 41:
      errValue = jj_consume_token(41);
      break;
    case 42:
      errValue = jj_consume_token(42);
      break;
    default:
      jj_la1[23] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
            jjtn000.setValue(errValue.image);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/*
 * A string.
 */
  final public void string() throws ParseException
{
  // Stores the image of a kind-35 token with its whitespace counts.
  NodeString jjtn000 = new NodeString(7);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  try {
    Token value = jj_consume_token(35);
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
              jjtn000.setValue(value.image);
              jjtn000.setReturnCount(value.returnCount);
              jjtn000.setSpaceCount(value.spaceCount);
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
/* Comparison inside function arguments */
  final public void compareParameter() throws ParseException
{
  // Mirrors compare() for function arguments, without logging, and descends through the parameter
  // chain, where a kind-19 token ends the argument.
  Token operator = null;
    concatenationParameter();
    label_11:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
          ;
          break;
        default:
          jj_la1[25] = jj_gen;
          break label_11;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 11:
          operator = jj_consume_token(11);
          break;
        case 12:
          operator = jj_consume_token(12);
          break;
        case 13:
          operator = jj_consume_token(13);
          break;
        case 14:
          operator = jj_consume_token(14);
          break;
        case 15:
          operator = jj_consume_token(15);
          break;
        case 16:
          operator = jj_consume_token(16);
          break;
        default:
          jj_la1[26] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
              m_nTempBegin = jj_input_stream.bufpos;
        try {
          concatenationParameter();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          // Swallowed like compare(): flagged recoverable, with a one-position range after the
          // operator.
          m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos = m_nBeginPos + 1;
        }
      }
}
  final public void concatenationParameter() throws ParseException
{
  Token operator = null;
    // Same as concatenation() in the argument chain, with code 8 set directly for kind 17.
    sumParameter();
    label_12:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 17:
          ;
          break;
        default:
          jj_la1[27] = jj_gen;
          break label_12;
        }
        operator = jj_consume_token(17);
                                               m_nTempBegin = jj_input_stream.bufpos;
        try {
          sumParameter();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(8);
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
            m_bRecovableErr = true;
            m_nBeginPos = m_nTempBegin;
            m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}
/*
 * A sum inside function arguments.
 */
  final public void sumParameter() throws ParseException
{
  Token operator = null;
    // Left-associative loop over kinds 7 and 8, mapped through tokenToPtg as in sum().
    productParameter();
    label_13:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
        case 8:
          ;
          break;
        default:
          jj_la1[28] = jj_gen;
          break label_13;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
          operator = jj_consume_token(7);
          break;
        case 8:
          operator = jj_consume_token(8);
          break;
        default:
          jj_la1[29] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
              m_nTempBegin = jj_input_stream.bufpos;
        try {
          productParameter();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
          m_bRecovableErr = true;

                      m_nBeginPos = m_nTempBegin;
          // Unlike the other loops, the range ends one before the current buffer position, so it
          // reaches to where reading stopped rather than covering a single position.
          m_nEndPos = jj_input_stream.bufpos - 1; // for error, to skip next token
        }
      }
}
/*
 * A product inside function arguments.
 */
  final public void productParameter() throws ParseException
{
  Token operator = null;
    // Left-associative loop over kinds 5 and 6, mapped through tokenToPtg as in product().
    exponentialParameter();
    label_14:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 5:
        case 6:
          ;
          break;
        default:
          jj_la1[30] = jj_gen;
          break label_14;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 5:
          operator = jj_consume_token(5);
          break;
        case 6:
          operator = jj_consume_token(6);
          break;
        default:
          jj_la1[31] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
              m_nTempBegin = jj_input_stream.bufpos;
        try {
          exponentialParameter();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(tokenToPtg(operator));
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}
/*
 * An exponential inside function arguments.
 */
  final public void exponentialParameter() throws ParseException
{
  Token operator = null;
    // Loops on kind 10 with the literal code 7, as exponential() does.
    percentParamenter();
    label_15:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 10:
          ;
          break;
        default:
          jj_la1[32] = jj_gen;
          break label_15;
        }
        operator = jj_consume_token(10);
                      m_nTempBegin = jj_input_stream.bufpos;
        try {
          percentParamenter();
          NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
          boolean jjtc001 = true;
          jjtree.openNodeScope(jjtn001);
          try {
            jjtree.closeNodeScope(jjtn001, 2);
            jjtc001 = false;
            jjtn001.setOperator(7);
            jjtn001.setReturnCount(operator.returnCount);
            jjtn001.setSpaceCount(operator.spaceCount);
          } finally {
            if (jjtc001) {
              jjtree.closeNodeScope(jjtn001, 2);
            }
          }
        } catch (ParseException e) {
                    m_bRecovableErr = true;

                              m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1; // for error, to skip next token
        }
      }
}
/*
 * A percent inside function arguments.
 */
  final public void percentParamenter() throws ParseException
{
    unaryParamenter();
            // Unlike percent(), this records the position just after the operand and any prefixes
            // as the latest error start.
            m_nTempBegin = jj_input_stream.bufpos;
    label_16:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 9:
          ;
          break;
        default:
          jj_la1[33] = jj_gen;
          break label_16;
        }
          Token operator = jj_consume_token(9);
          NodeUnaryOper jjtn002 = new NodeUnaryOper(3);
          boolean jjtc002 = true;
          jjtree.openNodeScope(jjtn002);
        try {
          // Arity 1 wraps the node on top, so repeated kind-9 tokens nest as in percent().
          jjtree.closeNodeScope(jjtn002, 1);
          jjtc002 = false;
                        jjtn002.setOperator(20);
                jjtn002.setReturnCount(operator.returnCount);
                jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, 1);
          }
        }
      }
}
/*
 * A unary operation inside function arguments.
 */
  final public void unaryParamenter() throws ParseException
{
  int jjtn001 = 0;
    label_17:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 7:
        case 8:
          ;
          break;
        default:
          jj_la1[34] = jj_gen;
          break label_17;
        }
          Token operator;
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 7:
            operator = jj_consume_token(7);
            break;
          case 8:
            operator = jj_consume_token(8);
            break;
          default:
            jj_la1[35] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          NodeUnaryOper jjtn002 = new NodeUnaryOper(3);
          boolean jjtc002 = true;
          jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, true);
          jjtc002 = false;
          jjtn001++;
                        // Same prefix code as unary(): the mapped code plus 15.
                        jjtn002.setOperator(tokenToPtg(operator) + 15);
                jjtn002.setReturnCount(operator.returnCount);
                jjtn002.setSpaceCount(operator.spaceCount);
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, true);
          }
        }
      }
    // The operand comes from intersectParameter(), which skips the union level, so a kind-19 token
    // stops the argument and is left for function() to consume.
    intersectParameter();
    // Hang the operand below the unary operator nodes collected above
  	Node child = jjtree.popNode();
    // Chains the prefix nodes over the operand innermost first, exactly as unary() does, then
    // pushes the outermost node back.
    for(int i = 0; i < jjtn001; i++) {
    	Node parent = jjtree.popNode();
		parent.jjtAddChild(child, 0);
		child.jjtSetParent(parent);
		child = parent;
    }
    jjtree.openNodeScope(child);
    jjtree.closeNodeScope(child, 0);
}
/*
 * An intersection inside function arguments.
 */
  final public void intersectParameter() throws ParseException
{
    // Same adjacency loop as intersect(). It calls range() directly, so inside an argument only a
    // parenthesised expression can contain a union again.
    range();
    label_18:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 20:
        case 22:
        case 24:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          ;
          break;
        default:
          jj_la1[36] = jj_gen;
          break label_18;
        }
        range();
        NodeBinaryOper jjtn002 = new NodeBinaryOper(2);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
          try {
            jjtree.closeNodeScope(jjtn002, 2);
            jjtc002 = false;
                jjtn002.setOperator(15);
          } finally {
            if (jjtc002) {
              jjtree.closeNodeScope(jjtn002, 2);
            }
          }
      }
}
/*
 * An array.
 */
  final public void array() throws ParseException
{
  // The array node holds one NodeArray per row; rows are separated by kind 52, and the array ends
  // with kind 21.
  NodeArray jjtn000 = new NodeArray(13);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  Token leftToken;
  try {
leftToken = jj_consume_token(20);
    int nLeftReturnCount = leftToken.returnCount;
    int nLeftSpaceCount = leftToken.spaceCount;
    int rowCount = innerBarket();
    label_20:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 52:
        ;
        break;
      default:
        jj_la1[37] = jj_gen;
        break label_20;
      }
      jj_consume_token(52);
      int tmpCount = innerBarket();
      // A row of different length is only logged. Rows of 2 and 1 elements still produce an array
      // node holding both rows.
      if (rowCount != tmpCount) {
			CategoryLog.log(LogCategory.CALC, "error");
      }
    }
jj_consume_token(21);
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
    // The visitor runs on the whole closed array, and then the opening token's whitespace counts
    // are set.
    jjtn000.jjtAccept(wsCleaner, null);
          jjtn000.setReturnCount(nLeftReturnCount);
          jjtn000.setSpaceCount(nLeftSpaceCount);
  } catch (Throwable jjte000) {
    // Same cleanup as in sheetOperand(): drop the open scope, or pop the node if it was already
    // closed.
    if (jjtc000) {
      jjtree.clearNodeScope(jjtn000);
      jjtc000 = false;
    } else {
      jjtree.popNode();
    }
    if (jjte000 instanceof RuntimeException) {
      throw (RuntimeException) jjte000;
    }
    if (jjte000 instanceof ParseException) {
      throw (ParseException) jjte000;
    }
    throw (Error) jjte000;
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}
  /*
   * One row of an array; returns the number of elements in it.
   */
  final public int innerBarket() throws ParseException
{
  NodeArray jjtn000 = new NodeArray(13);
  boolean jjtc000 = true;
  jjtree.openNodeScope(jjtn000);
  // Starts at 1 because a row needs at least one element, and each kind-19 separator adds one, so
  // three elements return 3.
  int rowCount = 1;
  try {
    arrayElement();
label_21:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 19:
        ;
        break;
      default:
        jj_la1[38] = jj_gen;
        break label_21;
      }
      jj_consume_token(19);
      arrayElement();
   rowCount++;
    }
    // Closing with true makes every element of the row a child of this row node.
    jjtree.closeNodeScope(jjtn000, true);
    jjtc000 = false;
    return rowCount;
  } catch (Throwable jjte000) {
    jjtree.clearNodeScope(jjtn000);
    jjtc000 = false;
    if (jjte000 instanceof RuntimeException) {
      throw (RuntimeException) jjte000;
    }
    if (jjte000 instanceof ParseException) {
      throw (ParseException) jjte000;
    }
    throw (Error) jjte000;
  } finally {
    if (jjtc000) {
      jjtree.closeNodeScope(jjtn000, true);
    }
  }
}

  final public void arrayElement() throws ParseException {
    // Only constants are accepted: optionally signed numbers (kinds 7, 8 and 26), strings, error
    // values and booleans. The kinds that start names or nested arrays fail here.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 7:
    case 8:
    case 26:
      elementNumber();
      break;
    case 35:
      string();
      break;
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
      error();
      break;
    case 43:
    case 44:
      bool();
      break;
    default:
      jj_la1[39] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Supplies tokens on demand; each token it returns is linked through next, so lookahead and
   * consumption share the same token objects.
   */
  public FormulaParserTokenManager token_source;
  JavaCharStream jj_input_stream;
  /**
   * Last consumed token; its next chain holds tokens already peeked.
   */
  public Token token;
  /**
   * Scratch link used by jj_ntk() while peeking.
   */
  public Token jj_nt;
  /**
   * Kind of the next token, or -1 when it has to be fetched again.
   */
  private int jj_ntk;
  /**
   * Incremented on each successful jj_consume_token and getNextToken call, and used to stamp
   * choice points.
   */
  private int jj_gen;
  /**
   * One stamp per choice point, 42 in all, indexed by the jj_la1[n] assignments in the rules. A
   * stamp equal to jj_gen means that point was tried at the current token.
   */
  private final int[] jj_la1 = new int[42];
  /**
   * For each choice point, bit j marks token kind j as acceptable there; jj_la1_1 marks kinds from
   * 32 upward in the same way.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static {
    // Both tables are filled once, when the class is loaded.
    jj_la1_0();
    jj_la1_1();
  }
  private static void jj_la1_0() {
    jj_la1_0 = new int[] {0x980, 0x1f800, 0x1f800, 0x20000, 0x180, 0x180, 0x60, 0x60, 0x400, 0x200, 0x180, 0x180, 0x80000, 0x7500000, 0x40000, 0x7500000, 0x7500180, 0x80000, 0x7500180, 0x6100000, 0x2000000, 0x4000000, 0x0, 0x0, 0x0, 0x1f800, 0x1f800, 0x20000, 0x180, 0x180, 0x60, 0x60, 0x400, 0x200, 0x180, 0x180, 0x7500000, 0x0, 0x80000, 0x4000180, 0x180, 0x180,};
  }
  private static void jj_la1_1() {
    jj_la1_1 = new int[] {0xc0000, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0xbff8, 0x0, 0xbff8, 0xbff8, 0x0, 0xbff8, 0xbff8, 0x0, 0xa7f0, 0xa000, 0x7f0, 0x1800, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0xbff8, 0x100000, 0x0, 0x1ff8, 0x0, 0x0,};
  }

  /**
   * Same set-up as the Reader constructor, but reading from a byte stream.
   */
  public FormulaParser(InputStream stream) {
    jj_input_stream = new JavaCharStream(stream, 1, 1);
    token_source = new FormulaParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /**
   * Same reset as ReInit(Reader) for a byte stream; the error fields are again left untouched.
   */
  public void reInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.reInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jjtree.reset();
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /**
   * Takes the character stream from the token manager itself instead of building one.
   */
  public FormulaParser(FormulaParserTokenManager tm) {
    jj_input_stream = tm.input;
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /**
   * Switches to another token manager and its stream, and empties the node stack.
   */
  public void ReInit(FormulaParserTokenManager tm) {
    jj_input_stream = tm.input;
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jjtree.reset();
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /**
   * Advances one token and accepts it only if it has the wanted kind. On a mismatch, token is put
   * back so the position is unchanged, while the fetched token stays linked and is reused by the
   * next attempt; jj_kind records the wanted kind for the report.
   */
  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }



  /**
   * Reused list of expected-token sequences, emptied at the start of each report.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind wanted by the last failed jj_consume_token, or -1 once it has been added to a report.
   */
  private int jj_kind = -1;

  /**
   * Builds the expected-token list for the current position out of 53 kinds numbered 0 to 52. It
   * contains the kind just wanted plus, for each choice point stamped with the current jj_gen,
   * every kind set in that point's two bit masks.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[53];
    for (int i = 0; i < 53; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    // For example, if jj_la1[15] equals jj_gen, bit j of jj_la1_0[15] adds kind j and bit j of
    // jj_la1_1[15] adds kind 32 + j.
    for (int i = 0; i < 42; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
        }
      }
    }
    // Each expected kind is reported as a one-token sequence.
    for (int i = 0; i < 53; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // The exception is built against token, the last consumed token, not the one that failed to
    // match.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Tracing has no effect in this parser; both methods are empty.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }


}
