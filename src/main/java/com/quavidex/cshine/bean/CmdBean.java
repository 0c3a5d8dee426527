/*
 * Pairs one head byte with a byte-array payload; both are stored as given and can be replaced
 * through the setters.
 */
package com.quavidex.cshine.bean;

public class CmdBean {

    byte cmdHead;
    byte[] cmd;

    public CmdBean(byte cmdHead, byte[] cmd) {
        this.cmdHead = cmdHead;
        this.cmd = cmd;
    }

    public byte getCmdHead() {
        return cmdHead;
    }

    public void setCmdHead(byte cmdHead) {
        this.cmdHead = cmdHead;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }
}
