/*
 * Holds one search result; location starts as an empty string, the other fields as null.
 */
package com.torritra.connectionyellowpages.Objects;

public class LikeSearchResponse {

    public String searchKeyword;
    public String name,id,description,image;
    public String location="";
    public LikeSearchResponse(){

    }
}
