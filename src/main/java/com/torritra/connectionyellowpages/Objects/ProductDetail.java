/*
 * Holds an entry's detail fields, all public strings left null until set.
 */
package com.torritra.connectionyellowpages.Objects;

public class ProductDetail {

    public String id,name,location,phone,email,website,facebook,description,image,latitude,longitude;

    public ProductDetail(){

    }
}
