package com.FensaLio.WebServices.EnterpriseAPISoapService;

/**
 * The service's enumerations. The client sends a constant's name (toString) on the wire, so each
 * constant is named as the service spells the value. Only the values the app uses are listed.
 */
public class WS_Enums {

	public enum SoapProtocolVersion {
	}

	public enum transactionType {
		/**
		 * PAYMENT goes on the wire as its name, so renaming it changes the request.
		 */
		PAYMENT
	}

	public enum authenticationType {
	}

	public enum managePaymentMethodType {
	}

	public enum deleteTransactionType {
	}

	public enum lookupTransactionType {
	}
}
