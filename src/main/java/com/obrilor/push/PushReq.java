package com.obrilor.push;

/**
 * Body of a push from the server: names the message whose content is then loaded.
 */
public class PushReq {

    private String msgid;

    private String taskid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
