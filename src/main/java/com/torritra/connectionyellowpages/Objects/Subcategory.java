/*
 * Holds one subcategory, filled field by field from JSON in FragmentSubcategories; the
 * two-argument constructor sets only id and name.
 */
package com.torritra.connectionyellowpages.Objects;

public class Subcategory {

    public String idSubcategory,nameSubcategory,description,idCategory,imageSubcategory,location;

    public Subcategory(){

    }
    public Subcategory(String idSubcategory,String name){
        this.idSubcategory=idSubcategory;
        this.nameSubcategory=name;
    }
}
