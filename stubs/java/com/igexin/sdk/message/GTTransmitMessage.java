// Stand-in for the Getui push SDK (com.igexin.sdk; vendor repository, no registry serves it): a plain
// stand-in. There is no push service behind it: the calls do nothing and no push ever arrives.
// Only the members the app uses.
package com.igexin.sdk.message;

/** A pass-through push message: its payload bytes. */
public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
