/*
 * Holds one category as public fields; the two-argument constructor fills only id and name,
 * leaving icon and parent_id null.
 */
package com.torritra.connectionyellowpages.Objects;

public class Categories {

    public String category_id;
    public String category_name;
    public String icon;
    public String parent_id;

    public Categories(){

    }
    public Categories(String category_id,String category_name){
        this.category_id=category_id;
        this.category_name=category_name;
    }
}
