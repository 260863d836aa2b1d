/*
 * Contract for outbound Vista call handlers: synchronous returns a RecordSet, asynchronous returns
 * nothing.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;

public interface OutboundReceiver
{
    public RecordSet synchronous(VistaModule outboundInitiator) throws Exception;
    public void asynchronous(VistaModule outboundInitiator)throws Exception;
}
