/*
 * Plain data holder with public fields and an empty constructor.
 */
package com.torritra.connectionyellowpages.Objects;

public class HomeScrollIImage {

    public String nameCategory,imageUrl,leftOrRight,parentId;
    public int id;

    public HomeScrollIImage(){

    }
}
