package com.velritec.txtextract.helper;

/**
 * An error handed through RxJava that carries the reason object a manager's listener reported.
 */
public class MyException extends Exception {
    private Object reasonObj;

    public MyException() {
    }

    public MyException(Object reasonObj) {
        this.reasonObj = reasonObj;
    }

    public Object getReasonObj() {
        return reasonObj;
    }
}
