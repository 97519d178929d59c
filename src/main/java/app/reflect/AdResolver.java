/*
 * Turns an ad object into AdData by reading its members through reflection, choosing the method,
 * field or map entry to read by an integer strategy and ad type. resolve first tries a no-argument
 * method on the instance, then falls back to one of two reflective searches: a type-named field
 * cached per class name for ad types 2 and 5, or a keyed map entry for every other type. For the
 * map path, a strategy-specific traverse method walks one or two named fields inward from the
 * entry. The object found goes to one of eight factories picked by the strategy, so a strategy
 * number must be handled the same way in traverseByKind, pickFieldByKind, buildKey and toAdapter.
 * Member and class names are all decrypted at run time through MediationCipher.
 */
package app.reflect;

import android.util.Pair;
import android.view.View;

import com.prisavia.mediation.adinfo.ResponseFactory;
import com.prisavia.mediation.adinfo2.AdInfoFactory;
import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.parser.AdResponseParser;
import com.prisavia.mediation.reflect.AdInfoExtractor;
import com.prisavia.mediation.response.AdResponseFactory;
import com.prisavia.mediation.typedinfo.TypedAdInfoFactory;
import com.prisavia.mediation.util.ReflectUtils;

import app.mediation.parse.JsonFinder;
import app.mediation.stub.AdProviderStub;
import mediation.app.MediationCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告解析入口
 * 根据策略从 instance 提取 AdData
 */
public class AdResolver {

    // 按实例类名缓存已定位的字段
    private static final HashMap<String, Field> fieldCache = new HashMap<>();

    /**
     * Returns null when the instance is null, when every lookup finds nothing, or when the
     * strategy is not one of 0, 1, 5, 10, 11, 13, 29 or 30. For example, resolve(13, 3, "X", inst)
     * first calls invokeFirstMethod. If that gives null, it takes the map entry whose key is the
     * strategy-13 prefix followed by "X", walks it with traverseDeep case 3, and passes the result
     * to JsonFinder.findResult.
     */
    public static AdData resolve(int strategy, int adType, String responseClassName, Object instance) {
        if (instance == null) return null;

        // 拿到实例
        Object result;
        // Types 2 and 5 never reach the map path, so the traverse methods below only cover the
        // other ad types.
        if (adType == 2 || adType == 5) {
            // type=2/5 用 method 或 field直接拿
            result = invokeAltMethod(instance);
            // The method result wins; the cached field is read only when there is no such method
            // or it returned null.
            if (result == null) result = findCachedValue(strategy, instance);
        } else {
            result = invokeFirstMethod(instance);
            // Either this map lookup or the method call above must yield a non-null object before
            // any factory is called.
            if (result == null) result = lookupMapValue(strategy, adType, responseClassName, instance);
        }
        // A null here stops the call early, so the factories in toAdapter only ever receive a
        // non-null object.
        if (result == null) return null;

        return toAdapter(strategy, adType, result);
    }

    private static Object lookupMapValue(int strategy, int adType, String responseClassName, Object instance) {
        // Every failure in this chain gives null: a missing class, a reflection error, a missing
        // field, a null value or a missing key. The catch block swallows all exceptions.
        try {
            // 取出指定类型的字段值
            Object mapOwner = ReflectUtils.findFieldByType(instance,
                    Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{})));
            // The map is searched on this nested owner object, not on the instance itself.
            if (mapOwner == null) return null;

