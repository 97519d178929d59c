package com.prisavia.compliance;

/**
 * 合规门的另一个入口，转到 {@link AppInfo}。
 */
public final class ComplianceManager {
    private static final ComplianceManager INSTANCE = new ComplianceManager();

    private ComplianceManager() {
    }

    public static ComplianceManager getInstance() {
        return INSTANCE;
    }

    public static void addListener(AppInfo.ComplianceListener listener) {
        AppInfo.addListener(listener);
    }

    public String getOaid() {
        return AppInfo.getInstance().getOaid();
    }
}
