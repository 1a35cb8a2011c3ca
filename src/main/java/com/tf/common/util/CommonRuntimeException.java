/*
 * Unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException.
 */
package com.tf.common.util;

public class CommonRuntimeException extends RuntimeException{
	
	
	public CommonRuntimeException(){
		super();
	}
	
	public CommonRuntimeException(String msg){
		super(msg);
	}
	
	public CommonRuntimeException(String msg, Throwable nested){
		super(msg, nested);
	}
	
	public CommonRuntimeException(Throwable nested){
		super(nested);
	}
}
