/*
 * Wraps a SOAP web service for an Android client using ksoap2. Each operation (doTransaction,
 * managePaymentMethod, doDeleteTransaction, getTransaction, getLookupTransaction, setTransaction,
 * hi) has a synchronous method that builds a request envelope, posts it and wraps the first child
 * of the response body in a response message, plus an Async wrapper that runs that synchronous
 * call inside an AsyncTask. The url, timeOut and eventHandler fields are shared by all calls and
 * are read each time a request is built. Faults and exceptions go to eventHandler when it is set,
 * and the synchronous method then returns null (hi returns an empty string). getTransaction and
 * setTransaction also send a WS-Security UsernameToken header, and getTransaction without extra
 * headers posts to a fixed HTTPS endpoint with retries instead of url.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class EnterpriseAPISoapService {

	static final int MAX_CONNECTIONS = 5;

	//Namespace of the Webservice
	public String NAMESPACE = "http://soap.api.controller.web.payjar.com/";
	//Webservice URL - can be specified by parameterconstructor
	public String url = "";
	//Timeout value for method call - can be specified by parameterconstructor 
	public int timeOut = 60000;
	//The FensaLioEvents object for Raising Events (Async)
	public IFensaLioEvents eventHandler;
	//SOAP protocol version
	public WS_Enums.SoapProtocolVersion soapVersion;
    
    
    /**
     * Default Constructor 
     */
    public EnterpriseAPISoapService()
    {
    }
    /**
     * for Async Methods 
     * @param eventHandler
     */
    public EnterpriseAPISoapService(IFensaLioEvents eventHandler)
    { 
    		this.eventHandler = eventHandler;
    }
    /**
     * for Async Methods 
     * @param eventHandler
     * @param url
     */
    public EnterpriseAPISoapService(IFensaLioEvents eventHandler,String url)
    { 
    	this.eventHandler = eventHandler;
    	this.url = url; 
    }
    	
    /**
     * Constructor for setting values
     * @param eventHandler
     * @param url
     * @param timeOutInSeconds
     */
    public EnterpriseAPISoapService(IFensaLioEvents eventHandler,String url, int timeOutInSeconds )
    { 
    	this.eventHandler=eventHandler;
        this.url = url;
        // Converts the seconds argument to the millisecond timeOut field, so constructors and
        // setTimeOut take the same unit.
        this.setTimeOut(timeOutInSeconds);
    }
    
    public void setTimeOut(int timeOutInSeconds)
    {
    	 // For example, 45 seconds becomes 45000 ms. Inputs above 2147483 seconds overflow int,
    	 // and zero gives a timeout of zero.
    	 this.timeOut = timeOutInSeconds * 1000;    
    }
    
	 public void setUrl(String url)
	 {
		this.url = url;
	 }
    
	/**
     * Calls doTransaction asynchronously; results are reported through the eventHandler.
     */
	 
    public void doTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType TransactionType
			,final boolean TransactionTypeSpecified
			,final WS_Enums.authenticationType AuthenticationType
			,final boolean AuthenticationTypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectordiscoveryMiles DiscoveryMiles
			,final VectorpayPal PayPal
			,final VectordebitCard DebitCard
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final Vectorwallet Wallet
			,final VectorthirdParty TP
			,final Vectorebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final credit Credit
			,final transactionRecord TransactionRecord
			) throws Exception
	{
    	// Only these header-less Async overloads check the handler. The overloads that take
    	// RequestHeaders call eventHandler directly in onPreExecute and would fail there with a
    	// NullPointerException if it were null.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}

    	// Passing null headers makes doTransaction use the transport call that takes no header
    	// list.
    	doTransactionAsync(Api,Safekey,TransactionType,TransactionTypeSpecified,AuthenticationType,AuthenticationTypeSpecified,AdditionalInformation,Customer,Basket,Fraud,CreditCards,Bank,DiscoveryMiles,PayPal,DebitCard,Loyalty,BankTransfer,Wallet,TP,Ebucks,Autopay,Soulstace,Globalpay,Customfield,Credit,TransactionRecord,null);
	}


	/**
     * Calls doTransaction asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void doTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType TransactionType
			,final boolean TransactionTypeSpecified
			,final WS_Enums.authenticationType AuthenticationType
			,final boolean AuthenticationTypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectordiscoveryMiles DiscoveryMiles
			,final VectorpayPal PayPal
			,final VectordebitCard DebitCard
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final Vectorwallet Wallet
			,final VectorthirdParty TP
			,final Vectorebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final credit Credit
			,final transactionRecord TransactionRecord
			,final List<HeaderProperty> RequestHeaders
			) throws Exception
	{
		// onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a
		// worker thread. As with any AsyncTask, the wrapper has to be invoked from the main
		// thread.
		new AsyncTask<Void, Void, DoTransactionResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected DoTransactionResponseMessage doInBackground(Void... params) 
			{
				// Any fault or exception inside this call goes to the handler's exception callback
				// from the worker thread, and the call then returns null.
				return doTransaction(
Api
						,Safekey
						,TransactionType
						,TransactionTypeSpecified
						,AuthenticationType
						,AuthenticationTypeSpecified
						,AdditionalInformation
						,Customer
						,Basket
						,Fraud
						,CreditCards
						,Bank
						,DiscoveryMiles
						,PayPal
						,DebitCard
						,Loyalty
						,BankTransfer
						,Wallet
                                                ,TP
						,Ebucks
						,Autopay
						,Soulstace
						,Globalpay
						, Customfield
						, Credit
						, TransactionRecord
						,RequestHeaders);
			}

			protected void onPostExecute(DoTransactionResponseMessage result) 
			{
				// The ended event always fires. The finished event fires only with a non-null
				// result, so after a failure the caller sees ended plus the exception callback
				// already raised on the worker thread.
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("doTransaction", result);
			}
		}.execute();
	}


	
	/**
     * Calls doTransaction synchronously.
	 */
	public DoTransactionResponseMessage doTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType TransactionType
			,final boolean TransactionTypeSpecified
			,final WS_Enums.authenticationType AuthenticationType
			,final boolean AuthenticationTypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectordiscoveryMiles DiscoveryMiles
			,final VectorpayPal PayPal
			,final VectordebitCard DebitCard
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final Vectorwallet Wallet
			,final VectorthirdParty TP
			,final Vectorebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final credit Credit
			,final transactionRecord TransactionRecord
			)
	{
		
		return doTransaction(Api,Safekey,TransactionType,TransactionTypeSpecified,AuthenticationType,AuthenticationTypeSpecified,AdditionalInformation,Customer,Basket,Fraud, CreditCards,Bank,DiscoveryMiles,PayPal,DebitCard,Loyalty,BankTransfer,Wallet,TP,Ebucks,Autopay,Soulstace,Globalpay, Customfield, Credit, TransactionRecord,null);
	}
	
	
	/**
     * Calls doTransaction synchronously.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public DoTransactionResponseMessage doTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType TransactionType
			,final boolean TransactionTypeSpecified
			,final WS_Enums.authenticationType AuthenticationType
			,final boolean AuthenticationTypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectordiscoveryMiles DiscoveryMiles
			,final VectorpayPal PayPal
			,final VectordebitCard DebitCard
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final Vectorwallet Wallet
			,final VectorthirdParty TP
			,final Vectorebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final credit Credit
			,final transactionRecord TransactionRecord
			,final List<HeaderProperty> RequestHeaders
			)
	{
// A new envelope is built for every call, so concurrent calls share no request state. The envelope
// uses SOAP 1.1.
SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

    		// implicitTypes true keeps ksoap2 from writing type attributes on elements. dotNet
    		// true selects ksoap2's .NET-style layout for the operation element and its
    		// parameters.
    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		// The operation element is created in the service namespace under the name the server
    		// dispatches on.
    		SoapObject soapReq = new SoapObject("http://soap.api.controller.web.payjar.com/", "doTransaction");
    		
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "AdditionalInformation", new additionalInfo().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Customer", new customer().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Basket", new basket().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Fraud", new fraud().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Autopay", new autoPay().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Soulstace", new soulstace().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Globalpay", new globalpay().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Credit", new credit().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "TransactionRecord", new transactionRecord().getClass());
 
// Properties are written in the order they are added, so this sequence fixes the element order in
// the request body.
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// toString is called on the enum before the try block, so a null TransactionType throws a
// NullPointerException straight to the caller instead of reaching the handler; in the Async path
// that happens on the worker thread.
soapReq.addProperty("TransactionType",TransactionType.toString());
    			
// The flag is sent as its own element even when false, so the server always receives both the
// value and its Specified flag.
soapReq.addProperty("TransactionTypeSpecified",Boolean.valueOf(TransactionTypeSpecified));
    			
soapReq.addProperty("AuthenticationType",AuthenticationType.toString());
    			
soapReq.addProperty("AuthenticationTypeSpecified",Boolean.valueOf(AuthenticationTypeSpecified));
    			
soapReq.addProperty("AdditionalInformation",AdditionalInformation);
    			
soapReq.addProperty("Customer",Customer);
    			
soapReq.addProperty("Basket",Basket);
    			
soapReq.addProperty("Fraud",Fraud);
    			
// The wire names differ from the parameter names here: CreditCards goes out as Creditcard and Bank
// as Eft; TP further down goes out as ThirdParty.
soapReq.addProperty("Creditcard",CreditCards);
    			
soapReq.addProperty("Eft",Bank);
    			
soapReq.addProperty("DiscoveryMiles",DiscoveryMiles);
    			
soapReq.addProperty("PayPal",PayPal);
    			
soapReq.addProperty("Debitcard",DebitCard);
    			
soapReq.addProperty("Loyalty",Loyalty);
    			
soapReq.addProperty("BankTransfer",BankTransfer);
    			
soapReq.addProperty("Wallet",Wallet);


                soapReq.addProperty("ThirdParty",TP);
    			
soapReq.addProperty("Ebucks",Ebucks);
    			
soapReq.addProperty("Autopay",Autopay);
    			
soapReq.addProperty("Soulstace",Soulstace);
    			
soapReq.addProperty("Globalpay",Globalpay);

soapReq.addProperty("Customfield",Customfield);
    			
soapReq.addProperty("Credit",Credit);
    			
soapReq.addProperty("TransactionRecord",TransactionRecord);
    			
// The operation object becomes the body that the transport serializes.
soapEnvelope.setOutputSoapObject(soapReq);
    			
// A fresh transport is built per call from the current url and timeOut, so changing those fields
// affects only later calls.
HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
    			try
    			{
    				// Extra HTTP headers are passed only when given. With null, the two-argument
    				// call is used.
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/doTransaction", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/doTransaction", soapEnvelope);
					}
					// After call returns, ksoap2 has parsed the response into bodyIn, which holds
					// either a SoapFault or a SoapObject.
					Object retObj = soapEnvelope.bodyIn;
					// A SOAP fault does not throw here. Its faultstring is wrapped in an Exception
					// for the handler, and the method falls through to return null.
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						// If bodyIn is neither a fault nor a SoapObject, this cast throws a
						// ClassCastException, which the catch below reports like any other
						// failure.
						SoapObject result = (SoapObject) retObj;
						// An empty response body falls through to return null without any event,
						// so an async caller gets only FensaLioEndedRequest.
						if (result.getPropertyCount() > 0)
						{
							// The response message is built from the first child of the body. A
							// primitive first child fails the cast and is reported as an
							// exception.
							SoapObject response = (SoapObject) result.getProperty(0);
							return new DoTransactionResponseMessage(response);
						}
					}
    			} catch (Exception e) {
    				// Network, parse and cast errors all end here: they go to the handler if one
    				// is set, are printed, and the method returns null.
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		return null;
    }

	/**
     * Calls managePaymentMethod asynchronously; results are reported through the eventHandler.
     */
	 
    public void managePaymentMethodAsync(
final String Api
			,final String Safekey
			,final WS_Enums.managePaymentMethodType Type
			,final boolean TypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final VectorcustomField Customfield
			) throws Exception
	{
        
    	// Same precondition as doTransactionAsync: only this header-less overload checks that a
    	// handler exists.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	managePaymentMethodAsync(Api,Safekey,Type,TypeSpecified,AdditionalInformation,Customer,Customfield,null);
	}


	/**
     * Calls managePaymentMethod asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void managePaymentMethodAsync(
final String Api
			,final String Safekey
			,final WS_Enums.managePaymentMethodType Type
			,final boolean TypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final VectorcustomField Customfield
			,final List<HeaderProperty> RequestHeaders
			) throws Exception
	{
		// Runs managePaymentMethod on a worker thread. The started and ended events fire on the
		// main thread around it.
		new AsyncTask<Void, Void, ManagePaymentMethodResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected ManagePaymentMethodResponseMessage doInBackground(Void... params) 
			{
				return managePaymentMethod(
Api
						,Safekey
						,Type
						,TypeSpecified
						,AdditionalInformation
						,Customer
						,Customfield
						,RequestHeaders);
			}

			// A null result means the call failed or the body was empty, and only the ended event
			// is raised here.
			protected void onPostExecute(ManagePaymentMethodResponseMessage result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("managePaymentMethod", result);
			}
		}.execute();
	}

    /**
     * Calls managePaymentMethod synchronously.
	 */
	public ManagePaymentMethodResponseMessage managePaymentMethod(
final String Api
			,final String Safekey
			,final WS_Enums.managePaymentMethodType Type
			,final boolean TypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final VectorcustomField Customfield
	)
	{
		return managePaymentMethod(
Api
				,Safekey
				,Type
				,TypeSpecified
				,AdditionalInformation
				,Customer
				,Customfield
				,null);
	}

	/**
     * Calls managePaymentMethod synchronously.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public ManagePaymentMethodResponseMessage managePaymentMethod(
final String Api
			,final String Safekey
			,final WS_Enums.managePaymentMethodType Type
			,final boolean TypeSpecified
			,final additionalInfo AdditionalInformation
			,final customer Customer
			,final VectorcustomField Customfield
	,final List<HeaderProperty> RequestHeaders
	)
	{
// Follows the same envelope, send and parse sequence as doTransaction, with fewer parameters.
SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		SoapObject soapReq = new SoapObject("http://soap.api.controller.web.payjar.com/", "managePaymentMethod");
    		
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "AdditionalInformation", new additionalInfo().getClass());
			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Customer", new customer().getClass());
 
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// The enum goes out under the element name managePaymentMethodType, not Type. A null Type throws
// before the try block and reaches the caller.
soapReq.addProperty("managePaymentMethodType",Type.toString());
    			
// As in doTransaction, the Specified flag is always sent alongside the value.
soapReq.addProperty("managePaymentMethodTypeSpecified",Boolean.valueOf(TypeSpecified));
    			
soapReq.addProperty("AdditionalInformation",AdditionalInformation);
    			
soapReq.addProperty("Customer",Customer);
    			
soapReq.addProperty("Customfield",Customfield);
    			
soapEnvelope.setOutputSoapObject(soapReq);
    			
// Uses the current url and timeOut; a failure here or later inside the try is reported, not
// thrown.
HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
    			try
    			{
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/managePaymentMethod", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/managePaymentMethod", soapEnvelope);
					}
					Object retObj = soapEnvelope.bodyIn;
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						SoapObject result = (SoapObject) retObj;
						if (result.getPropertyCount() > 0)
						{
							SoapObject response = (SoapObject) result.getProperty(0);
							// A body with no children skips this return and yields null with no
							// handler event.
							return new ManagePaymentMethodResponseMessage(response);
						}
					}
    			} catch (Exception e) {
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		return null;
    }

	/**
     * Calls doDeleteTransaction asynchronously; results are reported through the eventHandler.
     */
	 
    public void doDeleteTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.deleteTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
			) throws Exception
	{
        
    	// Same handler check as the other header-less Async overloads.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	doDeleteTransactionAsync(Api,Safekey,Type,TypeSpecified,Customfield,null);
	}


	/**
     * Calls doDeleteTransaction asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void doDeleteTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.deleteTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
			,final List<HeaderProperty> RequestHeaders
			) throws Exception
	{
		// Wraps doDeleteTransaction in an AsyncTask. The result type is
		// DeleteTransactionResponseMessage and the finished event is tagged doDeleteTransaction.
		new AsyncTask<Void, Void, DeleteTransactionResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected DeleteTransactionResponseMessage doInBackground(Void... params) 
			{
				return doDeleteTransaction(
Api
						,Safekey
						,Type
						,TypeSpecified
						,Customfield
						,RequestHeaders);
			}

			protected void onPostExecute(DeleteTransactionResponseMessage result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("doDeleteTransaction", result);
			}
		}.execute();
	}

    /**
     * Calls doDeleteTransaction synchronously.
	 */
	public DeleteTransactionResponseMessage doDeleteTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.deleteTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
	)
	{
		return doDeleteTransaction(
Api
				,Safekey
				,Type
				,TypeSpecified
				,Customfield
				,null);
	}

	/**
     * Calls doDeleteTransaction synchronously.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public DeleteTransactionResponseMessage doDeleteTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.deleteTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
	,final List<HeaderProperty> RequestHeaders
	)
	{
SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		// No type mappings are registered for this operation, because its only complex
    		// parameter is the Customfield list.
    		SoapObject soapReq = new SoapObject("http://soap.api.controller.web.payjar.com/", "doDeleteTransaction");
    		
 
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// Sent as deleteTransactionType. A null Type makes toString throw outside the try, so the
// exception escapes to the caller.
soapReq.addProperty("deleteTransactionType",Type.toString());
    			
soapReq.addProperty("deleteTransactionTypeSpecified",Boolean.valueOf(TypeSpecified));
    			
soapReq.addProperty("Customfield",Customfield);
    			
soapEnvelope.setOutputSoapObject(soapReq);
    			
HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
    			try
    			{
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/doDeleteTransaction", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/doDeleteTransaction", soapEnvelope);
					}
					// Parsing matches doTransaction: a fault goes to the handler, and otherwise
					// the first child of the body becomes the response.
					Object retObj = soapEnvelope.bodyIn;
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						SoapObject result = (SoapObject) retObj;
						if (result.getPropertyCount() > 0)
						{
							SoapObject response = (SoapObject) result.getProperty(0);
							return new DeleteTransactionResponseMessage(response);
						}
					}
    			} catch (Exception e) {
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		return null;
    }

	/**
     * Calls getTransaction asynchronously; results are reported through the eventHandler.
     */
	 
    public void getTransactionAsync(
final String Api
			,final String Safekey
			,final additionalInfo AdditionalInfo
			,final String user
			,final String pass
			) throws Exception
	{
        
    	// The handler check applies only here; the overload this delegates to assumes eventHandler
    	// is set.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	// Note the argument order: the null headers come before user and pass. That null sends the
    	// request through sendgetTransaction rather than the url field.
    	getTransactionAsync(Api,Safekey,AdditionalInfo,null,user,pass);
	}


	/**
     * Calls getTransaction asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void getTransactionAsync(
final String Api
			,final String Safekey
			,final additionalInfo AdditionalInfo
			,final List<HeaderProperty> RequestHeaders
			,final String user
			,final String pass
			) throws Exception
	{
		// Credentials are captured by the task and passed through to getTransaction on the worker
		// thread.
		new AsyncTask<Void, Void, GetTransactionResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected GetTransactionResponseMessage doInBackground(Void... params) 
			{
				return getTransaction(
Api
						,Safekey
						,AdditionalInfo
						,RequestHeaders
						, user
						, pass);
			}

			protected void onPostExecute(GetTransactionResponseMessage result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("getTransaction", result);
			}
		}.execute();
	}

    /**
     * Calls getTransaction synchronously.
	 */
	public GetTransactionResponseMessage getTransaction(
final String Api
			,final String Safekey
			,final additionalInfo AdditionalInfo
			,final String user
			,final String pass
	)
	{
		// With null headers, getTransaction posts through sendgetTransaction to its fixed
		// endpoint.
		return getTransaction(
Api
				,Safekey
				,AdditionalInfo
				,null
				, user
				, pass);
	}

	/**
     * Calls getTransaction synchronously, authenticating with a WS-Security UsernameToken.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public GetTransactionResponseMessage getTransaction(
final String Api
			,final String Safekey
			,final additionalInfo AdditionalInfo
			,final List<HeaderProperty> RequestHeaders
			,final String user
			,final String pass
	)
	{
		// Unlike most operations, this one adds a security header and, without extra headers, uses
		// a separate HTTPS transport.
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		soapEnvelope.setAddAdornments(true);

    		// The operation element gets an empty namespace and a literal n1-prefixed name, and
    		// the n1 prefix is bound by an explicit xmlns:n1 attribute set to the service
    		// namespace.
    		SoapObject soapReq = new SoapObject("", "n1:getTransaction");
			AttributeInfo attributeinfo = new AttributeInfo();
			attributeinfo.setValue("http://soap.api.controller.web.payjar.com/");
			attributeinfo.setName("xmlns:n1");
    		soapReq.addAttribute(attributeinfo);

			//Mapping User Types
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "AdditionalInformation", new additionalInfo().getClass());
 
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// This mutates the caller's object and dereferences it, so AdditionalInfo must be non-null. The
// flag stays true afterwards, so reusing the same object in another request carries it along.
AdditionalInfo.isGetTransaction = true;

soapReq.addProperty("AdditionalInformation",AdditionalInfo);
    			
soapEnvelope.setOutputSoapObject(soapReq);

			// The header holds one Security element containing a UsernameToken with Username and
			// Password children, in that order.
			Element[] header = new Element[1];
			header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
			// The attribute name is written literally with the v prefix, which it expects to match
			// the prefix ksoap2 gives the envelope namespace. The value 1 asks the server to
			// process the header.
			header[0].setAttribute(null, "v:mustUnderstand", "1");


			Element usernameToken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");

			// Created with no namespace and a literal n0 prefix in the name, so the prefix has to
			// be declared when the header is serialized.
			Element credential = new Element().createElement(null, "n0:Username");
			// The Id value is a fixed string, so every request carries the same token id.
			credential.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", "UsernameToken-9");
			credential.addChild(Node.TEXT, user);
			usernameToken.addChild(Node.ELEMENT, credential);

			credential = new Element().createElement(null, "n0:Password");
			// PasswordText tells the server that the password element holds the password as given,
			// not a digest.
			credential.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
			credential.addChild(Node.TEXT, pass);

			usernameToken.addChild(Node.ELEMENT, credential);

			header[0].addChild(Node.ELEMENT, usernameToken);

			// headerOut is written into the SOAP Header when the envelope is serialized.
			soapEnvelope.headerOut = header;

			HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
			// debug true makes the transport keep the request and response text in its dump fields
			// after the call.
			httpTransport.debug = true;

    			try
    			{
    				httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
					// This is a JVM-wide system property, so it changes keep-alive behaviour for
					// all later HTTP connections in the process, not just this call.
					System.setProperty("http.keepAlive", "false");
					httpTransport.getServiceConnection().setRequestProperty("Accept-Encoding", "gzip");

    				// With extra headers, the request goes to the url field over the transport
    				// built above; without them, it goes to sendgetTransaction's fixed HTTPS
    				// endpoint.
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/getTransaction", soapEnvelope,RequestHeaders);
					} else
					{
						// The try count starts at 0. An exception that survives all retries lands
						// in the catch below and is reported to the handler.
						sendgetTransaction("http://soap.api.controller.web.payjar.com/getTransaction", soapEnvelope, 0);
					}
					// The response is read from the same envelope whichever path sent it, because
					// both transports fill bodyIn in place.
					Object retObj = soapEnvelope.bodyIn;
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						SoapObject result = (SoapObject) retObj;
						if (result.getPropertyCount() > 0)
						{
							SoapObject response = (SoapObject) result.getProperty(0);
							return new GetTransactionResponseMessage(response);
						}
					}
    			} catch (Exception e) {
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		return null;
    }

	/**
	 * Does nothing for a null transport, so callers can pass a reference that was never assigned.
	 */
	void disconnect(HttpTransportSE transport) throws IOException {
		if (transport != null)
			transport.getServiceConnection().disconnect();
	}


	// Sends the getTransaction request over HTTPS, retrying on failure.
	public void sendgetTransaction(String url, SoapEnvelope soapEnvelope, int tries) throws Exception {
		// The url argument is used only as the SOAP action. The connection always goes to a fixed
		// host on port 443 and a fixed path, with this.timeOut.
		KeepAliveHttpsTransportSE httpsTransport = null;
		try {
			httpsTransport = new KeepAliveHttpsTransportSE("staging.payu.co.za", 443, "/service/PayUAPI/getTransaction", this.timeOut);
			httpsTransport.debug = true ;
			httpsTransport.getServiceConnection().setRequestProperty("Connection", "close");
			System.setProperty("http.keepAlive", "false");
			httpsTransport.getServiceConnection().setRequestProperty("Accept-Encoding", "gzip");

			// On success, the response is parsed into soapEnvelope.bodyIn before the finally block
			// disconnects.
			httpsTransport.call(url, soapEnvelope);
			if(tries > 0 && tries <= 5){
				httpsTransport.getServiceConnection().setRequestProperty("Connection", "close");
			}
		} catch (Exception ex) {
			// Counting runs from tries 0: a failure with tries 0 through 5 retries with tries+1,
			// and a failure with tries 6 rethrows. That makes up to seven attempts, all reusing
			// the same envelope.
			if(tries <= 5) {
				// The failed connection is closed before the retry, and the reference is cleared
				// so the finally block does not disconnect it a second time.
				disconnect(httpsTransport);
				httpsTransport = null;
				sendgetTransaction(url, soapEnvelope,tries+1);
				// If the retry succeeds, this attempt returns normally. If the retry fails for
				// good, its exception propagates out of this catch block.
				return;
			}
			throw ex;
		} finally {
			// Runs after success as well, closing the connection once the response has been read.
			disconnect(httpsTransport);
		}
	}


	   /**
     * Calls getLookupTransaction asynchronously; results are reported through the eventHandler.
     */
	 
    public void getLookupTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.lookupTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
			) throws Exception
	{
        
    	// Header-less entry point; it refuses to start when no handler is set.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	getLookupTransactionAsync(Api,Safekey,Type,TypeSpecified,Customfield,null);
	}


	/**
     * Calls getLookupTransaction asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void getLookupTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.lookupTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
			,final List<HeaderProperty> RequestHeaders
			) throws Exception
	{
		// Wraps getLookupTransaction. The finished event is tagged getLookupTransaction and
		// carries a LookupTransactionResponseMessage.
		new AsyncTask<Void, Void, LookupTransactionResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected LookupTransactionResponseMessage doInBackground(Void... params) 
			{
				return getLookupTransaction(
Api
						,Safekey
						,Type
						,TypeSpecified
						,Customfield
						,RequestHeaders);
			}

			protected void onPostExecute(LookupTransactionResponseMessage result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("getLookupTransaction", result);
			}
		}.execute();
	}

    /**
     * Calls getLookupTransaction synchronously.
	 */
	public LookupTransactionResponseMessage getLookupTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.lookupTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
	)
	{
		return getLookupTransaction(
Api
				,Safekey
				,Type
				,TypeSpecified
				,Customfield
				,null);
	}

	/**
     * Calls getLookupTransaction synchronously.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public LookupTransactionResponseMessage getLookupTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.lookupTransactionType Type
			,final boolean TypeSpecified
			,final VectorcustomField Customfield
	,final List<HeaderProperty> RequestHeaders
	)
	{
SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		// No type mappings are added because only the Customfield list is complex.
    		SoapObject soapReq = new SoapObject("http://soap.api.controller.web.payjar.com/", "getLookupTransaction");
    		
 
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// Sent as lookupTransactionType; a null Type throws before the try block.
soapReq.addProperty("lookupTransactionType",Type.toString());
    			
soapReq.addProperty("lookupTransactionTypeSpecified",Boolean.valueOf(TypeSpecified));
    			
soapReq.addProperty("Customfield",Customfield);
    			
soapEnvelope.setOutputSoapObject(soapReq);
    			
// Posts to the url field with the current timeout, and parses the reply the same way as
// doTransaction.
HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
    			try
    			{
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/getLookupTransaction", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/getLookupTransaction", soapEnvelope);
					}
					Object retObj = soapEnvelope.bodyIn;
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						SoapObject result = (SoapObject) retObj;
						if (result.getPropertyCount() > 0)
						{
							SoapObject response = (SoapObject) result.getProperty(0);
							return new LookupTransactionResponseMessage(response);
						}
					}
    			} catch (Exception e) {
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		return null;
    }

	/**
     * Calls setTransaction asynchronously; results are reported through the eventHandler.
     */
	 
    public void setTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType Type
			,final boolean TypeSpecified
			,final boolean Stage
			,final boolean StageSpecified
			,final additionalInfo AdditionalInfo
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final ebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final transactionRecord t_rec
			,final String user
			,final String pass
			) throws Exception
	{
        
    	// Handler presence is checked only in this overload.
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	// The null headers are placed after t_rec and before user and pass, matching the next
    	// overload's parameter order.
    	setTransactionAsync(Api,Safekey,Type,TypeSpecified,Stage,StageSpecified,AdditionalInfo,Customer,Basket,Fraud,CreditCards,Bank,Loyalty,BankTransfer,Ebucks,Autopay,Soulstace,Globalpay,Customfield,t_rec,null,user,pass);
	}


	/**
     * Calls setTransaction asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void setTransactionAsync(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType Type
			,final boolean TypeSpecified
			,final boolean Stage
			,final boolean StageSpecified
			,final additionalInfo AdditionalInfo
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final ebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final transactionRecord t_rec
			,final List<HeaderProperty> RequestHeaders
			,final String user
			,final String pass
			) throws Exception
	{
		// Runs setTransaction on a worker thread. setTransaction forwards to setTransaction2, so
		// this wrapper uses the same security header and parsing.
		new AsyncTask<Void, Void, SetTransactionResponseMessage>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected SetTransactionResponseMessage doInBackground(Void... params) 
			{
				return setTransaction(
Api
						,Safekey
						,Type
						,TypeSpecified
						,Stage
						,StageSpecified
						,AdditionalInfo
						,Customer
						,Basket
						,Fraud
						,CreditCards
						,Bank
						,Loyalty
						,BankTransfer
						,Ebucks
						,Autopay
						,Soulstace
						,Globalpay
						,Customfield
						,t_rec
						,RequestHeaders
						,user
						, pass);
			}

			protected void onPostExecute(SetTransactionResponseMessage result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("setTransaction", result);
			}
		}.execute();
	}

    /**
     * Calls setTransaction synchronously.
	 */
	public SetTransactionResponseMessage setTransaction(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType Type
			,final boolean TypeSpecified
			,final boolean Stage
			,final boolean StageSpecified
			,final additionalInfo AdditionalInfo
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final ebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final transactionRecord t_rec
			,final List<HeaderProperty> RequestHeaders
			,final String user
			,final String pass
	)
	{
		// There is no header-less synchronous setTransaction: this overload takes RequestHeaders
		// and passes every argument unchanged to setTransaction2.
		return setTransaction2(
Api
				,Safekey
				,Type
				,TypeSpecified
				,Stage
				,StageSpecified
				,AdditionalInfo
				,Customer
				,Basket
				,Fraud
				,CreditCards
				,Bank
				,Loyalty
				,BankTransfer
				,Ebucks
				,Autopay
				,Soulstace
				,Globalpay
				,Customfield
				,t_rec
				,RequestHeaders
				,user
				, pass);
	}

	/**
     * Calls setTransaction synchronously, authenticating with a WS-Security UsernameToken.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public SetTransactionResponseMessage setTransaction2(
final String Api
			,final String Safekey
			,final WS_Enums.transactionType Type
			,final boolean TypeSpecified
			,final boolean Stage
			,final boolean StageSpecified
			,final additionalInfo AdditionalInfo
			,final customer Customer
			,final basket Basket
			,final fraud Fraud
			,final VectorcreditCard CreditCards
			,final Vectoreft Bank
			,final VectorloyaltyCard Loyalty
			,final VectorbankTransfer BankTransfer
			,final ebucks Ebucks
			,final autoPay Autopay
			,final soulstace Soulstace
			,final globalpay Globalpay
			,final VectorcustomField Customfield
			,final transactionRecord t_rec
			,final List<HeaderProperty> RequestHeaders
			,final String user
			,final String pass
	)
	{
		// Builds the same kind of security header as getTransaction, but always posts to the url
		// field.
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

    		// With implicitTypes false, ksoap2 writes type attributes on elements, unlike the
    		// other operations here.
    		soapEnvelope.implicitTypes = false;
    		soapEnvelope.dotNet = true;
    		soapEnvelope.setAddAdornments(true);

    		// As in getTransaction, the operation element uses a literal n1 prefix bound by an
    		// explicit xmlns:n1 attribute.
    		SoapObject soapReq = new SoapObject("", "n1:setTransaction");
			AttributeInfo attributeinfo = new AttributeInfo();
			attributeinfo.setValue("http://soap.api.controller.web.payjar.com/");
			attributeinfo.setName("xmlns:n1");
    		soapReq.addAttribute(attributeinfo);

			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "AdditionalInformation", new additionalInfo().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Customer", new customer().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Basket", new basket().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Fraud", new fraud().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Ebucks", new ebucks().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Autopay", new autoPay().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Soulstace", new soulstace().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "Globalpay", new globalpay().getClass());
			//Mapping User Type
			soapEnvelope.addMapping("http://soap.api.controller.web.payjar.com/", "TransactionRecord", new transactionRecord().getClass());

// Every argument is sent, under the element names doTransaction uses (Creditcard, Eft).
soapReq.addProperty("Customer",Customer);
    			
// Customer was added just above, so it is the first child element, ahead of Api and Safekey.
soapReq.addProperty("Api",Api);
    			
soapReq.addProperty("Safekey",Safekey);
    			
// Unlike doTransaction, the type is added only when its flag is true, and the Specified flags
// themselves are never sent. With TypeSpecified false, a null Type is never touched.
if (TypeSpecified){soapReq.addProperty("TransactionType",Type.toString());}
    			
// With StageSpecified false, no Stage element is written at all.
if (StageSpecified){soapReq.addProperty("Stage",Boolean.valueOf(Stage));}
    			
soapReq.addProperty("AdditionalInformation",AdditionalInfo);
    			
soapReq.addProperty("Basket",Basket);
    			
soapReq.addProperty("Fraud",Fraud);
    			
soapReq.addProperty("Creditcard",CreditCards);
    			
soapReq.addProperty("Eft",Bank);
    			
soapReq.addProperty("Loyalty",Loyalty);
    			
soapReq.addProperty("BankTransfer",BankTransfer);
    			
soapReq.addProperty("Ebucks",Ebucks);
    			
soapReq.addProperty("Autopay",Autopay);
    			
soapReq.addProperty("Soulstace",Soulstace);
    			
soapReq.addProperty("Globalpay",Globalpay);
    			
soapReq.addProperty("Customfield",Customfield);
    			
soapReq.addProperty("TransactionRecord",t_rec);
    			
soapEnvelope.setOutputSoapObject(soapReq);

				// No keep-alive or encoding properties are changed here, unlike getTransaction.
				HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
				httpTransport.debug = true;

				// The same Security, UsernameToken, Username and Password structure as in
				// getTransaction, with the same fixed token id and a plain-text password.
				Element[] header = new Element[1];
				header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
				header[0].setAttribute(null, "v:mustUnderstand", "1");


				Element usernameToken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");

				Element credential = new Element().createElement(null, "n0:Username");
				credential.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", "UsernameToken-9");
				credential.addChild(Node.TEXT, user);
				usernameToken.addChild(Node.ELEMENT, credential);

				credential = new Element().createElement(null, "n0:Password");
				credential.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
				credential.addChild(Node.TEXT, pass);

				usernameToken.addChild(Node.ELEMENT, credential);

				header[0].addChild(Node.ELEMENT, usernameToken);

				soapEnvelope.headerOut = header;

    			try
    			{
    				// With or without extra headers, this call goes to the url field.
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/setTransaction", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/setTransaction", soapEnvelope);
					}
				Object retObj = soapEnvelope.bodyIn;
				soapEnvelope.toString();
				if (retObj instanceof SoapFault){
					SoapFault fault = (SoapFault) retObj;
					Exception ex=new Exception(fault.faultstring);
					if(this.eventHandler != null)
						this.eventHandler.FensaLioFinishedWithException(ex);
				} else {
					SoapObject result = (SoapObject) retObj;
					// An empty body returns null without any handler event, so an Async caller
					// then sees only the ended event.
					if (result.getPropertyCount() > 0) {
						SoapObject response = (SoapObject) result.getProperty(0);
						return new SetTransactionResponseMessage(response);
					}
				}
  			} catch (Exception e) {
  				// Faults and exceptions are reported the same way as in the other operations, and
  				// the method returns null.
  				if(this.eventHandler != null)
  					this.eventHandler.FensaLioFinishedWithException(e);
  				e.printStackTrace();
  			}
		return null;
	}


	/**
     * Calls hi asynchronously; results are reported through the eventHandler.
     */
	 
    public void hiAsync(

			) throws Exception
	{
        
    	if (eventHandler == null)
    	{
    		throw new Exception("Async Methods Requires IFensaLioEvents");
    	}
	
    	// Delegates with null headers after the handler check.
    	hiAsync(null);
	}


	/**
     * Calls hi asynchronously; results are reported through the eventHandler.
     * @param RequestHeaders - Additional HTTP header entries
     */
	 
    public void hiAsync(
final List<HeaderProperty> RequestHeaders
			) throws Exception
	{
		// The result type is String. Because hi returns an empty string instead of null on
		// failure, onPostExecute has a non-null result after any outcome.
		new AsyncTask<Void, Void, String>()
		{
			protected void onPreExecute()
			{
				eventHandler.FensaLioStartedRequest();
			};

			protected String doInBackground(Void... params) 
			{
				return hi(RequestHeaders);
			}

			protected void onPostExecute(String result) 
			{
				eventHandler.FensaLioEndedRequest();
				if (result != null)
					eventHandler.FensaLioFinished("hi", result);
			}
		}.execute();
	}

    /**
     * Calls hi synchronously.
	 */
	public String hi(

	)
	{
		return hi(null);
	}

	/**
     * Calls hi synchronously.
     * @param RequestHeaders - Additional HTTP header entries
	 */
	public String hi(
final List<HeaderProperty> RequestHeaders
	)
	{
SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
    		soapEnvelope.implicitTypes = true;
    		soapEnvelope.dotNet = true;
    		// The operation has no parameters, so the body is just the empty operation element.
    		SoapObject soapReq = new SoapObject("http://soap.api.controller.web.payjar.com/", "hi");
    			
soapEnvelope.setOutputSoapObject(soapReq);
    			
// Uses the url field and the current timeout, as most other operations do.
HttpTransportSE httpTransport = new HttpTransportSE(url,this.timeOut);
    			try
    			{
    				if (RequestHeaders != null)
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/hi", soapEnvelope,RequestHeaders);
					} else
					{
						httpTransport.call("http://soap.api.controller.web.payjar.com/hi", soapEnvelope);
					}
					Object retObj = soapEnvelope.bodyIn;
					if (retObj instanceof SoapFault){
						SoapFault fault = (SoapFault) retObj;
						Exception ex=new Exception(fault.faultstring);
						if(this.eventHandler != null)
							this.eventHandler.FensaLioFinishedWithException(ex);
					}else{
						SoapObject result = (SoapObject) retObj;
						if (result.getPropertyCount() > 0)
						{
							Object obj =  result.getProperty(0);
							// A SoapPrimitive child is returned as its text. A child that is
							// already a String is returned as is, and any other type falls through
							// to the empty result.
							if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
								return obj.toString();
							}
							else if (obj != null && obj instanceof String){
								return (String) obj;
							}
						}
					}
    			} catch (Exception e) {
    				if(this.eventHandler != null)
    					this.eventHandler.FensaLioFinishedWithException(e);
    				e.printStackTrace();
    			}
		// On a fault, an exception, an empty body or an unexpected type, this method returns an
		// empty string, never null, so hiAsync still reports FensaLioFinished in those cases.
		return "";
    }
 
}
