/*
 * Generic wrapper for a server reply: an error string, an error message and a payload of type T
 * chosen by the caller, for example Model<MonthBreathBean>.
 */
package com.solbefen.mh.service.entity;

/**
 * 服务器返回基本单元
 */
public class Model<T> {
    /**
     * error : 错误代码
     * error_message : 错误信息
     * data : 数据
     */

    private String error;
    private String error_message;
    /**
     * The payload is stored as given and may be null; nothing here checks it against error.
     */
    private T data;

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getError_message() {
        return error_message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    @Override
    public String toString() {
        return "Model{" +
                "error='" + error + '\'' +
                ", error_message='" + error_message + '\'' +
                ", data=" + data +
                '}';
    }
}
