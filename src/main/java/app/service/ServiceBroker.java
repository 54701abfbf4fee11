package app.service;

import android.os.IInterface;

/**
 * The broker a bound service hands out; an in-process service may implement it itself.
 */
public interface ServiceBroker extends IInterface {
}
