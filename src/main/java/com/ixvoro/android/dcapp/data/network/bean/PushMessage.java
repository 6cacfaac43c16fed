/*
 * Generic envelope for a pushed message: a business action code, a description, a handled flag and
 * a typed payload, each read and written through plain accessors. The payload's concrete class
 * travels with it through a Jackson type annotation, so the receiver can rebuild T without knowing
 * it in advance.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * 描述：pda推送消息
 */
public class PushMessage<T> {
    private String actionCode;  // 业务CODE
    private String description; // 描述
    private boolean handled;    // 是否已处理
    /**
     * Jackson wraps the payload in an object whose single key is the class name relative to the
     * declared base type (MINIMAL_CLASS), and reads that key back to choose the class when
     * deserializing.
     */
    @JsonTypeInfo(
            include = JsonTypeInfo.As.WRAPPER_OBJECT,
            use = JsonTypeInfo.Id.MINIMAL_CLASS)
    private T parameter;        // 推送参数

    public String getActionCode() {
        return actionCode;
    }

    public String getDescription() {
        return description;
    }

    public T getParameter() {
        return parameter;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }
}
