/*
 * Declares two no-argument hooks, authorization and bind, for implementing classes.
 */
package com.zentelio.wechat;

public interface WxLogin {
    public void authorization();

    public void bind();
}
