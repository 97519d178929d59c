package com.prisavia.network.dns;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * DNS 解析链：设置了自定义 DNS 时先用它解析，解析不到再依次交给系统 DNS 与 OkHttp 默认 DNS
 */
public final class DnsResolver implements Dns {

    private final Dns[] chain;

    private DnsResolver(Dns... chain) {
        this.chain = chain;
    }

    public static Dns create(Dns system, Dns systemDns, DnsConfig config, Dns custom) {
        return custom == null ? new DnsResolver(systemDns, system) : new DnsResolver(custom, systemDns, system);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        UnknownHostException last = new UnknownHostException(hostname);
        for (Dns dns : chain) {
            try {
                List<InetAddress> addresses = dns.lookup(hostname);
                if (addresses != null && !addresses.isEmpty()) return addresses;
            } catch (UnknownHostException e) {
                last = e;
            }
        }
        throw last;
    }
}
