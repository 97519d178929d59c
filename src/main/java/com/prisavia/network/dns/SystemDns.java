package com.prisavia.network.dns;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 系统 DNS：直接使用 {@link InetAddress#getAllByName(String)} 解析
 */
public final class SystemDns implements Dns {

    private SystemDns() {
    }

    public static Dns create() {
        return new SystemDns();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
