/*
 * Holds the status block of a search response: Gson reads msg and response_id as text and status
 * as a boxed Integer.
 */
package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("response_id")
    @Expose
    private String responseId;
    /**
     * Null when the key is absent, so compare with equals or null-check before unboxing into an
     * int.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMsg() {
        return msg;
    }

    public String getResponseId() {
        return responseId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
