package com.velrilio.sdk.strategy;

import com.velrilio.sdk.models.FreEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shows of the last day, for the frequency caps of placements (type 1: the SDK's placement id) and of
 * sources (type 0: the network's placement id).
 */
public class FrequencyManager {
    private static final FrequencyManager instance = new FrequencyManager();
    private static final long DAY = 24 * 3600;
    private static final long HOUR = 3600;
    private final List<FreEntity> entities = new CopyOnWriteArrayList<>();

    public static FrequencyManager getInstance() {
        return instance;
    }

    public void record(FreEntity entity) {
        long now = System.currentTimeMillis() / 1000;
        for (FreEntity e : entities) {
            if (now - e.getTameStamp() >= DAY) {
                entities.remove(e);
            }
        }
        entities.add(entity);
    }

    private List<FreEntity> since(String id, int type, long seconds) {
        long now = System.currentTimeMillis() / 1000;
        List<FreEntity> list = new ArrayList<>();
        for (FreEntity e : entities) {
            String key = type == 1 ? e.getPlacementId() : e.getChannelPlacementId();
            if (id != null && id.equals(key) && now - e.getTameStamp() < seconds) {
                list.add(e);
            }
        }
        return list;
    }

    public List<FreEntity> getDayList(String id, int type) {
        return since(id, type, DAY);
    }

    public List<FreEntity> getHourList(String id, int type) {
        return since(id, type, HOUR);
    }

    /** The latest show, or null. */
    public FreEntity getFreqEntity(String id, int type) {
        List<FreEntity> list = since(id, type, DAY);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
