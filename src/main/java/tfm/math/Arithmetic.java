/*
 * Evaluates arithmetic text by splitting it into operand strings at operator positions and
 * reducing them step by step. It uses the operator list from StringUtil.parseOperators and the
 * order from StringUtil.reorder. Each step calls applyOperator for binary operators, applyFunction
 * for named functions or scales a value for '%'. Every intermediate value is passed on as the
 * string form of a double. Formula.setPrecision is fed the decimal count of values as they are
 * computed.
 */
package tfm.math;

public class Arithmetic {
    /**
     * Counts characters after the last '.' in the double's string form: 2.5 gives "2.5", so 3 - 1
     * - 1 = 1, and 4.0 also gives 1.
     */
    public static int countDecimals(double number) {
        String str = String.valueOf(number);
        return str.length() - str.lastIndexOf('.') - 1;
    }
    
    /**
     * Parses num as a double and applies the named Math function. An empty function name returns
     * the value unchanged but re-rendered, so "7" becomes "7.0". An unknown name throws
     * CalculationException with a message containing that name. A non-numeric num throws
     * NumberFormatException from the Double constructor.
     */
    public static String applyFunction(String num, String functionName) throws CalculationException {
        StringBuffer oper = new StringBuffer();
        if (num.equals(""))
            oper.append(Math.PI);
        else if (num.equals(""))
            oper.append(Math.E);
        else 
            oper.append(num);
        num = oper.toString();

        StringBuffer result = new StringBuffer();
        double res = new Double(num).doubleValue();
        
        if (functionName.length() != 0) {
            if (functionName.equals("sqrt"))
                res = Math.sqrt(res);
            else if (functionName.equals("exp"))
                res = Math.exp(res);
            else if (functionName.equals("log") |
                    functionName.equals(""))
                res = Math.log(res);
            else if (functionName.equals("sin"))
                res = Math.sin(res);
            else if (functionName.equals("cos"))
                res = Math.cos(res);
            else if (functionName.equals("tan"))
                res = Math.tan(res);
            else if (functionName.equals("asin"))
                res = Math.asin(res);
            else if (functionName.equals("acos"))
                res = Math.acos(res);
            else if (functionName.equals("atan"))
                res = Math.atan(res);
            else 
                throw new CalculationException(
                        functionName + " 는 미정의 함수입니다. 철자 등을 점검하십시요.");
        }
        
        result.append(res);
        
        return result.toString();
    }
    
    /**
     * Codes 1 to 5 are power, divide, multiply, subtract and add. Codes 6 to 11 are comparisons
     * that yield 1.0 when true and 0.0 when false, because result starts at 1 and is zeroed on
     * failure. For example, op 7 with 3 and 2 gives "1.0". Any other code gives "0.0".
     */
    public static String applyOperator(String num1, String num2, int op) {
        double result = 1;
        StringBuffer operand1 = new StringBuffer();
        StringBuffer operand2 = new StringBuffer();
        String operand1String, operand2String;
        
        // An empty first operand is read as 0.
        if (num1.length() == 0)
            operand1.append("0");
        else if (num1.equals(""))
            operand1.append(Math.PI);
        else if (num1.equals(""))
            operand1.append(Math.E);
        else 
            operand1.append(num1);
        
        if (num2.equals(""))
            operand2.append(Math.PI);
        else if (num2.equals(""))
            operand2.append(Math.E);
        else 
            operand2.append(num2);
        
        operand1String = operand1.toString();
        operand2String = operand2.toString();
        
        StringBuffer result_string = new StringBuffer();
        double d1 = new Double(operand1String).doubleValue();
        double d2 = new Double(operand2String).doubleValue();
        
        // Both operands' decimal counts are passed to Formula.setPrecision, first d1 and then d2.
        Formula.setPrecision(countDecimals(d1));
        Formula.setPrecision(countDecimals(d2));
        
        switch (op) {
        case 1: result = Math.pow(d1, d2); break;
        case 2: result = d1/d2; break;
        case 3: result = d1*d2; break;
        case 4: result = d1-d2; break;
        case 5: result = d1+d2; break;
        case 6: if (d1 != d2) result = 0; break;
        case 7: if (!(d1 > d2)) result = 0; break;
        case 8: if (!(d1 < d2)) result = 0; break;
        case 9: if (!(d1 >= d2)) result = 0; break;
        case 10: if (!(d1 <= d2)) result = 0; break;
        case 11: if (d1 == d2) result = 0; break;
        default: result = 0;
        }
        
        result_string.append(result);
        
        return result_string.toString();
    }
    
    /**
     * Splits text into numOfOps + 1 operand strings. Each step then merges the operand at index
     * seq[i][1] with its right neighbour, so row i + 1 is one entry shorter. After the last step a
     * single entry, remain[numOfOps][0], is the result.
     */
    public String evaluate(String text) throws CalculationException {
        String result = null;
        int[][] op = StringUtil.parseOperators(text);
            // 첫번째 행은 연산자 두번쨰행은 연산자의 위치 세번쨰행은 평가할 문자열상의 연산자의 위치

        if (op == null)
            return applyOperator(text, "0", 5);
        else { 
            int[][] seq = StringUtil.reorder(op);
            
            int numOfOps = seq.length;
            // 계산 결과를 저장하기 위한 배열 
            String[][] remain = new String[numOfOps+1][];
            for (int i = 0; i < numOfOps+1; i++)
                remain[i] = new String[numOfOps + 1 - i];
            
            // text를 분해하여 remain[0][]의 값을 대입
            remain[0][0] = text.substring(0,op[2][0]);
            for (int i = 1; i < numOfOps; i++)
                remain[0][i] = text.substring(op[2][i-1]+1, op[2][i]);
            remain[0][numOfOps] = text.substring(op[2][numOfOps-1]+1);
            
            // 계산의 순서대로 계산을 행한다.
            for (int i = 0; i < numOfOps; i++) {
                // Code -1 is a function: the entry at the index holds the function name and the
                // next entry its argument.
                if (seq[i][0] == -1) {
                    remain[i+1][seq[i][1]] = applyFunction(remain[i][seq[i][1]+1],
                    remain[i][seq[i][1]]);
                } else if (seq[i][0] == 0) {
                    remain[i+1][seq[i][1]] = remain[i][seq[i][1]];
                } else if ((seq[i][0] != -1) & (seq[i][0] != 0)) {
                    // For '%' the operand is multiplied by 0.01, so "50" becomes "0.5". The entry
                    // to its right is then dropped by the shift below.
                    if (seq[i][0] == 12) { //'%'
                        remain[i+1][seq[i][1]] = String.valueOf(Double.parseDouble
                        (remain[i][seq[i][1]]) * .01);
                        Formula.setPrecision(countDecimals(Double.parseDouble(remain[i+1][seq[i][1]])));
                    } else {
                        remain[i+1][seq[i][1]] = applyOperator(remain[i][seq[i][1]],
                            remain[i][seq[i][1]+1], seq[i][0]);
                    }
                } 
                // Entries left of the merged index are copied unchanged, and entries to its right
                // shift left by one. With remain[0] = {"2","3","4"} and seq = {{3,1},{5,0}}, row 1
                // is {"2","12.0"} and row 2 is {"14.0"}.
                for (int j = 0; j < seq[i][1]; j++)
                    remain[i+1][j] = remain[i][j];
                for (int j = seq[i][1]+1; j < remain[i+1].length; j++)
                    remain[i+1][j] = remain[i][j+1];
            }
            result = remain[numOfOps][0];
        }
        
        return result;
    }
}
