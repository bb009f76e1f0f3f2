/*
 * Holds eight text values of a transaction record as public string fields that ksoap2 can fill
 * from and write to SOAP messages. The SoapObject constructor pulls each known element by name
 * into its field. getPropertyCount, getProperty and getPropertyInfo expose the same fields by
 * index 0 to 7 for serialization. Dates, day numbers and counts all stay as raw text, since no
 * field is parsed.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class transactionRecord implements KvmSerializable {
    
    public transactionRecord(){}
    
    /**
     * Reads only elements whose names match the field names. Absent elements, null values and
     * non-primitive content leave the field null, and a null source returns an all-null object.
     */
    public transactionRecord(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("anonymousUser"))
        {
            Object obj = soapObject.getProperty("anonymousUser");
            // The exact class test excludes SoapPrimitive subclasses, which then also fail the
            // String check and are dropped.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                anonymousUser = obj.toString();
            }else if (obj!= null && obj instanceof String){
                anonymousUser = (String) obj;
            }
        }
        if (soapObject.hasProperty("deductionDay"))
        {
            Object obj = soapObject.getProperty("deductionDay");
            // deductionDay keeps its text form: an element holding 15 is stored as the string
            // "15", so any numeric use needs parsing by the caller.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                deductionDay = obj.toString();
            }else if (obj!= null && obj instanceof String){
                deductionDay = (String) obj;
            }
        }
        if (soapObject.hasProperty("endDate"))
        {
            Object obj = soapObject.getProperty("endDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                endDate = obj.toString();
            }else if (obj!= null && obj instanceof String){
                endDate = (String) obj;
            }
        }
        if (soapObject.hasProperty("frequency"))
        {
            Object obj = soapObject.getProperty("frequency");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                frequency = obj.toString();
            }else if (obj!= null && obj instanceof String){
                frequency = (String) obj;
            }
        }
        if (soapObject.hasProperty("managedBy"))
        {
            Object obj = soapObject.getProperty("managedBy");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                managedBy = obj.toString();
            }else if (obj!= null && obj instanceof String){
                managedBy = (String) obj;
            }
        }
        if (soapObject.hasProperty("recurrences"))
        {
            Object obj = soapObject.getProperty("recurrences");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                recurrences = obj.toString();
            }else if (obj!= null && obj instanceof String){
                recurrences = (String) obj;
            }
        }
        if (soapObject.hasProperty("startDate"))
        {
            Object obj = soapObject.getProperty("startDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                startDate = obj.toString();
            }else if (obj!= null && obj instanceof String){
                startDate = (String) obj;
            }
        }
        if (soapObject.hasProperty("statementDescription"))
        {
            Object obj = soapObject.getProperty("statementDescription");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                statementDescription = obj.toString();
            }else if (obj!= null && obj instanceof String){
                statementDescription = (String) obj;
            }
        }
    }
    
    /**
     * Index order runs from 0 for anonymousUser to 7 for statementDescription and must match
     * getPropertyInfo; for index 5 it returns recurrences as text.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
        {
            return anonymousUser;
        }
        if(propertyIndex==1)
        {
            return deductionDay;
        }
        if(propertyIndex==2)
        {
            return endDate;
        }
        if(propertyIndex==3)
        {
            return frequency;
        }
        if(propertyIndex==4)
        {
            return managedBy;
        }
        if(propertyIndex==5)
        {
            return recurrences;
        }
        if(propertyIndex==6)
        {
            return startDate;
        }
        if(propertyIndex==7)
        {
            return statementDescription;
        }
        // Indices outside 0 to 7 return null without an error.
        return null;
    }
    
    /**
     * Eight matches the indices 0 to 7 handled above. ksoap2 iterates up to this count, so a new
     * field needs this number and both index chains updated together.
     */
    @Override
    public int getPropertyCount() {
        return 8;
    }
    
    
    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
    
    /**
     * Writes the name and String type into the supplied info for an index and leaves info
     * untouched for indices outside 0 to 7; the Hashtable argument is unused.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if(propertyIndex==0)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "anonymousUser";
        }
        
        if(propertyIndex==1)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "deductionDay";
        }
        
        if(propertyIndex==2)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "endDate";
        }
        
        if(propertyIndex==3)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "frequency";
        }
        
        if(propertyIndex==4)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "managedBy";
        }
        
        if(propertyIndex==5)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "recurrences";
        }
        
        if(propertyIndex==6)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "startDate";
        }
        
        // This name equals the constructor's read key, so an outgoing statementDescription element
        // can be read back by the same constructor.
        if(propertyIndex==7)
        {
          info.type = PropertyInfo.STRING_CLASS;
            info.name = "statementDescription";
        }
        
    }
    
    /**
     * All fields start null and stay null unless the constructor finds a matching element or a
     * caller assigns them.
     */
    public String anonymousUser;
    
    public String deductionDay;
    
    public String endDate;
    
    public String frequency;
    
    public String managedBy;
    
    public String recurrences;
    
    public String startDate;
    
    public String statementDescription;
    
}
