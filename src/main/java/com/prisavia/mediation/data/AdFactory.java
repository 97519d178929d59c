/*
 * Chooses a converter by splashType and returns the AdData it builds from raw params. factoryId
 * and params are passed to every branch. factoryVariant and type are passed only to branches whose
 * target takes them. Unmatched values return null.
 */
package com.prisavia.mediation.data;

public class AdFactory {

    /**
     * factoryVariant goes only to cases 16, 28, 9 and 11, and type only to cases 16, 28 and 11.
     * Cases 17 and 18 share one factory. Cases 16 and 28 make the same AdResolver.resolve call.
     */
    public static AdData create(int splashType, int factoryVariant, int factoryId, String type, Object params) {

        switch (splashType) {
            case 0:
                return com.prisavia.mediation.response.AdResponseFactory.wrapResponse(factoryId, params);
            case 1:
                return com.prisavia.mediation.adinfo2.AdInfoFactory.fromResponse(factoryId, params);
            case 5:
                return com.prisavia.mediation.adinfo.ResponseFactory.create(factoryId, params);
            case 17:
            case 18:
                return com.prisavia.mediation.adresponse.ResponseFactory.create(factoryId, params);
            case 16:
                return app.reflect.AdResolver.resolve(factoryVariant, factoryId, type, params);
            case 9:
                return app.convert.ConverterFactory.adapt(factoryVariant, factoryId, params);
            case 10:
                return com.prisavia.mediation.parser.AdResponseParser.fromResponse(factoryId, params);
            case 13:
                return app.mediation.parse.JsonFinder.findResult(factoryId, params);
            case 11:
                return com.prisavia.mediation.reflect.AdInfoExtractor.createResult(factoryVariant, factoryId, type, params);
            case 24:
                return app.mediation.response.ResponseFactory.createResponse(factoryId, params);
            case 25:
                return com.prisavia.mediation.jsoninfo.AdInfoFactory.createAdInfo(factoryId, params);
            case 28:
                return app.reflect.AdResolver.resolve(factoryVariant, factoryId, type, params);
            case 29:
                return app.mediation.stub.AdProviderStub.create(factoryId, params);
            case 30:
                return com.prisavia.mediation.typedinfo.TypedAdInfoFactory.createAdInfo(factoryId, params);
            // Unknown splash types give null, so callers must check before use.
            default:
                return null;
        }
    }
}
