/*
 * Resolves an ad-data object from an arbitrary response object by reflection. resolveAdInfo calls
 * a chain of no-argument methods to read an ecpm string and two keys, and turns the keys into a
 * type code through KeywordClassifier before calling createResult. createResult walks the
 * response's object graph breadth-first for candidates whose identifying string equals the ecpm.
 * It then routes by type code to one from* helper, which reads a field chosen by placementId and
 * passes it to a separate factory. The class handles loaded in the static initializer are shared
 * by the walk, the matching and fromDefault; any handle that failed to load stays null, and the
 * checks that use it are skipped.
 */
package com.prisavia.mediation.reflect;

import android.text.TextUtils;

import com.prisavia.mediation.adinfo.ResponseFactory;
import com.prisavia.mediation.adinfo2.AdInfoFactory;
import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.parser.AdResponseParser;
import com.prisavia.mediation.response.AdResponseFactory;
import com.prisavia.mediation.typedinfo.TypedAdInfoFactory;
import com.prisavia.mediation.util.KeywordClassifier;
import com.prisavia.mediation.util.ReflectUtils;

import app.mediation.stub.AdProviderStub;
import auth.provider.TokenProvider;
import mediation.app.MediationCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static members and static state, so every entry point can be called without an
 * instance.
 */
public final class AdInfoExtractor {
    /**
     * When loaded, instances of this class are collected as candidates instead of being searched,
     * and they are matched through a two-step public method chain.
     */
    private static Class<?> adapterClass;
    /**
     * When loaded, instances are collected as candidates and matched through their first non-null
     * field whose declared type is exactly stringValueClass.
     */
    private static Class<?> containerClass;
    /**
     * When loaded, instances are collected as candidates, but only those that also implement
     * TokenProvider can ever match.
     */
    private static Class<?> namedObjectClass;
    /**
     * Field type looked for inside containerClass instances; while this is null, no container
     * candidate can match.
     */
    private static Class<?> stringValueClass;
    /**
     * This handle and the five below are passed together to findFieldByType in fromDefault.
     */
    private static Class<?> bannerClass;
    private static Class<?> nativeClass;
    private static Class<?> interstitialClass;
    private static Class<?> rewardClass;
    private static Class<?> splashClass;
    private static Class<?> videoClass;

    static {
        // Each lookup has its own try, so a class that is absent at runtime leaves only its own
        // field null and does not stop the remaining lookups.
        try {
            adapterClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            adapterClass = null;
        }
        try {
            containerClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            containerClass = null;
        }
        try {
            namedObjectClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            namedObjectClass = null;
        }
        try {
            stringValueClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            stringValueClass = null;
        }
        try {
            AdInfoExtractor.bannerClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            AdInfoExtractor.bannerClass = null;
        }
        try {
            nativeClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            nativeClass = null;
        }
        try {
            interstitialClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            interstitialClass = null;
        }
        try {
            rewardClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            rewardClass = null;
        }
        try {
            splashClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            splashClass = null;
        }
        try {
            videoClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            videoClass = null;
        }
    }

