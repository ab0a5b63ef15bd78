/*
 * Holds a generic response: a code, a message, a status, a success flag, a server time string and
 * a typed payload in data, each with public access and a getter and setter.
 */
package com.velterio.commonlibrary.appdataservice.bean;

import java.io.Serializable;

/**
 * BaseEntity(接口请求返回的基类)
 */

public class BaseEntity<T> implements Serializable {
    public int codeState;
    public String message;
    public int status;
    /**
     * Defaults to true, so an entity whose source never sets it reads as successful.
     */
    public boolean isSuccess = true;
    public String serverTime;
    /**
     * Java serialization of the entity also needs the runtime data object to be Serializable;
     * otherwise writing throws NotSerializableException.
     */
    public T data;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCodeState(int codeState) {
        this.codeState = codeState;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

}
