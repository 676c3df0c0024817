// Stand-in for the maker's generated open-platform client, which can't be had. See README.
package com.calnelor.open.client.model;

public class Response {

    private String code;

    private String message;

    private Object result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