    /**
     * Returns null when obj is null, when any method in the chain is missing, when an intermediate
     * result is null, or when any invocation throws; exceptions are printed and not rethrown.
     * placementId is passed through unchanged.
     */
    public static AdData resolveAdInfo(int placementId, Object obj) {
        if (obj == null) return null;
        Method methodFindMethod = ReflectUtils.findMethod(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (methodFindMethod == null) return null;
        try {
            Object objInvoke = methodFindMethod.invoke(obj);
            if (objInvoke == null) return null;
            // The second hop runs on the result of the first, so both objects must be non-null
            // before the three final lookups below.
            Method methodFindMethod2 = ReflectUtils.findMethod(objInvoke, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (methodFindMethod2 == null) return null;
            Object objInvoke2 = methodFindMethod2.invoke(objInvoke);
            if (objInvoke2 == null) return null;
            // All three lookups must succeed before anything is invoked. The first supplies the
            // ecpm, and the other two supply the keys handed to classifyByKeys.
            Method methodFindMethod3 = ReflectUtils.findMethod(objInvoke2, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            Method methodFindMethod4 = ReflectUtils.findMethod(objInvoke2, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            Method methodFindMethod5 = ReflectUtils.findMethod(objInvoke2, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            if (methodFindMethod3 != null && methodFindMethod4 != null && methodFindMethod5 != null) {
                // A non-String return value raises ClassCastException, which the catch below turns
                // into a null result.
                String ecpm = (String) methodFindMethod3.invoke(objInvoke2);
                return createResult(KeywordClassifier.classifyByKeys((String) methodFindMethod4.invoke(objInvoke2), (String) methodFindMethod5.invoke(objInvoke2)), placementId, ecpm, obj);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns null for a null response or an empty ecpm. findMatch runs before the switch, so an
     * unknown type code still pays for the full graph walk and then returns null. Only case 0
     * falls back to the response itself; every other case passes the match on even when it is
     * null.
     */
    public static AdData createResult(int type, int placementId, String ecpm, Object response) {
        if (response == null || TextUtils.isEmpty(ecpm)) return null;
        Object objFindMatch = findMatch(ecpm, response);
        switch (type) {
            case 0:
                // Example: with type 0 and no candidate whose value equals the ecpm, fromDefault
                // searches the whole response object instead.
                if (objFindMatch == null) {
                    objFindMatch = response;
                }

                return fromDefault(placementId, objFindMatch);
            case 1:
                return fromSplash(placementId,objFindMatch);
            case 5:

                return fromBanner(placementId,objFindMatch);
            case 10:
                return fromReward(placementId, objFindMatch);
            case 29:
                return fromVideo(placementId, objFindMatch);
            case 30:
                return fromInterstitial(placementId, objFindMatch);

            // Any type code other than 0, 1, 5, 10, 29 or 30 yields null.
            default:
                return null;
        }
    }

    /**
     * Keeps only candidates whose identifying value equals ecpm and returns the first survivor.
     * Because candidates are collected breadth-first, this is the match nearest the root: if A
     * sits one field away and B two fields away and both match, A is returned.
     */
    private static Object findMatch(String ecpm, Object obj) {
        List<Object> listCollectCandidates = collectCandidates(obj);
        if (listCollectCandidates.isEmpty()) {
            return null;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would raise during iteration.
        Iterator<Object> it = listCollectCandidates.iterator();
        while (it.hasNext()) {
            if (!matchesName(it.next(), ecpm)) {
                it.remove();
            }
        }
        if (listCollectCandidates.isEmpty()) {
            return null;
        }
        return listCollectCandidates.get(0);
    }

    // Breadth-first walk over the object graph; known ad objects are collected, others are searched through their fields.
    private static List<Object> collectCandidates(Object current) {
        // The capacity of 2 is only an initial size hint; the list grows as needed.
        ArrayList<Object> arrayList = new ArrayList<>(2);
        // Visited set, so cycles and shared references are processed once. It relies on each
        // object's equals and hashCode, so two distinct objects that compare equal are treated as
        // one.
        HashSet<Object> hashSet = new HashSet<>();
        LinkedList<Object> linkedList = new LinkedList<>();
        // poll takes from the head and add appends to the tail, which gives breadth-first order
        // starting from the root.
        linkedList.add(current);

        while (!linkedList.isEmpty()) {
            Object objPoll = linkedList.poll();
            // Null values and already visited objects are skipped without being collected or
            // searched.
            if (objPoll != null && !hashSet.contains(objPoll)) {
                hashSet.add(objPoll);
                // An object is searched rather than collected only when it is assignable to none
                // of the three loaded handles and its class name either lacks the prefix or has it
                // but ends in none of the eight suffixes. Otherwise control reaches the add below,
                // so a prefixed name with one of the suffixes becomes a candidate even when no
                // handle loaded.
                if ((adapterClass == null || !adapterClass.isAssignableFrom(objPoll.getClass())) &&
                        ((containerClass == null || !containerClass.isAssignableFrom(objPoll.getClass())) &&
                                ((namedObjectClass == null || !namedObjectClass.isAssignableFrom(objPoll.getClass())) &&
                                        (!objPoll.getClass().getName().startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                || (!objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                                                && !objPoll.getClass().getName().endsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))))))) {
                    // Only fields whose declared type name starts with one of the seven prefixes
                    // are followed; fields of any other type are never queued, which limits how
                    // far the walk spreads.
                    for (Field field : ReflectUtils.getAllFields(objPoll.getClass())) {
                        String name = field.getType().getName();
                        if (name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{})) ||
                                name.startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
                            // Needed to read private fields. An IllegalAccessException just skips
                            // that field, and the walk continues.
                            field.setAccessible(true);
                            try {
                                Object obj = field.get(objPoll);
                                if (obj != null) {
                                    linkedList.add(obj);
                                }
                            } catch (IllegalAccessException ignored) {
                            }

                        }
                    }
                    // Skips the collection step, so an object whose fields were searched is never
                    // itself a candidate.
                    continue;
                }
                // Collected objects are not searched further, so a candidate nested inside another
                // candidate is never found.
                arrayList.add(objPoll);
            }
        }

        return arrayList;
    }

    /**
     * The checks run in a fixed order, and the first handle the object is assignable to decides
     * the result: a failed adapter check returns false even if the object also fits
     * containerClass. Objects fitting no handle use the generic fallback at the end.
     */
    private static boolean matchesName(Object obj, String ecpm) {
        if (obj == null) {
            return false;
        }
        if (adapterClass != null && adapterClass.isAssignableFrom(obj.getClass())) {
            try {
                // getMethod returns only public methods, including inherited ones. Since
                // createResult rejects an empty ecpm, a null string from the second call never
                // matches.
                Method method = adapterClass.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                Object objInvoke = method.invoke(obj);
                if (objInvoke == null) {
                    return false;
                }
                return Objects.equals((String) objInvoke.getClass().getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{})).invoke(objInvoke), ecpm);
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        if (containerClass != null && containerClass.isAssignableFrom(obj.getClass())) {
            Object value = null;
            if (stringValueClass == null) {
                return false;
            }
            // Fields come from containerClass itself, not from the object's runtime class, so
            // fields declared only in subclasses are not scanned. The exact == type test also
            // skips fields typed as a subtype or supertype of stringValueClass.
            Field[] declaredFields = containerClass.getDeclaredFields();
            int length = declaredFields.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Field field2 = declaredFields[i];
                if (field2.getType() == stringValueClass) {
                    field2.setAccessible(true);
                    try {
                        Object obj2 = field2.get(obj);
                        // The first non-null value is used and the loop stops; a later field of
                        // the same type is never examined.
                        if (obj2 != null && stringValueClass.isAssignableFrom(obj2.getClass())) {
                            value = obj2;
                            break;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                i++;
            }
            if (value == null) {
                return false;
            }
            try {
                // Any failure in lookup, invocation or the String cast is printed and reported as
                // no match.
                return Objects.equals((String) stringValueClass.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{})).invoke(value), ecpm);
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        // A namedObjectClass instance that does not implement TokenProvider can never match,
        // because its check still decides the result.
        if (namedObjectClass != null && namedObjectClass.isAssignableFrom(obj.getClass())) {
            if (obj instanceof TokenProvider) {
                return Objects.equals(((TokenProvider) obj).getToken(), ecpm);
            }
            return false;
        }
        // Fallback for every other candidate. The result is compared by toString, so a non-string
        // value matches when its text equals ecpm; for example, a Double 1.5 matches the ecpm
        // "1.5".
        Method methodFindMethod = ReflectUtils.findMethod(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (methodFindMethod == null) {
            return false;
        }
        Object objInvokeMethod = ReflectUtils.invokeMethod(methodFindMethod, obj);
        return objInvokeMethod != null && Objects.equals(objInvokeMethod.toString(), ecpm);
    }

    /**
     * The field name depends on placementId in 1 to 4, 6 and 7. Any other id, including 5, leaves
     * the field null, and that null is still handed to ResponseFactory.create.
     */
    private static AdData fromBanner(int placementId, Object obj) {
        Object objFindFieldByName;
        switch (placementId) {
            case 1:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                // The nested switch only continues the case list; ids 6 and 7 are handled exactly
                // like the ids above.
                switch (placementId) {
                    case 6:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case 7:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    default:
                        objFindFieldByName = null;
                        break;
                }
        }
        return ResponseFactory.create(placementId, objFindFieldByName);
    }

    /**
     * Takes the first field whose type matches one of the six handles. When none is found, the
     * object itself is wrapped, so AdResponseFactory always receives a non-null value on this
     * path.
     */
    private static AdData fromDefault(int placementId, Object obj) {
        Object objFindFieldByType = ReflectUtils.findFieldByType(obj, bannerClass, nativeClass, interstitialClass, rewardClass, splashClass, videoClass);
        if (objFindFieldByType == null) {
            return AdResponseFactory.wrapResponse(placementId, obj);
        }
        return AdResponseFactory.wrapResponse(placementId, objFindFieldByType);
    }

    /**
     * Same id set as fromBanner. Only id 2 has a second field name to try, and the result goes to
     * TypedAdInfoFactory.
     */
    private static AdData fromInterstitial(int placementId, Object obj) {
        Object objFindFieldByName;
        switch (placementId) {
            case 1:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                // The second name is read only when the first lookup returns null; a non-null
                // first result is kept as is.
                if (objFindFieldByName == null) {
                    objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                    break;
                }
                break;
            case 3:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                switch (placementId) {
                    case 6:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case 7:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    default:
                        objFindFieldByName = null;
                        break;
                }
        }
        return TypedAdInfoFactory.createAdInfo(placementId, objFindFieldByName);
    }

    /**
     * A flat switch over the same ids as the other helpers. Ids 1 and 2 each try a second field
     * name when the first lookup returns null, and any other id passes null to AdResponseParser.
     */
    private static AdData fromReward(int placementId, Object obj) {
        Object objFindFieldByName;
        switch (placementId) {
            case 1:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (objFindFieldByName == null) {
                    objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                    break;
                }
                break;
            case 2:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (objFindFieldByName == null) {
                    objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                    break;
                }
                break;
            case 3:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 6:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 7:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                objFindFieldByName = null;
                break;
        }
        return AdResponseParser.fromResponse(placementId, objFindFieldByName);
    }

    /**
     * Reads a single field name for each id, with no second try; unmatched ids pass null to
     * AdProviderStub.create.
     */
    private static AdData fromVideo(int placementId, Object obj) {
        Object objFindFieldByName;
        switch (placementId) {
            case 1:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                switch (placementId) {
                    case 6:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case 7:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    default:
                        objFindFieldByName = null;
                        break;
                }
        }
        return AdProviderStub.create(placementId, objFindFieldByName);
    }

    /**
     * Ids 3, 6 and 7 try a second field name when the first lookup returns null, while ids 1, 2
     * and 4 read a single name.
     */
    private static AdData fromSplash(int placementId, Object obj) {
        Object objFindFieldByName;
        switch (placementId) {
            case 1:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (objFindFieldByName == null) {
                    objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                    break;
                }
                break;
            case 4:
                objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                switch (placementId) {
                    case 6:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        if (objFindFieldByName == null) {
                            objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                            break;
                        }
                        break;
                    case 7:
                        objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                        if (objFindFieldByName == null) {
                            objFindFieldByName = ReflectUtils.findFieldByName(obj, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                            break;
                        }
                        break;
                    default:
                        objFindFieldByName = null;
                        break;
                }
        }
        // Every id outside 1 to 4, 6 and 7 reaches this call with a null value.
        return AdInfoFactory.fromResponse(placementId, objFindFieldByName);
    }
}
