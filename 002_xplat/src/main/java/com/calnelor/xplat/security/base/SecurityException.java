/*
 * Base runtime exception for the security module, holding an error code in msg, a readable
 * message, an optional return object and an optional cause in its own fields.
 */
package com.calnelor.xplat.security.base;

public class SecurityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private String msg;

    private Object[] args;

    private Object returnObject;

    private RuntimeException cause;

    private String message;

    public SecurityException(){

    }

    public String getMsg(){
        return this.msg;
    }

    public void setMsg(String msg){
        this.msg = msg;
    }

    /**
     * No constructor takes args, so it stays null unless setArgs is called.
     */
    public Object[] getArgs(){
        return args;
    }

    public void setArgs(Object[] args){
        this.args = args;
    }

    public Object getReturnObject(){
        return returnObject;
    }

    public void setReturnObject(Object returnObject){
         this.returnObject = returnObject;
    }

    /**
     * getCause and getMessage read this class's fields because neither constructor passes message
     * or cause to RuntimeException; setMessage therefore also changes what toString shows.
     */
    public Throwable getCause() {
        return this.cause;
    }

    public void setCause(RuntimeException cause){
        this.cause = cause;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public SecurityException (String msg, String message, Object returnObject, RuntimeException cause){
        this.msg = msg;
        this.message = message;
        this.returnObject = returnObject;
        this.cause = cause;
    }

}
