/*
 * Unchecked exception for SDK errors, so methods that throw it need not declare it. The three
 * constructors take a message, a message and a cause, or only a cause.
 */
package com.ralbetec.gamesdk.v4.core;

public class RalbetecGameSDKException extends RuntimeException {
	
	/**
	 * Lists error categories; none of the constructors takes or stores one.
	 */
	public enum EXCEPTION_TYPE
    {
        GamotaAPIKeyException,
        AppsflyerKeyException,
        RalbetecFacebookAppIDException,
        AdwordsLabelException,
        AdwordsKeyException,
        AdwordsValueException,
        RalbetecInvalidOperationException
    }
	
	public RalbetecGameSDKException(String detailMessage){
		super(detailMessage);
	}

	public RalbetecGameSDKException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RalbetecGameSDKException(Throwable throwable) {
		super(throwable);
	}

}
