/*
 * Pairs a category's id, name and icon with its child categories, whose list starts empty, not
 * null.
 */
package com.torritra.connectionyellowpages.Objects;

import java.util.ArrayList;

public class CategoryAndSubcategory {

    public String idCategory,nameCategory,icon;

    public ArrayList<Categories> listSubcategory;


    public CategoryAndSubcategory(){
        listSubcategory=new ArrayList<>();

    }
}
