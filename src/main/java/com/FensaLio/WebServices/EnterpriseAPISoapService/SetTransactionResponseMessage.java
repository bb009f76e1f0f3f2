/*
 * Turns a SOAP reply to a set-transaction call into plain fields, then exposes those fields again
 * through ksoap2's indexed KvmSerializable interface. The SoapObject constructor copies each
 * property that is present, taking either a SoapPrimitive, converted from its text, or a value
 * already of the field's Java type. A value of any other type leaves the field at its default.
 * getProperty, getPropertyInfo and getPropertyCount share one fixed index order from 0 to 9, so a
 * field added or moved must change in all three together.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SetTransactionResponseMessage
        implements KvmSerializable
{
    /**
     * Filled only when the reply has a customFields element; the constructor casts that element to
     * SoapObject, so a primitive value there throws ClassCastException instead of being skipped.
     */
    public VectorcustomField customFields;
    public String displayMessage;
    public String merchantReference;
    public String payUReference;
    public String pointOfFailure;
    public String requestTrace;
    public String resultCode;
    public String resultMessage;
    public String stage;
    /**
     * Stays false when the reply omits it or sends a type the constructor does not handle, so a
     * missing flag reads the same as a failed transaction.
     */
    public boolean successful;
    
    /**
     * Leaves every string field null and successful false; callers then fill fields by direct
     * assignment.
     */
    public SetTransactionResponseMessage(){}
    
    public SetTransactionResponseMessage(SoapObject soapObject){
        // A null reply yields the same all-default object as the no-argument constructor rather
        // than throwing.
        if (soapObject == null){
            return;
        }
        if (soapObject.hasProperty("customFields"))
        {
            SoapObject customFieldsObject = (SoapObject)soapObject.getProperty("customFields");
            this.customFields = new VectorcustomField(customFieldsObject);
        }
        // Reused for the displayMessage and successful lookups, while the other properties each
        // declare their own local value.
        Object obj;
        if (soapObject.hasProperty("displayMessage"))
        {
            obj = soapObject.getProperty("displayMessage");
            // The test is an exact class match, not instanceof, so a subclass of SoapPrimitive
            // fails it; it also fails the String branch and is dropped. A property present with a
            // null value also leaves the field unchanged.
            if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class)))
            {
                this.displayMessage = obj.toString();
            }
            else if ((obj != null) && ((obj instanceof String))) {
                this.displayMessage = ((String)obj);
            }
        }
        if (soapObject.hasProperty("merchantReference"))
        {
            Object value = soapObject.getProperty("merchantReference");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.merchantReference = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.merchantReference = ((String)value);
            }
        }
        if (soapObject.hasProperty("payUReference"))
        {
            Object value = soapObject.getProperty("payUReference");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.payUReference = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.payUReference = ((String)value);
            }
        }
        if (soapObject.hasProperty("pointOfFailure"))
        {
            Object value = soapObject.getProperty("pointOfFailure");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.pointOfFailure = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.pointOfFailure = ((String)value);
            }
        }
        if (soapObject.hasProperty("requestTrace"))
        {
            Object value = soapObject.getProperty("requestTrace");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.requestTrace = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.requestTrace = ((String)value);
            }
        }
        if (soapObject.hasProperty("resultCode"))
        {
            Object value = soapObject.getProperty("resultCode");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.resultCode = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.resultCode = ((String)value);
            }
        }
        if (soapObject.hasProperty("resultMessage"))
        {
            Object value = soapObject.getProperty("resultMessage");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.resultMessage = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.resultMessage = ((String)value);
            }
        }
        if (soapObject.hasProperty("stage"))
        {
            Object value = soapObject.getProperty("stage");
            if ((value != null) && (value.getClass().equals(SoapPrimitive.class)))
            {
                this.stage = value.toString();
            }
            else if ((value != null) && ((value instanceof String))) {
                this.stage = ((String)value);
            }
        }
        if (soapObject.hasProperty("successful"))
        {
            obj = soapObject.getProperty("successful");
            if ((obj != null) && (obj.getClass().equals(SoapPrimitive.class)))
            {
                // Boolean.parseBoolean is true only for the text "true" in any letter case, so a
                // reply of "TRUE" gives true while "1" or "yes" gives false.
                this.successful = Boolean.parseBoolean(obj.toString());
            }
            else if ((obj != null) && ((obj instanceof Boolean))) {
                this.successful = ((Boolean)obj).booleanValue();
            }
        }
    }
    
    @Override
    public Object getProperty(int index){
        // Index 9 boxes the primitive flag so every case returns an Object. Any index outside 0 to
        // 9 falls to the default and returns null.
        switch (index)
        {
            default:
                return null;
            case 0:
                return this.customFields;
            case 1:
                return this.displayMessage;
            case 2:
                return this.merchantReference;
            case 3:
                return this.payUReference;
            case 4:
                return this.pointOfFailure;
            case 5:
                return this.requestTrace;
            case 6:
                return this.resultCode;
            case 7:
                return this.resultMessage;
            case 8:
                return this.stage;
            case 9:
                return Boolean.valueOf(this.successful);
        }
    }
    
    @Override
    public int getPropertyCount(){
        // Must equal the number of indices handled below; a larger count would make ksoap2 ask for
        // indices that return null and leave the PropertyInfo unset.
        return 10;
    }
    
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info){
        // Sets the element name and type ksoap2 uses for the value at the same index in
        // getProperty. The properties table is not read, and an index outside 0 to 9 leaves info
        // unchanged.
        switch (index)
        {
            case 0: 
                // Marked as a vector type rather than a string, matching the VectorcustomField
                // list built from the nested element in the constructor.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "customFields";
                break;
            case 1: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "displayMessage";
                break;
            case 2: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "merchantReference";
                break;
            case 3: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "payUReference";
                break;
            case 4: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "pointOfFailure";
                break;
            case 5: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "requestTrace";
                break;
            case 6: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "resultCode";
                break;
            case 7: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "resultMessage";
                break;
            case 8: 
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "stage";
                break;
            case 9: 
                // Declared as boolean to match the boxed Boolean that getProperty returns for
                // index 9; being the last case, it needs no break.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "successful";
        }
    }
    
    @Override
    public void setProperty(int index, Object value){}
}
