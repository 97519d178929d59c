package com.prisavia.network.dns;

import okhttp3.Dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择：解析结果中 IPv4 地址排在前面
 */
public final class DnsSelector implements Dns {

    private final Dns delegate;

    private DnsSelector(Dns delegate) {
        this.delegate = delegate;
    }

    public static Dns create(Dns delegate) {
        return new DnsSelector(delegate);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();
        List<InetAddress> others = new ArrayList<>();
        for (InetAddress address : delegate.lookup(hostname)) {
            (address instanceof Inet4Address ? result : others).add(address);
        }
        result.addAll(others);
        return result;
    }
}