            // Map 的值类型
            Class<?> valueClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));

            // 找 Map<String, XXX> 类型字段
            Field targetMapField = null;
            // getAllFields walks the owner's class, and the loop stops at the first field that
            // qualifies.
            for (Field f : ReflectUtils.getAllFields(mapOwner.getClass())) {
                // The declared type must be exactly Map, so a field declared as HashMap or another
                // concrete type is skipped, even if its generic arguments match.
                if (f.getType() == Map.class) {
                    // Both generic arguments are checked: the key must be String and the value
                    // must be the decrypted value class. This separates the wanted map from other
                    // maps on the same owner.
                    Pair typeArgs = ReflectUtils.getGenericTypeArgs(f);
                    if (typeArgs != null && typeArgs.first == String.class &&
                            typeArgs.second == valueClass) {
                        targetMapField = f;
                        break;
                    }
                }
            }
            // No matching map field means this path has nothing to offer, and resolve then returns
            // null.
            if (targetMapField == null) return null;

            Object mapValue = ReflectUtils.readField(targetMapField, mapOwner);
            if (mapValue == null) return null;

            // Only HashMap instances are looked up, so a map of any other implementation falls
            // through to the final null.
            if (mapValue instanceof HashMap) {
                // The key is a strategy-specific prefix followed by responseClassName. The same
                // class name therefore selects different entries under different strategies.
                String key = buildKey(strategy, responseClassName);
                Object entry = ((HashMap<?, ?>) mapValue).get(key);
                if (entry == null) return null;

                // The entry is not the final result yet. It is walked further by the traverse
                // method for this strategy.
                return traverseByKind(strategy, adType, entry);
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached both when the map is not a HashMap and after a swallowed exception.
        return null;
    }

    /**
     * The strategy cases here match those in toAdapter and buildKey. An unknown strategy returns
     * null, so resolve returns null.
     */
    private static Object traverseByKind(int strategy, int adType, Object entry) {
        switch (strategy) {
            case 0: return traverseViewChain(adType, entry);
            case 1: return traverseLeaf(adType, entry);
            case 5: return traverseChain(adType, entry);
            case 13: return traverseDeep(adType, entry);
            case 10: return traverseParentThenChild(adType, entry);
            case 11: return traverseWithView(adType, entry);
            case 29: return traverseFallback(adType, entry);
            case 30: return traverseSimple(adType, entry);
            default: return null;
        }
    }

    /**
     * Each handled ad type reads one field by a decrypted name straight off the entry, with no
     * nesting. Types 3 and 7 share one name.
     */
    private static Object traverseSimple(int adType, Object obj) {
        switch (adType) {
            case 1:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Type 6 tries a second field name when the first read gives null. Types 3 and 7 read a field
     * of a field.
     */
    private static Object traverseFallback(int adType, Object obj) {
        switch (adType) {
            case 1:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                Object fb = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (fb == null) fb = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return fb;
            default:
                return null;
        }
    }

    /**
     * Types 3, 7 and 6 go two levels deep and try a second inner name when the first inner read is
     * null. Type 6 first checks whether one field holds a View. If it does, it reads through that
     * field; otherwise it takes the two-step path through another field.
     */
    private static Object traverseDeep(int adType, Object obj) {
        switch (adType) {
            case 1:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 3:
            case 7:
                Object view = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                Object secChild = ReflectUtils.findFieldByName(view, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (secChild == null) secChild = ReflectUtils.findFieldByName(view, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return secChild;
            case 4:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                if (ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})) instanceof View) {
                    return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                Object child = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                Object ad = ReflectUtils.findFieldByName(child, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (ad == null) ad = ReflectUtils.findFieldByName(child, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return ad;
            default:
                return null;
        }
    }

    /**
     * Type 1 falls back from a direct field to a nested one. For type 6, a View in the first field
     * picks a direct read; anything else picks a nested read.
     */
    private static Object traverseWithView(int adType, Object obj) {
        switch (adType) {
            case 1:
                Object f = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (f == null) f = ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return f;
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                if (ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})) instanceof View)
                    return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Only types 3 and 7 go one level deeper; types 1, 4 and 6 read a single field.
     */
    private static Object traverseParentThenChild(int adType, Object obj) {
        switch (adType) {
            case 1:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Has the same layout as traverseParentThenChild: nested for 3 and 7, direct for 1, 4 and 6.
     * The decrypted names decide what is actually read.
     */
    private static Object traverseChain(int adType, Object obj) {
        switch (adType) {
            case 1:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Unlike the other traverse methods, type 7 has its own case instead of sharing one with type
     * 3. Types 1 and 4 share a name. For type 6, a View in the first field makes the method return
     * a different field instead.
     */
    private static Object traverseLeaf(int adType, Object obj) {
        switch (adType) {
            case 3:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 1:
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                Object f = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (f instanceof View)
                    return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return f;
            case 7:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Has the same branch layout as traverseWithView, with a fallback for type 1 and a View test
     * for type 6.
     */
    private static Object traverseViewChain(int adType, Object obj) {
        switch (adType) {
            case 1:
                Object f = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (f == null) f = ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return f;
            case 3:
            case 7:
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 4:
                return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            case 6:
                if (ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})) instanceof View)
                    return ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                return ReflectUtils.findFieldByName(ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{})), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            default:
                return null;
        }
    }

    /**
     * Maps each strategy to a type-name fragment used to find the field. Strategies 0 and 11 share
     * a fragment, and other strategies give null, so nothing is cached for them.
     */
    private static Field pickFieldByKind(int strategy, List<Field> fields) {
        String alias;
        switch (strategy) {
            case 0:
            case 11:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 29:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 13:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 1:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 10:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 30:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 5:
                alias = MediationCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            default:
                return null;
        }
        // Matching is by substring of the type name, so the first field whose type name contains
        // the fragment wins.
        return findFieldByTypeName(fields, alias);
    }

    /**
     * Calls a method, found by a decrypted name, on the instance. It is used for every ad type
     * except 2 and 5.
     */
    private static Object invokeFirstMethod(Object obj) {
        Method m = ReflectUtils.findMethod(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (m == null) return null;
        return ReflectUtils.invokeMethod(m, obj);
    }

    /**
     * Same shape as invokeFirstMethod but with a different decrypted method name; it is used only
     * for ad types 2 and 5.
     */
    private static Object invokeAltMethod(Object obj) {
        Method m = ReflectUtils.findMethod(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (m == null) return null;
        return ReflectUtils.invokeMethod(m, obj);
    }

    /**
     * fieldCache is keyed by class name only, so the first strategy to pick a field for a class
     * decides what later calls read. This holds until a read of that field returns null.
     */
    private static Object findCachedValue(int strategy, Object instance) {
        // A cache hit is only trusted when its value is non-null. A null value falls through to a
        // fresh search, which can replace the entry.
        Field cached = fieldCache.get(instance.getClass().getName());
        if (cached != null) {
            Object val = ReflectUtils.readField(cached, instance);
            if (val != null) return val;
        }
        // The search is repeated on every cache miss and on every null read, and it scans all
        // fields of the class each time.
        List<Field> fields = ReflectUtils.getAllFields(instance.getClass());
        Field target = pickFieldByKind(strategy, fields);
        if (target == null) return null;
        // The field is cached before it is read, so it stays cached even if this read returns
        // null.
        fieldCache.put(instance.getClass().getName(), target);
        return ReflectUtils.readField(target, instance);
    }

    /**
     * Each strategy maps to one factory that receives the ad type and the found object. An unknown
     * strategy gives null.
     */
    private static AdData toAdapter(int strategy, int adType, Object obj) {
        switch (strategy) {
            case 0:
                return AdResponseFactory.wrapResponse(adType, obj);
            case 1:
                return AdInfoFactory.fromResponse(adType, obj);
            case 5:
                return ResponseFactory.create(adType, obj);
            case 10:
                return AdResponseParser.fromResponse(adType, obj);
            case 11:
                return AdInfoExtractor.resolveAdInfo(adType, obj);
            case 13:
                return JsonFinder.findResult(adType, obj);
            case 29:
                return AdProviderStub.create(adType, obj);
            case 30:
                return TypedAdInfoFactory.createAdInfo(adType, obj);
            default:
                return null;
        }
    }

    /**
     * Returns null for an unknown strategy. In that case traverseByKind would also return null, so
     * the map lookup cannot produce a result.
     */
    private static String buildKey(int strategy, String responseClassName) {
        String prefix;
        switch (strategy) {
            case 0: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 1: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 5: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 13: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 10: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 11: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 29: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            case 30: prefix = MediationCipher.decrypt(new byte[]{}, new byte[]{}); break;
            default: return null;
        }
        // responseClassName is appended as given, and a null name becomes the text "null" in the
        // key.
        return prefix + responseClassName;
    }

    /**
     * Returns the first field in list order whose fully qualified type name contains typeName, or
     * null if none does.
     */
    private static Field findFieldByTypeName(List<Field> fields, String typeName) {
        for (Field f : fields) if (f.getType().getName().contains(typeName)) return f;
        return null;
    }
}
