/*
 * Evaluates a string arithmetic expression with + - * / and parentheses. conversion first marks
 * unary minus signs. toPostfix then turns the infix string into postfix tokens on the output stack
 * by the shunting-yard method. calculate reverses that stack and evaluates it with an operand
 * stack, handing each operation to ArithHelper. Numbers stay strings throughout; conversion turns
 * any failure into "NaN" and trims trailing zeros.
 */
package com.prinomex.util;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Stack;

/**
 * 计算器类
 *
 */
public class Calculator {

    /**
     * After toPostfix the first token is at the bottom; calculate reverses the stack so pop yields
     * tokens in order.
     */
    private Stack<String> output = new Stack<String>(); // 存放暂时的结果，作为输出

    private Stack<Character> operators = new Stack<Character>(); // 用来暂时存放操作符栈

    // 运算符优先级，下标为 字符 - '('
    private int[] priority = new int[]{0,3,2,1,-1,1,0,2};

    private String applyOperator(String a, String b, char operator)
    {
        String result="";
        switch (operator)
        {
            case '+':
                result=ArithHelper.add(a, b);
                break;
            case '-':
                result=ArithHelper.sub(a, b);
                break;
            case'*':
                result=ArithHelper.mul(a,b);
                break;
            case'/':
                result=ArithHelper.div(a,b);
                break;
        }
        return result;
    }

    /**
     * Returns true when the stacked operator binds at least as tightly, so equal priority pops
     * first and the operators are left-associative: "8-3-2" becomes 8 3 - 2 -.
     */
    public boolean compare(char cur, char peek)// 如果是peek优或者同等优先级，则返回为真
    {
        if(priority[peek - 40] >= priority[cur - 40])
        {
            return true;
        }
        return false;
    }
    private boolean isOperator(char c)
    {
        if(c=='+'||c=='-'||c=='*'||c=='/'||c=='('||c==')')
        {
            return true;
        }
        return false;
    }

    private void toPostfix(String infix)
    {
        // ',' marks the stack bottom and stays there; the loops below stop at it.
        operators.push(',');
        int length=0;
        int begin=0;
        char[] postfix=infix.toCharArray();
        for(int i=0;i<postfix.length;i++)
        {
            // Characters between operators form one token from begin for length chars, and an
            // operator flushes the pending token first. '~', '.' and 'E' count as token
            // characters, so "1E~5" stays one number.
            if(isOperator(postfix[i]))
            {
                if(length>0)
                {
                    output.push(new String(postfix, begin, length));
                }
                char peek = operators.peek();
                switch (postfix[i])
                {
                    // Pops operators into the output until the matching '('. An unmatched ')' pops
                    // past the sentinel and throws on the empty stack, which conversion reports as
                    // NaN.
                    case ')':
                        while( operators.peek() != '(') {
                            peek = operators.pop();
                            output.push(String.valueOf(peek));
                        }
                        operators.pop();//弹出'('
                        break;
                    default:
                        // '(' is pushed at once; any other operator first pops every stacked
                        // operator of equal or higher priority. For "1+2*3", '*' does not pop '+',
                        // giving 1 2 3 * +.
                        while (
                                (postfix[i] != '(') &&(peek != ',')&&compare(postfix[i], peek))
                        {
                            peek = operators.pop();
                            output.push(String.valueOf(peek));
                            peek = operators.peek();
                        }
                        operators.push(postfix[i]);
                        break;
                }
                begin = i + 1;
                length = 0;
            }
            else {
                length++;
            }
        }
        // Pushes the last number when the string does not end with an operator.
        if(length>1||(length==1&&!isOperator(postfix[begin])))
        {
            output.push(new String(postfix,begin,length));
        }
        char oper;
        // Remaining operators go out top first; the sentinel is left on the stack.
        while(operators.peek() != ',')
        {
            oper = operators.pop();
            output.push(String.valueOf(oper));
        }
    }

    public String calculate(String infix)
    {
        String a,b,c;
        Stack<String> calculateStack=new Stack<String>();
        toPostfix(infix);
        Collections.reverse(output);
        // Operands are pushed with '~' turned back into '-'. An operator pops the right operand
        // first, then the left, so "2*~3" is 2 times -3. A missing operand throws
        // EmptyStackException.
        while(!output.isEmpty())
        {
            c = output.pop();

            if (!isOperator(c.charAt(0))) {
                c = c.replace("~", "-");
                calculateStack.push(c);
            } else {
                b = calculateStack.pop();
                a = calculateStack.pop();
                a = a.replace("~", "-");
                b = b.replace("~", "-");
                c=applyOperator(a,b, c.charAt(0));
                calculateStack.push(c);
            }

        }
        return calculateStack.pop();
    }

    /**
     * 计算表达式，出错时返回 NaN
     */
    public static String conversion(String expression) {

        // A new Calculator per call keeps earlier stack contents out of this evaluation.
        String result;
        Calculator test = new Calculator();
        try{
            expression = fixUnaryMinus(expression);
            result = test.calculate(expression);
        }catch(Exception e){
            result = String.valueOf(Double.NaN);
        }
        // Trailing zeros after a decimal point are removed, then a bare trailing point: "2.500"
        // becomes "2.5", and "3.000" becomes "3." then "3". "NaN" has no point and is returned
        // unchanged.
        if(result.contains(".")){
            result = result.replaceAll("0+?$", "");
            result = result.replaceAll("[.]$", "");
        }
        return result;
    }

    /**
     * A '-' at the start or after an operator, '(' or exponent mark becomes '~' so it is read as a
     * sign. A leading sign gets "0" prepended: "-5+3" becomes
     * "0-5+3".
     */
    private static String fixUnaryMinus(String expression) {
        char []temp = expression.toCharArray();
        for(int i = 0;i < temp.length; i++){
            char tt = temp[i];
            if(tt == '-'){
                if(i == 0){
                    temp[i] = '~';
                }else{
                    char last = temp[i-1];
                    if(last == '+' || last == '-' || last == '*' || last == '/' || last == '(' || last == 'E' || last == 'e'){
                        temp[i] = '~';
                    }
                }
            }
        }

        // An empty expression fails here on temp[0], which conversion reports as NaN.
        if(temp[0] == '~'){
            temp[0] = '-';
            return "0"+new String(temp);
        }else{
            return new String(temp);
        }
    }

    public static void main(String args[]) {

        String expression = "1.163400-(2.0/2)*0.001";
        String result = conversion(expression);
        System.out.println(expression + " = " + result);
        System.out.println();

    }

    /**
     * False for null, for empty, or for "NaN" in any letter case, which is what conversion returns
     * on error.
     */
    public static boolean resultIsValidate(String result) {
        return !TextUtils.isEmpty(result) && !result.toLowerCase().equals("nan");
    }
}
