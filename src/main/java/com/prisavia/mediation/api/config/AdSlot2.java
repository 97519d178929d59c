/*
 * Carries a single slot id, set through AdSlotBuilder and read-only once built; MediationConfig2
 * stores one as its ad slot.
 */
package com.prisavia.mediation.api.config;

/**
 * 广告位配置2
 */
public class AdSlot2 {
    private final String slotId;


    private AdSlot2(String builder) {
        this.slotId = builder;
    }


    // Getter方法
    public String getSlotId() {
        return slotId;
    }

    // 构建器类
    public static class AdSlotBuilder {
        private String slotId;

        public AdSlotBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }


        /**
         * If setSlotId was never called, getSlotId() on the result returns null.
         */
        public AdSlot2 build() {
            return new AdSlot2(this.slotId);
        }
    }
}
