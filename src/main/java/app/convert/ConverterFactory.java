/*
 * Turns a raw ad response object into AdData in two stages: adapt picks the payload, then one of
 * six strategy methods, chosen by the mode number, pulls a single value out of it and hands it to
 * that strategy's factory. Every strategy branches on adType, tries one or more decrypted field
 * names in order and keeps the first non-null result. The two classes loaded once in the static
 * block are the only shared state; they decide which responses are accepted and locate the payload
 * inside them. Field names are decrypted again on each call rather than cached.
 */
package app.convert;

import app.mediation.stub.AdProviderStub;
import com.prisavia.mediation.adinfo.ResponseFactory;
import com.prisavia.mediation.adinfo2.AdInfoFactory;
import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.parser.AdResponseParser;
import com.prisavia.mediation.response.AdResponseFactory;
import com.prisavia.mediation.typedinfo.TypedAdInfoFactory;
import com.prisavia.mediation.util.ReflectUtils;

import mediation.app.MediationCipher;

/**
 * Factory class for converting advertisement objects to AdData.
 * Reads the ad's fields by reflection; class and field names are decrypted via MediationCipher.
 */
public final class ConverterFactory {

    /**
     * Class a response must be an instance of for any adType other than 2; it stays null if the
     * static block cannot load it, and adapt then rejects those responses.
     */
    private static Class<?> primaryClass;
    /**
     * Type of the field inside a primaryClass response that holds the payload, passed to
     * ReflectUtils.findFieldByType.
     */
    private static Class<?> secondaryClass;

    static {
        // Each lookup has its own try, so a missing primary class does not stop the secondary one
        // from loading; a ClassNotFoundException is swallowed and the field stays null.
        try {
            primaryClass = Class.forName(MediationCipher.decrypt(new byte[]{},
                    new byte[]{}));
        } catch (ClassNotFoundException ignored) {
        }

        try {
            secondaryClass = Class.forName(MediationCipher.decrypt(new byte[]{},
                    new byte[]{}));
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Primary converter method.
     *
     * @param mode    Conversion strategy mode.
     * @param adType  Advertisement type identifier.
     * @param adResp  Raw ad response object.
     * @return Parsed AdData object, or null if it cannot be converted.
     */
    public static AdData adapt(int mode, int adType, Object adResp) {
        // A null response returns before adType is checked, so even adType 2 never reaches a
        // strategy with a null payload.
        if (adResp == null) {
            return null;
        }

        Object payload;

        // adType 2 uses the response itself as the payload and skips the primaryClass check, so it
        // is converted even when the static block loaded neither class.
        if (adType == 2) {
            payload = adResp; // Direct payload
        } else {
            // Rejects before any reflection runs: a missing primary class or a response of another
            // class yields null.
            if (primaryClass == null || !primaryClass.isInstance(adResp)) {
                return null;
            }
            // Replaces the response with its field of type secondaryClass; the strategies below
            // then read fields of that inner object, not of adResp.
            payload = ReflectUtils.findFieldByType(adResp, secondaryClass);
        }

        // Modes 0 and 11 share convertDefault, and unlisted modes return null. Example: adapt(29,
        // 6, r) with r of primaryClass reaches convertNullable, which has no case 6, so
        // AdProviderStub.create receives adType 6 and a null value.
        switch (mode) {
            case 0: return convertDefault(adType, payload);
            case 1: return convertFallbackChain(adType, payload);
            case 10:return convertSimple(adType, payload);
            case 11:return convertDefault(adType, payload);
            case 29:return convertNullable(adType, payload);
            case 30:return convertWithFallback(adType, payload);
            case 5: return convertLegacy(adType, payload);
            default:return null;
        }
    }

    // --- Deserialization Strategies ---

    private static AdData convertDefault(int adType, Object data) {
        Object parsed;

        // Handles adTypes 1, 2, 3, 4, 6 and 7, with 3 and 7 sharing one name; only adType 1 has a
        // second name to try when the first finds nothing. Any other adType, including 5, passes
        // null on to AdResponseFactory.wrapResponse.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                // The second name is tried only when the first lookup returns null, so a field
                // found under the first name always wins.
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 2:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 6:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        // The factory is called even when parsed is null, so the result for unsupported adTypes
        // depends on how wrapResponse treats null.
        return AdResponseFactory.wrapResponse(adType, parsed);
    }

    /**
     * Delegates straight to convertDefault with the same arguments, so its results are identical.
     */
    private static AdData convertAlias(int adType, Object data) {
        return convertDefault(adType, data);
    }

    private static AdData convertNullable(int adType, Object data) {
        Object parsed;

        // Unlike the other strategies, this one has no case for adTypes 2 and 6 but does map
        // adType 5, so adapt(29, 2, r) always hands AdProviderStub.create a null value.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 5:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        return AdProviderStub.create(adType, parsed);
    }

    private static AdData convertFallbackChain(int adType, Object data) {
        Object parsed;

        // Tries the most fallback names: adType 2 walks up to three names and adTypes 1 and 4 up
        // to two, with each later lookup running only while parsed is still null. Unlisted adTypes
        // such as 5 reach AdInfoFactory.fromResponse with null.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 2:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                // The third lookup runs only when both earlier names found nothing; if all three
                // miss, parsed stays null.
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 6:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        return AdInfoFactory.fromResponse(adType, parsed);
    }

    private static AdData convertSimple(int adType, Object data) {
        Object parsed;

        // Only adTypes 3 and 7 get a second name here, and every other listed type uses a single
        // lookup; adType 5 or any unlisted value passes null to AdResponseParser.fromResponse.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 6:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        return AdResponseParser.fromResponse(adType, parsed);
    }

    private static AdData convertWithFallback(int adType, Object data) {
        Object parsed;

        // Only adType 2 has a fallback name; adType 5 and unlisted values pass null to
        // TypedAdInfoFactory.createAdInfo.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 6:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        return TypedAdInfoFactory.createAdInfo(adType, parsed);
    }

    private static AdData convertLegacy(int adType, Object data) {
        Object parsed;

        // Covers adTypes 1, 2, 3, 4 and 7 but not 6, so adapt(5, 6, r) hands
        // ResponseFactory.create a null value; adType 2 tries up to three names and adTypes 3 and
        // 7 up to two.
        switch (adType) {
            case 1:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 2:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 3:
            case 7:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                if (parsed == null) {
                    parsed = ReflectUtils.findFieldByName(data,
                            MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case 4:
                parsed = ReflectUtils.findFieldByName(data,
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                parsed = null;
                break;
        }

        return ResponseFactory.create(adType, parsed);
    }
}
