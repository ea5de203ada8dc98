/*
 * Resolves host names for OkHttp through the platform resolver and returns the addresses with IPv4
 * ahead of IPv6, so IPv4 addresses are offered first.
 */
package com.obvanix.app.account.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        if (s == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                List<InetAddress> addresses = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(s)) {
                    if (address instanceof Inet4Address) {
                        // Inserting at index 0 moves IPv4 to the front but reverses their resolver
                        // order: v4 A, v6 X, v4 B becomes B, A, X.
                        addresses.add(0, address);
                    } else {
                        addresses.add(address);
                    }
                }

                return addresses;

            } catch (NullPointerException e) {
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behaviour");
                // The lookup's NullPointerException is rethrown as the UnknownHostException that
                // Dns callers expect, keeping it as the cause.
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
