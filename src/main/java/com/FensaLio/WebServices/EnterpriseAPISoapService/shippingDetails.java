/*
 * Carries a shipping contact and address as thirteen public string fields for ksoap2 SOAP
 * messages. The SoapObject constructor copies each named element from a received SOAP object into
 * the matching field. getPropertyCount, getProperty and getPropertyInfo let the ksoap2 serializer
 * walk the same fields by index 0 to 12 when writing a message. The keys the constructor reads are
 * the same strings that getPropertyInfo reports, so each field's index, name and read key must
 * stay in step across all three methods for data to round-trip.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Every property is exposed as a String, so values such as the id or post code are never parsed
 * into numbers or checked for format here.
 */
public class shippingDetails implements KvmSerializable {
    
    /**
     * Leaves every field null; values can then be assigned through the public fields.
     */
    public shippingDetails(){}
    
    /**
     * Copies each recognised element by name. An element that is absent, null or of another type,
     * for example a nested SoapObject, leaves its field null, and extra elements in the message
     * are ignored.
     */
    public shippingDetails(SoapObject soapObject)
    {
        // A null source yields the same all-null object as the no-argument constructor instead of
        // throwing.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("shippingAddress1"))
        {
            Object obj = soapObject.getProperty("shippingAddress1");
            // The class test is exact, so only a plain SoapPrimitive is converted, and its
            // toString gives the element's text: a primitive holding 12 Main St becomes the string
            // "12 Main St". A subclass of SoapPrimitive is not a String either, so it fails both
            // checks and the field stays null.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingAddress1 = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingAddress1 = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingAddress2"))
        {
            Object obj = soapObject.getProperty("shippingAddress2");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingAddress2 = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingAddress2 = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingAddressCity"))
        {
            Object obj = soapObject.getProperty("shippingAddressCity");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingAddressCity = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingAddressCity = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingCountryCode"))
        {
            Object obj = soapObject.getProperty("shippingCountryCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingCountryCode = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingCountryCode = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingEmail"))
        {
            Object obj = soapObject.getProperty("shippingEmail");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingEmail = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingEmail = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingFax"))
        {
            Object obj = soapObject.getProperty("shippingFax");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingFax = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingFax = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingId"))
        {
            Object obj = soapObject.getProperty("shippingId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingId = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingId = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingLastName"))
        {
            Object obj = soapObject.getProperty("shippingLastName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingLastName = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingLastName = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingMethod"))
        {
            Object obj = soapObject.getProperty("shippingMethod");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingMethod = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingMethod = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingPhone"))
        {
            Object obj = soapObject.getProperty("shippingPhone");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingPhone = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingPhone = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingPostCode"))
        {
            Object obj = soapObject.getProperty("shippingPostCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingPostCode = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingPostCode = (String) obj;
            }
        }
        if (soapObject.hasProperty("shippingStateCode"))
        {
            Object obj = soapObject.getProperty("shippingStateCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shippingStateCode = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shippingStateCode = (String) obj;
            }
        }
        // The key is spelled shppingFirstName, matching the field and the name given at index 12
        // in getPropertyInfo, so a message must use this exact element name for the value to be
        // read.
        if (soapObject.hasProperty("shppingFirstName"))
        {
            Object obj = soapObject.getProperty("shppingFirstName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                shppingFirstName = obj.toString();
            }else if (obj!= null && obj instanceof String){
                shppingFirstName = (String) obj;
            }
        }
    }
    
    /**
     * Maps a serializer index to its field value in the same order getPropertyInfo names them; for
     * index 3 it returns shippingCountryCode, which is null if never set.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
        {
            return shippingAddress1;
        }
        if(propertyIndex==1)
        {
            return shippingAddress2;
        }
        if(propertyIndex==2)
        {
            return shippingAddressCity;
        }
        if(propertyIndex==3)
        {
            return shippingCountryCode;
        }
        if(propertyIndex==4)
        {
            return shippingEmail;
        }
        if(propertyIndex==5)
        {
            return shippingFax;
        }
        if(propertyIndex==6)
        {
            return shippingId;
        }
        if(propertyIndex==7)
        {
            return shippingLastName;
        }
        if(propertyIndex==8)
        {
            return shippingMethod;
        }
        if(propertyIndex==9)
        {
            return shippingPhone;
        }
        if(propertyIndex==10)
        {
            return shippingPostCode;
        }
        if(propertyIndex==11)
        {
            return shippingStateCode;
        }
        if(propertyIndex==12)
        {
            return shppingFirstName;
        }
        // Any index outside 0 to 12, including a negative one, returns null instead of throwing.
        return null;
    }
    
    /**
     * Must equal the number of indices handled by getProperty and getPropertyInfo. ksoap2 asks for
     * properties 0 through count minus one, so adding a field means raising this number and
     * extending both index chains.
     */
    @Override
    public int getPropertyCount() {
        return 13;
    }
    
    
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
    
    /**
     * Fills the caller-supplied info in place with the element name and String type for an index.
     * The Hashtable argument is not read, and an index outside 0 to 12 leaves info as it was
     * passed in.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if(propertyIndex==0)
        {
          // The name set here is the XML element name the serializer writes, the same key the
          // constructor reads back.
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingAddress1";
        }
        
        if(propertyIndex==1)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingAddress2";
        }
        
        if(propertyIndex==2)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingAddressCity";
        }
        
        if(propertyIndex==3)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingCountryCode";
        }
        
        if(propertyIndex==4)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingEmail";
        }
        
        if(propertyIndex==5)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingFax";
        }
        
        if(propertyIndex==6)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingId";
        }
        
        if(propertyIndex==7)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingLastName";
        }
        
        if(propertyIndex==8)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingMethod";
        }
        
        if(propertyIndex==9)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingPhone";
        }
        
        if(propertyIndex==10)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingPostCode";
        }
        
        if(propertyIndex==11)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shippingStateCode";
        }
        
        if(propertyIndex==12)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "shppingFirstName";
        }
        
    }
    
    /**
     * Public fields default to null; a null field is what getProperty hands to the serializer for
     * its index.
     */
    public String shippingAddress1;
    
    public String shippingAddress2;
    
    public String shippingAddressCity;
    
    public String shippingCountryCode;
    
    public String shippingEmail;
    
    public String shippingFax;
    
    public String shippingId;
    
    public String shippingLastName;
    
    public String shippingMethod;
    
    public String shippingPhone;
    
    public String shippingPostCode;
    
    public String shippingStateCode;
    
    public String shppingFirstName;
    
}
