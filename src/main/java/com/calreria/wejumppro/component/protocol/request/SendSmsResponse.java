/*
 * A response type that keeps a final reference to the SendSmsReq passed to its constructor.
 */
package com.calreria.wejumppro.component.protocol.request;

class SendSmsResponse extends BaseResponse {

    private static final long serialVersionUID = -3757368996876768358L;

    final SendSmsReq outer;

    SendSmsResponse(SendSmsReq outer) {
        this.outer = outer;
    }

}
