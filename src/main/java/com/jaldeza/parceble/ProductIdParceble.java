package com.jaldeza.parceble;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductIdParceble implements Parcelable{
	
	
	 
    /** Constructs ProductIdParceble from given Parcel source*/
    public ProductIdParceble(Parcel p) {
    	// Reads must mirror writeToParcel's order: productId first, then skuId. Swapping or adding
    	// a field on one side only silently shifts values between fields.
    	productId = p.readString();
    	skuId = p.readString();
    }
 
    /** Static field used to regenerate object, individually or as arrays */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductIdParceble createFromParcel(Parcel pc) {
            return new ProductIdParceble(pc);
        }
         
        // Returns an array of nulls; the framework fills each slot through createFromParcel.
        public ProductIdParceble[] newArray(int size) {
            return new ProductIdParceble[size];
        }
    };
    
    public String productId;

    public String skuId;

	public ProductIdParceble(String prodId, String skuId) {
		productId = prodId;
		this.skuId = skuId;
	}

	/** Describe the kinds of special objects contained in this Parcelable's
     marshaled representation */
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }
 
    /** Write ProductIdParceble object to passed Parcel out stream */
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed and are read back as null.
        dest.writeString(productId);
        dest.writeString(skuId);
    }
	

}
